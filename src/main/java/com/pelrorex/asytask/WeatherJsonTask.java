/*
 * Runs the one request fixed at construction and ignores the execute arguments, then reports the
 * response text, or its absence, to the listener once on the UI thread. Any exception from the
 * post is printed and leaves value null, which routes to dataDownloadFailed7. The dialog argument
 * must not be null, since every callback calls equals on it, and the listener must be set before
 * execute.
 */
package com.pelrorex.asytask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;

import com.pelrorex.Interface.DataDownloadListListener7;
import com.pelrorex.util.WebServiceClient;

/**
 * Posts the request through WebServiceClient.PostAccessWeb and hands the response text to a
 * DataDownloadListListener7. Passing "nil" as the dialog text turns off every progress-dialog
 * call.
 */
public class WeatherJsonTask extends AsyncTask<String, Integer, String> {

	ProgressDialog progressDialog = null;// 弹出框声明
	DataDownloadListListener7  dataDownloadListener;
	String value = null;
	String request = null;
	String dialog = null;
	int _num;
	TextView _textView = null;
	public WeatherJsonTask(Context context,String dialog,String request) {
		System.out.println(">>>>"+request);
		this.request = request;
		this.dialog = dialog;
		progressDialog = new ProgressDialog(context);
	}

	public void setDataDownloadListener(DataDownloadListListener7 dataDownloadListener) {
		this.dataDownloadListener = dataDownloadListener;
	}


	@Override
	protected String doInBackground(String... params) {
		Log.i("TAG", "doInBackground(Params... params) called");
		try {
			value = WebServiceClient.PostAccessWeb(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		if(!dialog.equals("nil")){
			progressDialog.dismiss();
		}
		Log.i("TAG", "onCancelled() called");
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if(!dialog.equals("nil")){
			progressDialog.dismiss();
		}
		if (result != null) {
			dataDownloadListener.dataDownloadedSuccessfully7(result);
		} else {
			dataDownloadListener.dataDownloadFailed7();
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if(!dialog.equals("nil")){
		progressDialog.setMessage(dialog+", 请稍后...");
		progressDialog.show();
		}
		Log.i("TAG", "onPreExecute() called");
	}

	/**
	 * Nothing in this class calls publishProgress; when this does run, it dismisses the dialog
	 * rather than updating it.
	 */
	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		if(!dialog.equals("nil")){
			progressDialog.dismiss();
			}
		Log.i("TAG", "onProgressUpdate(Progress... progresses) called");
	}
	
	/**
	 * Dismisses without the "nil" check; dismissing a dialog that was never shown does nothing.
	 */
	public void clearprogressDialog(){
		System.out.println("111212");
		progressDialog.dismiss();
	}

}
