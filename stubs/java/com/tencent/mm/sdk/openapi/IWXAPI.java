// Stand-in for WeChat's open SDK, which no registry serves: billing, so payments end unpaid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * The link to WeChat. No WeChat can be reached from here: a pay request is answered at once, as
 * WeChat answers, by opening the app's wxapi.WXPayEntryActivity with the result, which is a
 * failure (-1) unless a test's own call to answerNext set another (0 paid, -2 cancelled).
 */
public class IWXAPI {

	private static final String ERR_CODE = "_wxapi_baseresp_errcode";
	private static Integer next = null;
	private final Context context;

	public static synchronized void answerNext(int errCode) {
		next = errCode;
	}

	IWXAPI(Context context) {
		this.context = context;
	}

	public boolean registerApp(String appId) {
		return true;
	}

	public boolean sendReq(PayReq req) {
		int errCode;
		synchronized (IWXAPI.class) {
			errCode = next == null ? -1 : next;
			next = null;
		}
		context.startActivity(new Intent().setClassName(context.getPackageName(),
				context.getPackageName() + ".wxapi.WXPayEntryActivity").putExtra(ERR_CODE, errCode));
		return true;
	}

	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		if (!intent.hasExtra(ERR_CODE)) {
			return false;
		}
		BaseResp resp = new BaseResp();
		resp.errCode = intent.getIntExtra(ERR_CODE, -1);
		handler.onResp(resp);
		return true;
	}
}
