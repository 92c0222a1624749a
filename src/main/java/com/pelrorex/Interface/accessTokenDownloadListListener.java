package com.pelrorex.Interface;

import com.sport.Alipay.GetAccessTokenResult;

/**
 * The answer of JsonTaskWeiXin_accessToken: the parsed result, or a failure without one.
 */
public interface accessTokenDownloadListListener {
	void accessTokenDownloadedSuccess(GetAccessTokenResult result);

	void accessTokenDownloadFailed();
}
