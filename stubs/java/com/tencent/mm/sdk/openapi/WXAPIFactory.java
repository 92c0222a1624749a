// Stand-in for WeChat's open SDK, which no registry serves (see IWXAPI).
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI(context);
	}
}
