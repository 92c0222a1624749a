/*
 * Single-method callback carrying a string message and an integer flag.
 */
package com.pelrorex.Interface;

public interface PageIBtnCallListener {
	
	void transfermsg(String str ,int flag);
	
}
