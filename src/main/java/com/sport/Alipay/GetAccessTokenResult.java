/*
 * Sets localRetCode from a token answer. It is ERR_OK only when the JSON has access_token, and
 * ERR_JSON for an error answer without one or for text that is not JSON.
 */
package com.sport.Alipay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The WeChat access-token answer: {"access_token":…,"expires_in":…} or {"errcode":…,"errmsg":…}.
 */
public class GetAccessTokenResult {

	public PartnerConfig.LocalRetCode localRetCode;

	public void parseFrom(String content) {
		try {
			String accessToken = new JSONObject(content).optString("access_token", null);
			localRetCode = accessToken == null ? PartnerConfig.LocalRetCode.ERR_JSON
					: PartnerConfig.LocalRetCode.ERR_OK;
		} catch (JSONException e) {
			localRetCode = PartnerConfig.LocalRetCode.ERR_JSON;
		}
	}
}
