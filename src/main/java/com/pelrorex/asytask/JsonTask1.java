/*
 * Runs one web request off the UI thread and reports the outcome to a DataDownloadListListener1.
 * The request text fixed at construction goes to WebServiceClient.AccessWeb, and onPostExecute
 * passes a non-null reply to dataDownloadedSuccessfully1 or calls dataDownloadFailed1. A
 * ProgressDialog is shown for the call unless the dialog text is "nil". setDataDownloadListener
 * must run before execute, since the listener is called without a null check.
 */
package com.pelrorex.asytask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.pelrorex.Interface.DataDownloadListListener1;
import com.pelrorex.util.WebServiceClient;

/**
 * 集成AsyncTask类，方便开发网络下载功能。
 */
public class JsonTask1 extends AsyncTask<String, Integer, String> {

	ProgressDialog progressDialog = null;
	String value = null;
	String request = null;
	/**
	 * The value "nil" disables the progress dialog in every callback except clearprogressDialog.
	 */
	String dialog = null;

	/**
	 * 接口类DataDownloadListListener的实现对象 dataDownloadListener主要实现回调下载内容的方法
	 */
	DataDownloadListListener1 dataDownloadListener;

	public JsonTask1(Context contex, String _dialog, String _request) {
		System.out.println(">>>>" + _request);
		request = _request;
		dialog = _dialog;
		progressDialog = new ProgressDialog(contex);
	}

	public void setDataDownloadListener(
			DataDownloadListListener1 dataDownloadListener) {
		this.dataDownloadListener = dataDownloadListener;
	}


	@Override
	protected String doInBackground(String... params) {
		Log.i("TAG", "doInBackground(Params... params) called");

		try {
			// params are ignored and the constructor's _request is sent; any exception leaves value
			// null.
			value = WebServiceClient.AccessWeb(request);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;

	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		// A cancelled task skips onPostExecute, so the listener gets no callback.
		if (!dialog.equals("nil")) {
			progressDialog.dismiss();
		}
		Log.i("TAG", "onCancelled() called");
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (!dialog.equals("nil")) {
			progressDialog.dismiss();
		}
		// Any non-null reply, whatever its content, counts as success.
		if (result != null) {
			dataDownloadListener.dataDownloadedSuccessfully1(result);
		} else {
			dataDownloadListener.dataDownloadFailed1();
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (!dialog.equals("nil")) {
			progressDialog.setMessage(dialog + ", 请稍后...");
			// Touches outside the dialog do not close it during the request.
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		}
		Log.i("TAG", "onPreExecute() called");
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		if (!dialog.equals("nil")) {
			progressDialog.dismiss();
		}
		Log.i("TAG", "onProgressUpdate(Progress... progresses) called");
	}

	public void clearprogressDialog() {
		System.out.println("111212");

		progressDialog.dismiss();
	}

}
