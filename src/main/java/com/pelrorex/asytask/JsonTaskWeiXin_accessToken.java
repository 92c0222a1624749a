/*
 * Fetches an access token from the WeiXin token endpoint with an HTTP GET on a background thread,
 * parses the reply into a GetAccessTokenResult and hands it to the listener on the UI thread. A
 * progress dialog is shown in onPreExecute and dismissed in onPostExecute or onCancelled. The
 * listener must be set with setDataDownloadListener before execute, because onPostExecute calls it
 * without a null check.
 */
package com.pelrorex.asytask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.sport.Alipay.GetAccessTokenResult;
import com.sport.Alipay.PartnerConfig;
import com.pelrorex.Interface.accessTokenDownloadListListener;
import com.pelrorex.util.Util;

public class JsonTaskWeiXin_accessToken extends AsyncTask<Void, Void, GetAccessTokenResult> {

	ProgressDialog progressDialog = null;// 弹出框声明
	accessTokenDownloadListListener  accessTokenDownloadListListener;
	String value = null;
	String Result = null;
	
	public JsonTaskWeiXin_accessToken(Context context) {
		progressDialog = new ProgressDialog(context);
	}

	public void setDataDownloadListener(accessTokenDownloadListListener accessTokenDownloadListListener) {
		this.accessTokenDownloadListListener = accessTokenDownloadListListener;
	}

	
	@Override
	protected GetAccessTokenResult doInBackground(Void... params) {
		GetAccessTokenResult result = new GetAccessTokenResult();
		String url = String.format("https://api.weixin.qq.com/cgi-bin/token?grant_type=client_credential&appid=%s&secret=%s", "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
		Log.d("微支付", "get access token");

		// A null or empty body stops here with localRetCode set to ERR_HTTP, but the result object
		// is still returned, so it reaches the success callback and the caller must check
		// localRetCode.
		byte[] buf = Util.httpGet(url);
		if (buf == null || buf.length == 0) {
			result.localRetCode = PartnerConfig.LocalRetCode.ERR_HTTP;
			return result;
		}

		// Decodes with the platform default charset, which is UTF-8 on Android.
		String content = new String(buf);
		result.parseFrom(content);
		return (result);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		progressDialog.dismiss();
		Log.i("TAG", "onCancelled() called");
	}

	@Override
	protected void onPostExecute(GetAccessTokenResult result) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (result != null) {
			accessTokenDownloadListListener.accessTokenDownloadedSuccess(result);
		} else {
			accessTokenDownloadListListener.accessTokenDownloadFailed();
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog.setMessage("正在验证, 请稍后...");
		progressDialog.show();
		Log.i("TAG", "onPreExecute() called");
	}

	    protected void onProgressUpdate(Integer... values) {
	        Log.i("TAG", "onProgressUpdate(Progress... progresses) called");
	    }
}
