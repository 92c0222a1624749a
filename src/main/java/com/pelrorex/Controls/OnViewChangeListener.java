/*
 * Callback that reports a view change as a single int.
 */
package com.pelrorex.Controls;

public interface OnViewChangeListener {
	public void OnViewChange(int view);
}
