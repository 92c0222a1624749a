package com.pelrorex.Interface;

public interface ZhiFuListener {
	
	/**
	 * Both state and memo are strings, unlike WeiXinZhiFuListener's int code.
	 */
	void ZhiFuState(String state,String memo);
	
}
