/*
 * Lets a fragment pass an int id and a Bundle back to a listener.
 */
package com.pelrorex.Controls;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 实现Fragment回传数据。
 *
 */
public interface FragmentCallback {
	public void onFragmentCallback(Fragment fragment, int id, Bundle b);
}
