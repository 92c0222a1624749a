/*
 * Single callback that delivers a state as one integer code.
 */
package com.pelrorex.Interface;

public interface WeiXinZhiFuListener {
	
	void WeiXinZhiFuState(int code);
	
}
