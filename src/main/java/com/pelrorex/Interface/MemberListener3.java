/*
 * Callback passing a member's main flag, name, sex, date and number.
 */
package com.pelrorex.Interface;

public interface MemberListener3 {  
      
	/*
	 * 打开Page，更换成员信息
	 */
	void onMemberSelected3(int isMain, String name, String sex, String date,
			String number);

}
