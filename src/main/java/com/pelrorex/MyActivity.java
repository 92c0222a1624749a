package com.pelrorex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeDemo;

import com.pelrorex.Interface.DataDownloadListListener1;
import com.pelrorex.Interface.DataDownloadListListener2;
import com.pelrorex.Interface.DataDownloadListListener3;
import com.pelrorex.asytask.JsonTask1;
import com.pelrorex.asytask.JsonTask2;
import com.pelrorex.asytask.JsonTask3;
import com.pelrorex.getsetDate.GetData;
import com.pelrorex.getsetDate.SetData;
import com.pelrorex.util.ImageLoader;
import com.pelrorex.util.LocationService;
import com.pelrorex.util.RandomUtil;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Profile screen. Each numbered listener takes one kind of reply: 1 the head image, 2 the logout
 * answer, and 3 the message time that drives the red dot. This screen starts tasks 1 and 3 only;
 * it sends no logout request itself.
 */
public class MyActivity extends Activity implements View.OnClickListener,
		DataDownloadListListener1, DataDownloadListListener2,
		DataDownloadListListener3 {

	// 代金券列表
	private RelativeLayout kaJuanEntry = null;
	// 订单列表
	private RelativeLayout dingdanEntry = null;
	// 收藏列表
	private RelativeLayout shouCangEntry = null;
	// 意见反馈
	private RelativeLayout feedbackEntry = null;
	// 关于我们
	private RelativeLayout aboutEntry = null;
	// 公告
	private RelativeLayout gongGaoEntry = null;
	// 分享
	private RelativeLayout shareEntry = null;
	// 头像
	private ImageView headImage = null;
	private String TEST_IMAGE = null;

	private TextView nameText = null;

	private TextView phoneText = null;
	
	private ImageView dotImage = null;

	private Button backButton = null;

	private Button spareButton = null;

	private RelativeLayout messageEntry = null;

	private RelativeLayout setEntry = null;

	private String[] Mymessage = null;

	private ImageLoader imageLoader = null;

	private JsonTask1 jsonTask1 = null;

	private JsonTask2 jsonTask2 = null;

	private JsonTask3 jsonTask3 = null;

	Intent intent = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my);
		// Setup errors are only printed, so the activity stays open. If init fails the views stay
		// null, and the calls in onResume throw into their own catch.
		try {
			imageLoader = new ImageLoader(this);
			initImagePath();
			init();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void init() {
		dotImage = (ImageView) findViewById(R.id.imag);
		nameText = (TextView) findViewById(R.id.tv1);
		phoneText = (TextView) findViewById(R.id.tv2);
		headImage = (ImageView) findViewById(R.id.head);
		backButton = (Button) findViewById(R.id.back);
		findViewById(R.id.open).setVisibility(View.GONE);
		messageEntry = (RelativeLayout) findViewById(R.id.ll2);
		kaJuanEntry = (RelativeLayout) findViewById(R.id.l1);
		dingdanEntry = (RelativeLayout) findViewById(R.id.l2);
		shouCangEntry = (RelativeLayout) findViewById(R.id.l3);
		feedbackEntry = (RelativeLayout) findViewById(R.id.l4);
		aboutEntry = (RelativeLayout) findViewById(R.id.l5);
		gongGaoEntry = (RelativeLayout) findViewById(R.id.l6);
		shareEntry = (RelativeLayout) findViewById(R.id.l7);
		setEntry = (RelativeLayout) findViewById(R.id.l8);
		backButton.setOnClickListener(this);
		messageEntry.setOnClickListener(this);
		kaJuanEntry.setOnClickListener(this);
		dingdanEntry.setOnClickListener(this);
		shouCangEntry.setOnClickListener(this);
		feedbackEntry.setOnClickListener(this);
		aboutEntry.setOnClickListener(this);
		gongGaoEntry.setOnClickListener(this);
		shareEntry.setOnClickListener(this);
		setEntry.setOnClickListener(this);
	}

	// 分享的函数
	private void showShare(boolean silent, String platform) {

		OnekeyShare oks = new OnekeyShare();
		// 设置分享的通知栏图标，使用应用的图标
		oks.setNotification(R.drawable.ic_launcher, getString(R.string.app_name));
		// 地址
		oks.setAddress(LocationService.getAdress());
		oks.setTitle("非东不可");// 标题

		oks.setTitleUrl("http://www.shareapp.example/");// 标题链接
		oks.setText("测试");// 描述
		// 分享图片
		oks.setImagePath(TEST_IMAGE);
		oks.setUrl("http://www.shareapp.example/welcome/app_download");

		oks.setComment("测试");// 评论内容

		oks.setSite(getString(R.string.app_name));// 网站名称

		oks.setSiteUrl("http://www.shareapp.example/welcome/app_download");// 网站地址
		oks.setVenueName("非东不可");// 社区名称
		oks.setVenueDescription("");// 社区描述

		// Fixed coordinates, unrelated to the address from LocationService.
		oks.setLatitude(23.056082F);// 纬度
		oks.setLongitude(113.385710F);// 经度

		oks.setSilent(silent);
		// A null platform leaves the choice of target to the share dialog.
		if (platform != null) {
			oks.setPlatform(platform);
		}
		// 去自定义不同平台的字段内容
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
		// 启动分享
		oks.show(this);
	}

	// 加载分享的图片到本地空间
	private void initImagePath() {
		try {
			String cachePath = cn.sharesdk.framework.utils.R
					.getCachePath(this, null);
			// The share image is written only once. An existing file is reused as is and not
			// rewritten.
			TEST_IMAGE = cachePath + "fdbk.jpg";
			File file = new File(TEST_IMAGE);
			if (!file.exists()) {
				file.createNewFile();
				Bitmap pic = BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_launcher);
				FileOutputStream fos = new FileOutputStream(file);
				pic.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			// With a null path, sharing still works but sends no image.
			TEST_IMAGE = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.back:
			finish();
			break;
		// 个人信息
		case R.id.ll2:
			Intent intent = new Intent(getApplication(),
					MyMessageActivity.class);
			// 给启动的活动添加一个标志
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;

		// 代金券列表
		case R.id.l1:
			{
				Intent intent3 = new Intent(this, MyKaJuanListActivity.class);
				intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				overridePendingTransition(R.anim.zoom_out, R.anim.zoom_in);
				startActivity(intent3);
			}
			break;
		// 订单列表
		case R.id.l2:
			{
				Intent intent3 = new Intent(this, MyDingdanListActivity.class);
				intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				overridePendingTransition(R.anim.zoom_out, R.anim.zoom_in);
				startActivity(intent3);
			}
			break;
		// 收藏列表
		case R.id.l3:
			{
				Intent intent3 = new Intent(this, MyShouCangListActivity.class);
				intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				overridePendingTransition(R.anim.zoom_out, R.anim.zoom_in);
				startActivity(intent3);
			}
			break;
		// 意见反馈
		case R.id.l4:
			Intent intent_feeddback = new Intent(this,
					feedbackActivity.class);
			intent_feeddback.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			overridePendingTransition(R.anim.zoom_out, R.anim.zoom_in);
			startActivity(intent_feeddback);
			break;
		// 关于我们
		case R.id.l5:
			Intent intent2 = new Intent(this, aboutActivity.class);
			intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			overridePendingTransition(R.anim.zoom_out, R.anim.zoom_in);
			startActivity(intent2);
			break;
		// 公告
		case R.id.l6:
			// Hides the dot as soon as the announcements are opened, without waiting for the next
			// time check.
			dotImage.setVisibility(View.GONE);
			Intent intent4 = new Intent(this, GongGaoListActivity.class);
			intent4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			overridePendingTransition(R.anim.zoom_out, R.anim.zoom_in);
			startActivity(intent4);
			break;
		// 分享
		case R.id.l7:
			// Shares silently with no preset platform.
			showShare(true, null);
			break;
		// 设置
		case R.id.l8:
			Intent intent6 = new Intent(this, SetActivity.class);
			intent6.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			overridePendingTransition(R.anim.zoom_out, R.anim.zoom_in);
			startActivity(intent6);
			break;
		default:
			break;
		}
	}

	// 创建并显示退出账号的确认对话框
	public void CreatDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		switch (id) {
		case 0:
			builder.setTitle("亲～, 确定要退出该账号嘛?");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							// Clearing the stored message makes the next onResume split fail, so
							// finish() follows at once.
							SetData.setMyMessage(MyActivity.this, "");
							finish();
						}
					});
			break;
		default:
			break;
		}
		builder.create().show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// The stored message is split on commas: field 0 is the id key, 1 the name and 2 the
			// phone, as in "7,Li,138...". After logout it is "", which splits to one field, so
			// index 1 throws. The catch then skips both tasks.
			Mymessage = GetData.getMyMessage(this).split(",");
			nameText.setText(Mymessage[1]);
			phoneText.setText(Mymessage[2]);
			jsonTask1 = new JsonTask1(MyActivity.this, "nil",
					"ObtainImgService;idkey'" + Mymessage[0] + ";");
			jsonTask1.execute();
			jsonTask1.setDataDownloadListener(this);
			jsonTask3 = new JsonTask3(MyActivity.this, "nil", "GetMessageTimesService;");
			jsonTask3.execute();
			jsonTask3.setDataDownloadListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void clear() {
		nameText = null;
		phoneText = null;
		headImage = null;
		backButton = null;
		messageEntry = null;
		spareButton = null;
		Mymessage = null;
		// Drops the view and message references before the activity is destroyed.
		System.gc();
	}

	@Override
	protected void onDestroy() {
		clear();
		super.onDestroy();
	}

	@Override
	public void dataDownloadedSuccessfully1(Object data) {
		System.out.println("头像：" + data.toString());
		try {
			JSONArray results = new JSONArray(data.toString());
			for (int i = 0; i < results.length(); i++) {
				// Entries whose result is "false" are skipped. A missing "result" or "HEADIMGS"
				// key throws JSONException, which ends the loop with the image unchanged.
				if (!results.getJSONObject(i).getString("result").equals("false")) {
					String val = RandomUtil.imgUrl
							+ results.getJSONObject(i).getString("HEADIMGS");
					// 没有头像时显示默认头像
					if (!results.getJSONObject(i).getString("HEADIMGS").equals("")) {
						imageLoader.DisplayImage(val, headImage);
					} else {
						headImage.setImageResource(R.drawable.headimg);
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

	@Override
	public void dataDownloadedSuccessfully2(Object data) {
		System.out.println("用户退出：" + data.toString());
		try {
			JSONArray results = new JSONArray(data.toString());
			for (int i = 0; i < results.length(); i++) {
				if (!results.getJSONObject(i).getString("result").equals("false")) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle("提示");
					builder.setMessage("已退出成功");
					builder.setPositiveButton("知道了",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									SetData.setMyMessage(MyActivity.this, "");
									// Logout also resets the remember flag, so the next login
									// starts without saved credentials state.
									SetData.setJiZhu(MyActivity.this, false);
									finish();
								}
							});
					// 设置对话框不可取消
					builder.setCancelable(false);
					// 屏蔽搜索键
					builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
						@Override
						public boolean onKey(DialogInterface dialog,
								int keyCode, KeyEvent event) {
							// Consumes only the search key. Back is already blocked by
							// setCancelable(false).
							return (keyCode == KeyEvent.KEYCODE_SEARCH) ? true
									: false;
						}
					});
					builder.create().show();
				} else {
					// The toast runs once for each failed entry in the array.
					Toast.makeText(getApplicationContext(), "亲～ 退出失败，请稍后重试...", Toast.LENGTH_LONG)
							.show();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void dataDownloadFailed2() {
	}

	@Override
	public void dataDownloadedSuccessfully3(Object data) {
		System.out.println("时间：" + data.toString());
		try {
			JSONArray results = new JSONArray(data.toString());
			for (int i = 0; i < results.length(); i++) {
				if (!results.getJSONObject(i).getString("result").equals("false")) {
					// The dot shows once per change. If the stored time is "A" and the server
					// sends "B", the code stores "B", sets the flag to "1" and shows the dot. On
					// the next resume both are "B", so the flag is cleared and the dot is hidden.
					if(!GetData.getTimes(MyActivity.this).equals(results.getJSONObject(i).getString("data"))){
						SetData.setTimes(this,results.getJSONObject(i).getString("data"));
						SetData.setTimes2(this,"1");
						dotImage.setVisibility(View.VISIBLE);
					}else{
						SetData.setTimes2(this,"");
						dotImage.setVisibility(View.GONE);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void dataDownloadFailed3() {
	}
}
