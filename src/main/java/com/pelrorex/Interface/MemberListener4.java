/*
 * Member callback with an added telephone-number argument, named onMemberSelected3.
 */
package com.pelrorex.Interface;

public interface MemberListener4 {  
      
	/*
	 * 打开Page，更换成员信息
	 */
	void onMemberSelected3(int isMain, String name, String sex, String date,
			String number, String memTelNumber);

}
