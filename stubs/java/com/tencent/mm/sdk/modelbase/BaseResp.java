// Stand-in for WeChat's open SDK, which no registry serves (see IWXAPI).
package com.tencent.mm.sdk.modelbase;

/** WeChat's answer: errCode 0 done, -1 failed, -2 cancelled by the user. */
public class BaseResp {

	public int errCode;
}
