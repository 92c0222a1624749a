// Stand-in for WeChat's open SDK, which no registry serves (see IWXAPI).
package com.tencent.mm.sdk.modelpay;

/** A pay request to WeChat. */
public class PayReq {

	public String appId;
	public String partnerId;
	public String nonceStr;
	public String timeStamp;
	public String packageValue;
	public String extData;
}
