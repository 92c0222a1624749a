package com.pelrorex.zhifu;

import android.app.Activity;

import com.sport.Alipay.PartnerConfig;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat payment of one order. value is "title,amount"; AsyWeb() hands the pay request to WeChat,
 * whose answer comes back through wxapi.WXPayEntryActivity into the "weixin" preference
 * ("0" paid, "-1" failed, "-2" cancelled), which the paying screen reads in onResume.
 */
public class WeiXinZhiFu {

	private Activity activity;
	private String[] value;

	public WeiXinZhiFu(Activity activity, String value) {
		this.activity = activity;
		this.value = value.split(",");
	}

	public void AsyWeb() {
		IWXAPI api = WXAPIFactory.createWXAPI(activity, PartnerConfig.APP_ID);
		api.registerApp(PartnerConfig.APP_ID);
		PayReq req = new PayReq();
		req.appId = PartnerConfig.APP_ID;
		req.partnerId = PartnerConfig.PARTNER_ID;
		req.nonceStr = Long.toHexString(System.nanoTime());
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		req.packageValue = "Sign=WXPay";
		req.extData = value[0] + "," + value[1];
		api.sendReq(req);
	}
}
