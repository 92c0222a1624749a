package com.pelrorex.Interface;

public interface ZhiFuListener {
	
	/**
	 * Both code and state are strings, unlike WeiXinZhiFuListener's int code.
	 */
	void ZhiFuState(String code,String state);
	
}
