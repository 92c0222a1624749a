/*
 * Shows the detail of one news or banner item in a WebView. onCreate builds a
 * BannerTypeByTableService request from the intent's "Id" and "types" extras and runs it on
 * JsonTask1. The reply arrives in dataDownloadedSuccessfully1, which takes the HTML from the INFOS
 * field and loads it. onDestroy cancels a request still in flight.
 */
package com.pelrorex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;

import com.pelrorex.Interface.DataDownloadListListener1;
import com.pelrorex.asytask.JsonTask1;

import org.json.JSONArray;
import org.json.JSONException;

public class ZiXunConActivity extends Activity implements View.OnClickListener,DataDownloadListListener1{
	private  WebView webView; 
	private Intent intent=null;
	private Button bt=null;
	private JsonTask1 jsonTask1=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.activity_zixuncon);
		intent=getIntent();
		Show(); 
		// Both extras are concatenated as they are; a missing extra becomes the text "null" inside
		// the request string.
		jsonTask1 = new JsonTask1(ZiXunConActivity.this, "获取中...", "BannerTypeByTableService;id'"+intent.getStringExtra("Id")+";bannertype'"+intent.getStringExtra("types")+";");
		jsonTask1.execute();
		jsonTask1.setDataDownloadListener(this);
	}
	private void Show() {
		webView=(WebView)findViewById(R.id.webview);
		bt=(Button)findViewById(R.id.back);
		
		bt.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		}		
	}

	@Override
	public void dataDownloadedSuccessfully1(Object data) {
		System.out.println("新闻详情："+data.toString());
		try {
			JSONArray jsonArray=new JSONArray(data.toString());
			for (int i = 0; i < jsonArray.length(); i++) {
				if(!jsonArray.getJSONObject(i).getString("result").equals("false")){
					// The "data" field is itself a JSON array held as a string, so it is parsed a
					// second time.
					JSONArray dataArray=new JSONArray(jsonArray.getJSONObject(i).getString("data"));
					for (int j = 0; j < dataArray.length(); j++) {
						// Square brackets are stripped from the HTML before loading; with several
						// data rows each load replaces the previous page, so the last row is what
						// stays visible.
						webView.loadDataWithBaseURL(null ,dataArray.getJSONObject(j).getString("INFOS").replace("[", "").replace("]", ""), "text/html", "utf-8", null);
					    webView.getSettings().setJavaScriptEnabled(true);
					    webView.requestFocus();

					}					     
					
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void dataDownloadFailed1() {
		
	}
	
	private void Clear() {
		webView=null;
		// Only a task not already cancelled is asked to stop; the reference is dropped either way.
		if(jsonTask1!=null&&!jsonTask1.isCancelled()){
			jsonTask1.cancel(true);
		}
		jsonTask1=null;
		System.gc();
	}
	@Override
	protected void onDestroy() {
		Clear();
		super.onDestroy();
	}
    
}
