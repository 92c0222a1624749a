/*
 * Builds the settings screen: two on/off switches stored as preferences, a cache size label with a
 * clear button, a feedback dialog and an update check. Each switch keeps its state in two places:
 * a boolean field for the toggle logic, and stored text where an empty string means off and "1"
 * means on. onCreate therefore must read the stored text before the first click. The update check
 * sends one request through JsonTask1. dataDownloadedSuccessfully1 handles the reply, compares
 * each returned version with the installed one and offers a download link.
 */
package com.pelrorex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.pelrorex.Controls.MyDialog;
import com.pelrorex.Interface.DataDownloadListListener1;
import com.pelrorex.asytask.JsonTask1;
import com.pelrorex.getsetDate.GetData;
import com.pelrorex.getsetDate.SetData;
import com.pelrorex.util.DataCleanManager;
import com.pelrorex.util.RandomUtil;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 类说明：设置
 */

public class SetActivity extends Activity implements View.OnClickListener,DataDownloadListListener1{

	private JsonTask1 jsonTask1 = null;
	private Button backButton = null, wifiButton = null,
	notifyButton = null, cacheButton = null, feedbackButton = null,updateButton=null;
	TextView textView=null;
	private String[] message = null;
	/**
	 * These mirror the stored switch values; onCreate overwrites both from storage, so the true
	 * defaults only matter until then.
	 */
	private boolean wifiOn = true, notifyOn = true;
	String routeUrl;
	MyDialog dialog=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setting);
        // The stored text is split on commas; an empty stored value still gives a one-element
        // array.
        message = GetData.getMyMessage(this).split(",");  //获取我的信息
        init();
        // An empty stored value means the switch is off; any other value, including the "1"
        // written by toggleWifi, means on.
        if (GetData.getWifi(this).equals("")) {           //仅wifi
			wifiButton.setBackgroundResource(R.drawable.off);
			wifiOn = false;
		} else {
			wifiButton.setBackgroundResource(R.drawable.on);
			wifiOn = true;
		}

		if (GetData.getTongZhi(this).equals("")) {        //接收通知
			notifyButton.setBackgroundResource(R.drawable.off);
			notifyOn = false;
		} else {
			notifyButton.setBackgroundResource(R.drawable.on);
			notifyOn = true;
		}
	}
	private void init() {
		// Any exception while finding views or reading cache size and version is printed, and the
		// setup steps after the failing line are skipped.
		try {
			textView=(TextView)findViewById(R.id.bt_tv);
			backButton = (Button) findViewById(R.id.back);
			wifiButton = (Button) findViewById(R.id.bt_switch1);
			notifyButton = (Button) findViewById(R.id.bt_switch2);
			cacheButton = (Button) findViewById(R.id.bt_switch3);
			feedbackButton = (Button) findViewById(R.id.bt_switch4);
			updateButton=(Button) findViewById(R.id.bt_switch5);
			backButton.setOnClickListener(this);
			wifiButton.setOnClickListener(this);
			notifyButton.setOnClickListener(this);
			cacheButton.setOnClickListener(this);
			feedbackButton.setOnClickListener(this);
			updateButton.setOnClickListener(this);
			textView.setText(DataCleanManager.getTotalCacheSize(this));//获取appcache大小
			updateButton.setText("当前版本：v"+RandomUtil.getVersion(this));//获取当前版本

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:                               //返回
			this.finish();
			break;
		case R.id.bt_switch1:                         //仅wifi显示
			toggleWifi();
			break;
		case R.id.bt_switch2:                         //接收通知
			toggleNotify();
			break;
		case R.id.bt_switch3:                         //清除缓存
			// The label is set to "0 k" before the cache is cleared, rather than measured again
			// afterwards.
			textView.setText("0 k");
			DataCleanManager.clearAllCache(this);
			break;
		case R.id.bt_switch4:                         //弹出对话框
			try {
				// The dialog takes the button's current text as its content, and type 2 is passed
				// to CreatDialog.
				dialog=new MyDialog(this, feedbackButton.getText().toString());
				dialog.CreatDialog(2);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.bt_switch5:                       //检测更新
			 // The request string is the service name ended by a semicolon; the reply comes back
			 // through the listener registered two lines below.
			 jsonTask1 = new JsonTask1(this,"检测中...", "UpdateAndroidService;");
			 jsonTask1.execute();
			 jsonTask1.setDataDownloadListener(this);
			break;
		}
	}

	/**
	 * 监听仅wifi开关
	 */
	private void toggleWifi() {
		// Background and stored value change together, and the flag flips last so the branch sees
		// the state from before the click.
		if (wifiOn) {
			wifiButton.setBackgroundResource(R.drawable.off);
			SetData.setWifi(this, "");
		} else {
			wifiButton.setBackgroundResource(R.drawable.on);
			SetData.setWifi(this, "1");
		}
		wifiOn = !wifiOn;
	}

	/**
	 * 监听通知开关
	 */
	private void toggleNotify() {
		// The push service is stopped or resumed in the same step as the stored value, so the
		// screen, the service and storage stay in agreement.
		if (notifyOn) {
			notifyButton.setBackgroundResource(R.drawable.off);
			JPushInterface.stopPush(getApplicationContext());           // 把应用的推送服务停掉，再没有调用resumePush之前，是收不到通知
			SetData.setTongZhi(this, "");
		} else {
			notifyButton.setBackgroundResource(R.drawable.on);
			JPushInterface.resumePush(getApplicationContext()); // 恢复极光推送服务。调用之后，有events时，可以收到通知
			
			SetData.setTongZhi(this, "1");
		}

		notifyOn = !notifyOn;
	}

	@Override
	public void dataDownloadedSuccessfully1(Object data) {
		System.out.println("检测："+data.toString());
		try {
			// The reply is an array of result objects. An element whose "result" is the text
			// "false" only shows the up-to-date toast; the others carry a nested JSON array, as a
			// string, in "data".
			JSONArray jArray = new JSONArray(data.toString());
			for (int i = 0; i < jArray.length(); i++) {
				if (!jArray.getJSONObject(i).getString("result").equals("false")) {
					JSONArray jArray1 = new JSONArray(jArray.getJSONObject(i).getString("data"));
					for (int j = 0; j < jArray1.length(); j++) {
						String details=jArray1.getJSONObject(j).getString("DETAILS");
						String version=jArray1.getJSONObject(j).getString("VERSIONCODE");
						// Each dialog's upgrade button opens its own entry's ROUTES.
						routeUrl=jArray1.getJSONObject(j).getString("ROUTES");
						final String route=routeUrl;
						// Versions are compared as strings for inequality, so any difference
						// counts as an update: a returned "2.0" against an installed "2.1" also
						// shows the dialog. Each entry gets its own dialog or toast.
						if(!version.equals(RandomUtil.getVersion(this))){
							AlertDialog.Builder builder = new AlertDialog.Builder(SetActivity.this);
							builder.setTitle("更新提示");
							builder.setMessage(details);
							/**
							 * 当点升级按钮时打开新版本的下载地址
							 */
							builder.setPositiveButton("升级", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent intent = new Intent();
				            		intent.setAction("android.intent.action.VIEW");   
				            		// The link is RandomUtil.imgUrl followed by this entry's
				            		// ROUTES value, opened with a VIEW intent.
				            		intent.setData(Uri.parse(RandomUtil.imgUrl+route)); 
				            		startActivity(intent);
								}
							});
							builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							});
							builder.create().show();
						}else{
							Toast.makeText(getApplicationContext(), "亲～ 当前已是最新版本...", Toast.LENGTH_LONG).show();
						}
					}
				}else{
						Toast.makeText(getApplicationContext(), "亲～ 当前已是最新版本...", Toast.LENGTH_LONG).show();
					}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void dataDownloadFailed1() {
		
	}

	/**
	 * Builds a dialog only for id 0; every other id does nothing. Upgrade opens url with a VIEW
	 * intent, then finishes this activity and ends the process with System.exit(0). The viewer is
	 * started before the exit.
	 */
	public void CreatDialog(int id,String info,final String url) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		switch (id) {
		case 0:
			builder.setTitle("提示");
			builder.setMessage(info);
			// 设置按钮
			builder.setPositiveButton("升级", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// 跳转到下载地址并退出应用
	            		Intent intent = new Intent();
	            		intent.setAction("android.intent.action.VIEW");   
	            		intent.setData(Uri.parse(url)); 
	            		startActivity(intent);
						SetActivity.this.finish();
						System.exit(0);
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			builder.create().show();
			break;
		default:
			break;
		}
}
	
	/**
	 * 清理资源
	 */
	private void clear() {

	}
	
	@Override
	protected void onDestroy() {
		clear();
		super.onDestroy();
	}
}
