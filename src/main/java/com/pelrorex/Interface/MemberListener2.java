/*
 * Callback that hands over the selected members as one string.
 */
package com.pelrorex.Interface;

public interface MemberListener2 {  
      
	/*
	 * 初始化选择成员信息
	 */
	void onMemberSelected2(String strMemberList);

}
