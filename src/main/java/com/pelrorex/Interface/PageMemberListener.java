/*
 * Argument-free callback signalling that a page member was selected.
 */
package com.pelrorex.Interface;

public interface PageMemberListener {  
      
	void onPageMemberSelected();

}
