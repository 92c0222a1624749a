/*
 * Loads one venue named by the Id extra through JsonTask1, fills the screen from the reply, then
 * chains JsonTask3 for the first three comments and JsonTask4 for whether the user has saved the
 * venue. Each task reports to its own numbered callback pair, so the four DataDownloadListListener
 * interfaces map one to one onto the four requests. Id, imgurl, xing and the other venue fields
 * stay null until the details arrive, and the click handlers check Id or imgurl before use.
 * Saving, the full comment list and booking open LoginActivity while the stored user message is
 * empty.
 */
package com.pelrorex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeDemo;

import com.pelrorex.Controls.MyListView;
import com.pelrorex.Interface.DataDownloadListListener1;
import com.pelrorex.Interface.DataDownloadListListener2;
import com.pelrorex.Interface.DataDownloadListListener3;
import com.pelrorex.Interface.DataDownloadListListener4;
import com.pelrorex.asytask.JsonTask1;
import com.pelrorex.asytask.JsonTask2;
import com.pelrorex.asytask.JsonTask3;
import com.pelrorex.asytask.JsonTask4;
import com.pelrorex.baseadapter.MyPinglunListAdapter;
import com.pelrorex.entity.listDate;
import com.pelrorex.getsetDate.GetData;
import com.pelrorex.util.ImageLoader;
import com.pelrorex.util.LocationService;
import com.pelrorex.util.RandomUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 场馆详情：extra "Id"的场馆，含图片、星级、价格、地址、距离和电话，最新三条评论，以及收藏、分享和预约
 * （ChangGuanComplexAppointmentActivity）。
 */
public class ChangGuanConActivity extends Activity implements
		View.OnClickListener, DataDownloadListListener1,
		DataDownloadListListener2, DataDownloadListListener3,
		DataDownloadListListener4 {

	private Button backButton = null;// 返回按钮
	private Button shareButton = null;// 分享按钮
	private Button collectButton = null;// 收藏按钮
	private Button appointButton = null;// 预约按钮
	private RelativeLayout layout2 = null;// 全部评价

	private TextView textView1 = null;// 名称
	private TextView textView2 = null;// 地址
	private TextView textView3 = null;// 距离
	private TextView textView4 = null;// 电话
	private TextView textView5 = null;// 价格
	private TextView textView6 = null;// 会员价
	private TextView textView7 = null;// 简介
	private ImageView img1 = null;// 场馆图片
	private ImageView img2 = null;// 星级
	private MyListView listView = null;// 评论列表

	private List<listDate> list = null;// 评论数据
	private MyPinglunListAdapter adapter = null;
	private JsonTask1 jsonTask1 = null;
	private JsonTask2 jsonTask2 = null;
	private JsonTask3 jsonTask3 = null;
	private JsonTask4 jsonTask4 = null;
	/**
	 * Stored user message split on commas; element 0 goes into requests as useridkey.
	 */
	private String[] myMessage = null;
	private Intent intent = null;
	private ImageLoader imageLoader = null;

	private String Id = null;// 此场馆的id
	private String imgurl = null;// 所有图片
	/**
	 * Venue description, shown in textView7 and passed to the booking screen.
	 */
	private String CONTENTS = null;
	/**
	 * STAR value, drawn by xing() and passed to booking.
	 */
	private String xing = null;
	/**
	 * LATITUDE value, read as "latitude,longitude" for the distance and passed to booking.
	 */
	private String lats = null;
	private String telephone = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_changguancon);
		imageLoader = new ImageLoader(this);
		// Read once here. The save click reads it again, since the user may have logged in since.
		myMessage = GetData.getMyMessage(this).split(",");
		init();
		// 获取场馆详情
		jsonTask1 = new JsonTask1(this, "获取中...", "BannerTypeByTableService;id'"
				+ getIntent().getStringExtra("Id") + ";bannertype'场馆;");
		// Request strings are key'value pairs, each ended by a semicolon. This one asks for the
		// record with this id and bannertype 场馆, and its reply goes to
		// dataDownloadedSuccessfully1.
		jsonTask1.execute();
		jsonTask1.setDataDownloadListener(this);
	}

	private void init() {
		layout2 = (RelativeLayout) findViewById(R.id.pingjia);
		listView = (MyListView) findViewById(R.id.listview);
		listView.setFocusable(false);
		textView1 = (TextView) findViewById(R.id.tv1);
		textView2 = (TextView) findViewById(R.id.tv2);
		textView3 = (TextView) findViewById(R.id.tv3);
		textView4 = (TextView) findViewById(R.id.tv4);
		textView5 = (TextView) findViewById(R.id.tv5);
		textView6 = (TextView) findViewById(R.id.tv6);
		textView7 = (TextView) findViewById(R.id.tv7);
		img1 = (ImageView) findViewById(R.id.img);
		img2 = (ImageView) findViewById(R.id.img2);
		backButton = (Button) findViewById(R.id.back);
		shareButton = (Button) findViewById(R.id.fenxiang);
		collectButton = (Button) findViewById(R.id.shoucang);
		appointButton = (Button) findViewById(R.id.go1);

		layout2.setOnClickListener(this);
		img1.setOnClickListener(this);
		backButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		collectButton.setOnClickListener(this);
		appointButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.img:
			// Opens the photo viewer with the whole comma-separated image list, but only once
			// details have loaded.
			if (imgurl != null && !imgurl.equals("")) {
				intent = new Intent(this, PhotoActivity.class);
				intent.putExtra("list", imgurl);
				startActivity(intent);
			}
			break;
		case R.id.pingjia:
			if (GetData.getMyMessage(this).equals("")) {
				startActivity(new Intent(this, LoginActivity.class));
			} else if (Id != null) {
				intent = new Intent(this, PingLunListActivity.class);
				intent.putExtra("Id", Id);
				intent.putExtra("type", "0");
				startActivity(intent);
			}
			break;
		case R.id.go1:
			if (GetData.getMyMessage(this).equals("")) {
				startActivity(new Intent(this, LoginActivity.class));
			} else if (Id != null) {
				intent = new Intent(this, ChangGuanComplexAppointmentActivity.class);
				intent.putExtra("Id", Id);
				intent.putExtra("title", textView1.getText().toString());
				intent.putExtra("jianjie", CONTENTS);
				intent.putExtra("xing", xing);
				intent.putExtra("lats", lats);
				// Only the first image of the comma-separated list is passed.
				intent.putExtra("imgurl", imgurl.split(",")[0]);
				intent.putExtra("telephone", telephone);
				overridePendingTransition(R.anim.zoom_out, R.anim.zoom_in);
				startActivity(intent);
			}
			break;
		case R.id.shoucang:
			if (GetData.getMyMessage(this).equals("")) {
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				// Re-read because the user may have logged in through LoginActivity after
				// onCreate.
				myMessage = GetData.getMyMessage(this).split(",");
				jsonTask2 = new JsonTask2(this, "收藏中...", "AddCollectionListService;id'"
						+ getIntent().getStringExtra("Id") + ";useridkey'" + myMessage[0] + ";type'0;");
				// Uses the Id extra rather than the loaded Id, so saving works even before the
				// details arrive. The reply goes to dataDownloadedSuccessfully2.
				jsonTask2.execute();
				jsonTask2.setDataDownloadListener(this);
			}
			break;
		case R.id.fenxiang:
			// Shares silently, with no fixed platform.
			showShare(true, null);
			break;
		}
	}

	@Override
	public void dataDownloadedSuccessfully1(Object obj) {
		System.out.println("场馆详情：" + obj.toString());
		try {
			// The reply is a JSON array of objects carrying result and data. data is a string
			// holding a further array of venue records. Any result except the text false is read.
			JSONArray jsonArray = new JSONArray(obj.toString());
			for (int i = 0; i < jsonArray.length(); i++) {
				if (!jsonArray.getJSONObject(i).getString("result").equals("false")) {
					JSONArray venues = new JSONArray(jsonArray.getJSONObject(i).getString("data"));
					for (int j = 0; j < venues.length(); j++) {
						JSONObject venue = venues.getJSONObject(j);
						// Each venue record overwrites these fields, so with several records the
						// last one wins, and each record starts its own comment and saved-state
						// requests. A missing key throws JSONException, which skips the rest of
						// the filling.
						Id = venue.getString("IDKEY");
						imgurl = venue.getString("IMGS");
						CONTENTS = venue.getString("CONTENTS");
						xing = venue.getString("STAR");
						lats = venue.getString("LATITUDE");
						telephone = venue.getString("TELEPHONE");
						textView1.setText(venue.getString("TITLE"));
						textView2.setText("地址：" + venue.getString("ADDRESS"));
						textView4.setText("电话：" + telephone);
						textView5.setText("￥" + venue.getString("FITPRICE"));
						textView6.setText("会员价：￥" + venue.getString("MEMBERPRICE"));
						textView7.setText(CONTENTS);
						// 距离：本机定位到场馆
						if (!lats.equals("") && !GetData.getLat(this).equals("")) {
							// lat[0] is the venue latitude and lat[1] its longitude. GetDistance's
							// text result is parsed and rounded to whole kilometres by
							// DecimalFormat("0"), which rounds half to even: 2.5 becomes 2 and 2.7
							// becomes 3.
							String[] lat = lats.split(",");
							int km = Integer.parseInt(new DecimalFormat("0").format(Double.parseDouble(
									RandomUtil.GetDistance(Double.parseDouble(GetData.getLat(this)),
											Double.parseDouble(GetData.getLong(this)),
											Double.parseDouble(lat[0]), Double.parseDouble(lat[1])))));
							// A distance that rounds to 0, such as 0.3, is shown as 1km.
							if (km == 0) {
								km = 1;
							}
							textView3.setText("距离：" + km + "km");
						}
						// Calls the method xing with the star text held in the field of the same
						// name.
						xing(xing);
						// 图片：wifi下显示；否则仅wifi显示图片的设置关闭时才显示
						if (RandomUtil.isWifi(this).equals("yes") || GetData.getWifi(this).equals("")) {
							img1.setVisibility(View.VISIBLE);
							if (!imgurl.equals("")) {
								// Shows only the first of the comma-separated image names,
								// prefixed with RandomUtil.imgUrl.
								imageLoader.DisplayImage(RandomUtil.imgUrl + imgurl.split(",")[0], img1);
							}
						} else {
							img1.setVisibility(View.GONE);
						}
						// 获取评论
						jsonTask3 = new JsonTask3(this, "nil", "EvaluationListService;parentidkey'"
								+ Id + ";type'0;" + "pgsiz'3;pages'1;");
						// Asks for page 1, with page size 3, of the comments whose parentidkey is
						// this venue. type'0 is the type this screen also sends when saving and
						// when opening the comment list.
						jsonTask3.execute();
						jsonTask3.setDataDownloadListener(this);
						// 获取收藏情况
						jsonTask4 = new JsonTask4(this, "nil", "MyCollectionService;useridkey'"
								+ myMessage[0] + ";type'0;" + "id'" + Id + ";");
						// Asks whether the user in myMessage[0] has saved this venue; the answer
						// arrives in dataDownloadedSuccessfully4.
						jsonTask4.execute();
						jsonTask4.setDataDownloadListener(this);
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

	/** 星级图片：""→p0，"0"…"5"→p0…p5，其他→p5 */
	private void xing(String xingxing) {
		int[] stars = { R.drawable.p0, R.drawable.p1, R.drawable.p2, R.drawable.p3,
				R.drawable.p4, R.drawable.p5 };
		// The empty case is tested before n < 0 because indexOf also returns -1 for "", which
		// would otherwise pick p5.
		int n = Arrays.asList("0", "1", "2", "3", "4", "5").indexOf(xingxing);
		if (xingxing.equals("")) {
			img2.setBackgroundResource(R.drawable.p0);
		} else if (n < 0) {
			img2.setBackgroundResource(R.drawable.p5);
		} else {
			img2.setBackgroundResource(stars[n]);
		}
	}

	@Override
	public void dataDownloadedSuccessfully2(Object obj) {
		System.out.println("收藏：" + obj.toString());
		try {
			JSONArray jsonArray = new JSONArray(obj.toString());
			for (int i = 0; i < jsonArray.length(); i++) {
				// A reply whose contents reads 已收藏 switches the button to the saved image. Any
				// other reply leaves the image as it was.
				if (jsonArray.getJSONObject(i).getString("contents").equals("已收藏")) {
					collectButton.setBackgroundResource(R.drawable.shoucang2);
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
	public void dataDownloadedSuccessfully3(Object obj) {
		System.out.println("评论：" + obj.toString());
		try {
			JSONArray jsonArray = new JSONArray(obj.toString());
			for (int i = 0; i < jsonArray.length(); i++) {
				// A data string of two characters or fewer, such as the empty array [], adds no
				// comments and keeps any earlier adapter.
				if (!jsonArray.getJSONObject(i).getString("result").equals("false")
						&& jsonArray.getJSONObject(i).getString("data").length() > 2) {
					// A fresh list and adapter replace earlier ones each time comments arrive.
					list = new ArrayList<listDate>();
					JSONArray jsonArray2 = new JSONArray(jsonArray.getJSONObject(i).getString("data"));
					for (int j = 0; j < jsonArray2.length(); j++) {
						listDate ld = new listDate();
						ld.setUp1(jsonArray2.getJSONObject(j).getString("IDKEY"));
						ld.setUp2(jsonArray2.getJSONObject(j).getString("STAR"));
						ld.setUp3(jsonArray2.getJSONObject(j).getString("CONTENTS"));
						// Avatar paths get the same prefix as venue pictures.
						ld.setUp4(RandomUtil.imgUrl + jsonArray2.getJSONObject(j).getString("USERIMG"));
						ld.setUp5(jsonArray2.getJSONObject(j).getString("USERTELEPHONE"));
						ld.setUp6(jsonArray2.getJSONObject(j).getString("SUBMITTIMES"));
						list.add(ld);
					}
					adapter = new MyPinglunListAdapter(this, list, R.layout.farme_pinglun_item);
					listView.setAdapter(adapter);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void dataDownloadFailed3() {
	}

	@Override
	public void dataDownloadedSuccessfully4(Object obj) {
		try {
			JSONArray jsonArray = new JSONArray(obj.toString());
			for (int i = 0; i < jsonArray.length(); i++) {
				// A result of true marks the venue as saved; anything else keeps the default
				// image.
				if (jsonArray.getJSONObject(i).getString("result").equals("true")) {
					collectButton.setBackgroundResource(R.drawable.shoucang2);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void dataDownloadFailed4() {
	}

	private void showShare(boolean silent, String platform) {
		OnekeyShare oks = new OnekeyShare();
		oks.setNotification(R.drawable.ic_launcher, getString(R.string.app_name));
		// Shares the venue title, its description as text and comment, and its first picture,
		// along with the address from LocationService.
		oks.setAddress(LocationService.getAdress());
		oks.setTitle(textView1.getText().toString());
		oks.setTitleUrl("http://app.example/download/index.html");
		oks.setText(textView7.getText().toString());
		// Before the details arrive imgurl is null, and the share goes out without a picture.
		if (imgurl != null) {
			oks.setImageUrl(RandomUtil.imgUrl + imgurl.split(",")[0]);
		}
		oks.setUrl("http://app.example/download/index.html");
		oks.setComment(textView7.getText().toString());
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl("http://app.example/download/index.html");
		oks.setVenueName(textView1.getText().toString());
		oks.setVenueDescription("");
		oks.setSilent(silent);
		if (platform != null) {
			oks.setPlatform(platform);
		}
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
		oks.show(ChangGuanConActivity.this);
	}
}
