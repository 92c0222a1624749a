package com.pelrorex.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.pelrorex.getsetDate.SetData;
import com.sport.Alipay.PartnerConfig;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat opens this screen with the end of a payment; its errCode goes into the "weixin"
 * preference for the paying screen's onResume, and the screen closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IWXAPI api = WXAPIFactory.createWXAPI(this, PartnerConfig.APP_ID);
		api.handleIntent(getIntent(), this);
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.e("WXPayEntryActivity onPayFinish, errCode = ", resp.errCode + "");
		SetData.setWeiXin(this, resp.errCode + "");
	}
}
