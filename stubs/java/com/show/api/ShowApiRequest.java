// Stands for the ShowAPI SDK's request (com.show.api): instead of ShowAPI's route it posts its
// parameters to the backend replacement on this machine, which answers the weather forecast.
package com.show.api;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class ShowApiRequest {
	private final RequestParams params = new RequestParams();
	private AsyncHttpResponseHandler handler;

	/** The one route the app asks (9-5, the weather) is the backend's "weather"; url goes unused. */
	public ShowApiRequest(String url, String appid, String secret) {
		params.put("showapi_appid", appid);
		params.put("showapi_sign", secret);
	}

	public ShowApiRequest setResponseHandler(AsyncHttpResponseHandler handler) {
		this.handler = handler;
		return this;
	}

	public ShowApiRequest addTextPara(String key, String value) {
		params.put(key, value);
		return this;
	}

	public void post() {
		new AsyncHttpClient().post("http://127.0.0.1:" + System.getProperty("backend.port", "8090")
				+ "/weather", params, handler);
	}
}
