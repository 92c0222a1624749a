/*
 * Callback notified with the integer position of a selected member.
 */
package com.pelrorex.Interface;

public interface MemberListener {  
      
	void onMemberSelected(int position);

}
