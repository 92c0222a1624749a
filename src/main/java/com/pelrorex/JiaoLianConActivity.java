/*
 * Shows one coach's profile. onCreate asks for the details of the coach whose Id came in the
 * launching intent, and dataDownloadedSuccessfully1 fills the views and keeps the fields that
 * booking and sharing read later. That handler then starts two follow-up requests per record: the
 * first page of comments and this user's favourite status, whose replies arrive in the handlers
 * numbered 3 and 4. Tapping comments, booking or favourite needs a stored user record and
 * otherwise opens LoginActivity. Booking does nothing until the details reply has set the booking
 * mode.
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

import com.pelrorex.Controls.CircularImage;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The numbered listener callbacks pair with the four tasks: 1 is details, 2 is adding to
 * favourites, 3 is comments and 4 is favourite status. Each failure callback is empty, so a failed
 * request leaves the screen as it was.
 */
public class JiaoLianConActivity extends Activity implements
		View.OnClickListener, DataDownloadListListener1,
		DataDownloadListListener2, DataDownloadListListener3,
		DataDownloadListListener4 {
	private String TEST_IMAGE = null;

	private RelativeLayout guding = null;
	private RelativeLayout huadong = null;

	private Button backButton = null;// 返回按钮
	private Button shareButton = null;// 分享按钮
	private Button collectButton = null;// 收藏按钮
	private Button appointButton = null;// 预约按钮
	private Button bt5 = null;

	private TextView textView1 = null;// 标题
	private TextView textView2 = null;
	private TextView textView3 = null;
	private TextView textView4 = null;
	private TextView textView5 = null;
	private TextView textView6 = null;
	private TextView textView7 = null;
	private TextView textView8 = null;
	private TextView textView9 = null;
	private TextView textView10 = null;
	/**
	 * Comment rows built by dataDownloadedSuccessfully3; stays null until a reply carries a
	 * non-empty data array.
	 */
	private List<listDate> list = null;// 评论数据
	private MyPinglunListAdapter adapter = null;// 评论列表适配器

	private CircularImage img1 = null;// 头像
	private ImageView img2 = null;// 认证
	private MyListView listView = null;// 评论列表

	private JsonTask1 jsonTask1 = null;
	private JsonTask2 jsonTask2 = null;
	private JsonTask3 jsonTask3 = null;
	private JsonTask4 jsonTask4 = null;
	/**
	 * The stored user record split on commas, with element 0 sent as the user key. With no stored
	 * user, splitting the empty string gives one empty element, so index 0 stays in range.
	 */
	private String[] myMessage = null;
	/**
	 * Holds the launching intent after onCreate, then is overwritten by every navigation click,
	 * which is why the favourite request reads the Id from getIntent() instead.
	 */
	private Intent intent = null;
	private ImageLoader imageLoader = null;
	private String[] url;// 所有图片url

	/**
	 * Raw IMGS value of the last detail record, handed whole to PhotoActivity; the avatar tap is
	 * ignored while it is null or empty.
	 */
	private String imgurl = null;// 大图url
	/**
	 * Null until the details reply arrives. The exact value 复杂模式 opens the complex booking screen;
	 * any other value, including empty, opens the simple one.
	 */
	private String APPOINTMENTTYPE = null;// 预约方式
	/**
	 * IDKEY of the last detail record, not the launching extra. It keys the comment and status
	 * requests, the comment list screen and both booking screens, and is null before the reply.
	 */
	private String Id = null;// 此教练的id
	private String numid = null;
	private String period = null;
	private String amount = null;
	private String types = "1";
	private String timess = null;
	private String field = null;
	private String project = "nil";

	private String CONTENTS = null;

	private String xing = null;
	private String renzheng = null;
	private String telephone = null;

	/**
	 * HEADIMGS path of the coach; appended to RandomUtil.imgUrl for the share image and passed as
	 * imgurl to the booking screens.
	 */
	private String Head = null;
	private RelativeLayout layout2 = null;


	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, as Android rejects window features requested after the
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_jiaoliancon);
		try {
			 imageLoader = new ImageLoader(this);
			myMessage = GetData.getMyMessage(this).split(",");
			intent = getIntent();
			// init must run before the request is sent, because the reply handler writes into the
			// views it looks up.
			init();
			// 获取教练详情
			jsonTask1 = new JsonTask1(this,
					"获取中...",
					"BannerTypeByTableService;id'"
							+ intent.getStringExtra("Id") + ";bannertype'教练;");
			// The request text is the service name followed by key'value pairs, each closed by a
			// semicolon; here they are the launching Id and the banner type.
			jsonTask1.execute();
			jsonTask1.setDataDownloadListener(this);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only tv1 and tv6 to tv9 are looked up; the other TextView fields are never assigned and must
	 * not be written to.
	 */
	private void init() {
		layout2 = (RelativeLayout) findViewById(R.id.pingjia);

		listView = (MyListView) findViewById(R.id.listview);
		listView.setFocusable(false);

		textView1 = (TextView) findViewById(R.id.tv1);
		textView6 = (TextView) findViewById(R.id.tv6);
		textView7 = (TextView) findViewById(R.id.tv7);
		textView8 = (TextView) findViewById(R.id.tv8);
		textView9 = (TextView) findViewById(R.id.tv9);

		img1 = (CircularImage) findViewById(R.id.img);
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

	/**
	 * Back and share act at once, and the avatar only needs an image list. Comments, booking and
	 * favourite first re-read the stored user record and send the user to LoginActivity when it is
	 * empty.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.img:
			if (imgurl != null && !imgurl.equals("")) {
				intent = new Intent(this,PhotoActivity.class);
				intent.putExtra("list", imgurl);
				startActivity(intent);
			}
			break;
		case R.id.pingjia:
			if (!GetData.getMyMessage(this).equals("")) {
				intent = new Intent(this, PingLunListActivity.class);
				intent.putExtra("Id", Id);
				// Type 1 matches the type'1 this screen sends in its own comment, status and
				// favourite requests.
				intent.putExtra("type", "1");
				startActivity(intent);
			} else {
				intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.go1:
			if (!GetData.getMyMessage(this).equals("")) {
				// Before the coach's details have come there is nothing to book yet.
				if (APPOINTMENTTYPE == null) {
					break;
				}
				// Both booking screens receive the same profile extras taken from the details
				// reply. Only the simple one also gets amount, the literal nil for numid, period,
				// timess, field and project, and types 1.
				if (APPOINTMENTTYPE.equals("复杂模式")) {
					intent = new Intent(this,
							JiaoLianComplexAppointmentActivity.class);
					intent.putExtra("Id", Id);
					// The title comes from the view, so it is whatever TITLE the last detail
					// record set.
					intent.putExtra("title", textView1.getText()
							.toString());
					intent.putExtra("jianjie", CONTENTS);
					intent.putExtra("xing", xing);
					intent.putExtra("renzheng", renzheng);
					intent.putExtra("imgurl", Head);
					intent.putExtra("telephone", telephone);
					startActivity(intent);
				} else {
					intent = new Intent(this,
							JiaoLianSimpleAppointmentActivity.class);
					intent.putExtra("Id", Id);
					intent.putExtra("title", textView1.getText()
							.toString());
					intent.putExtra("jianjie", CONTENTS);
					intent.putExtra("xing", xing);
					intent.putExtra("renzheng", renzheng);
					intent.putExtra("imgurl", Head);
					intent.putExtra("telephone", telephone);
					intent.putExtra("amount", amount);
					intent.putExtra("numid", "nil");
					intent.putExtra("period", "nil");
					intent.putExtra("types", "1");
					intent.putExtra("timess", "nil");
					intent.putExtra("field", "nil");
					intent.putExtra("project", "nil");
					startActivity(intent);
				}
			} else {
				intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.shoucang:
			if (!GetData.getMyMessage(this).equals("")) {
				// Re-read here rather than reusing the array from onCreate, since the user may
				// have logged in through LoginActivity after this screen opened.
				myMessage = GetData.getMyMessage(this).split(",");
				// Uses the launching Id from getIntent(), not the IDKEY field, so favouriting
				// works even before the details reply arrives; the reply goes to
				// dataDownloadedSuccessfully2.
				jsonTask2 = new JsonTask2(this,
						"收藏中...",
						"AddCollectionListService;id'"
								+ getIntent().getStringExtra("Id")
								+ ";useridkey'" + myMessage[0] + ";type'1;");
				jsonTask2.execute();
				jsonTask2.setDataDownloadListener(this);

			} else {
				intent = new Intent(this, LoginActivity.class);
				startActivity(intent);

			}
			break;
		case R.id.fenxiang:
			// Called with silent set and no platform, so showShare skips setPlatform.
			showShare(true, null);
			break;
		}
	}

	/**
	 * Only requests garbage collection; no field is released here.
	 */
	private void Clear() {

		System.gc();
	}

	@Override
	protected void onDestroy() {
		Clear();
		super.onDestroy();
	}

	@Override
	public void dataDownloadFailed1() {
	}

	/**
	 * The reply is a JSON array of entries, each with a result flag and a data field holding a
	 * JSON array string of coach records. Every record overwrites the fields and views, so with
	 * several records the last one wins. Each record also starts its own comment and
	 * favourite-status requests.
	 */
	@Override
	public void dataDownloadedSuccessfully1(Object obj) {
		System.out.println("教练详情：" + obj.toString());
		try {
			JSONArray response = new JSONArray(obj.toString());
			for (int i = 0; i < response.length(); i++) {
				if (!response.getJSONObject(i).getString("result")
						.equals("false")) {
					if (!response.getJSONObject(i).getString("result")
							.equals("false")) {
						JSONArray jsonArray = new JSONArray(response
								.getJSONObject(i).getString("data"));
						for (int j = 0; j < jsonArray.length(); j++) {

							APPOINTMENTTYPE = jsonArray.getJSONObject(j)
									.getString("APPOINTMENTTYPE");
							Head = jsonArray.getJSONObject(j)
									.getString("HEADIMGS");

							renzheng = jsonArray.getJSONObject(j)
									.getString("AUTHENTICATION");
							xing = jsonArray.getJSONObject(j)
									.getString("STAR");
							amount = jsonArray.getJSONObject(j)
									.getString("MEMBERPRICE");
							telephone = jsonArray.getJSONObject(j)
									.getString("TELEPHONE");
							CONTENTS = jsonArray.getJSONObject(j)
									.getString("CONTENTS");
							// Id is replaced by IDKEY before the two follow-up requests below are
							// built, so they use the server's key rather than the launching extra.
							Id = jsonArray.getJSONObject(j).getString("IDKEY");

							textView1.setText(jsonArray.getJSONObject(j)
									.getString("TITLE"));
							 textView6.setText(jsonArray.getJSONObject(j)
								.getString("TRAININGPRO") 
								);
							 
							textView7.setText(jsonArray.getJSONObject(j)
									.getString("CONTENTS"));
							textView8.setText(jsonArray.getJSONObject(j)
									.getString("TEACHINGTIMES"));

							 textView9.setText(jsonArray.getJSONObject(j)
										.getString("FITPRICE") 
										);
							imgurl = jsonArray.getJSONObject(j).getString(
									"IMGS");

							// On wifi the avatar is always shown: it is loaded from HEADIMGS when
							// IMGS is non-empty, and otherwise gets the default head image. Off
							// wifi, the GetData.getWifi value decides, as handled below.
							if (RandomUtil.isWifi(JiaoLianConActivity.this).equals(
									"yes")) {
								img1.setVisibility(View.VISIBLE);
								// Whether HEADIMGS is loaded depends on IMGS, not on HEADIMGS
								// itself; url receives the IMGS list split on commas.
								if (!jsonArray.getJSONObject(j).getString(
										"IMGS").equals("")) {
									url = jsonArray.getJSONObject(j)
											.getString("IMGS").split(",");
									// 显示头像
									imageLoader
											.DisplayImage(
													RandomUtil.imgUrl
															+ jsonArray
																	.getJSONObject(j)
																	.getString(
																			"HEADIMGS"),
													img1);

								} else {
									img1.setImageResource(R.drawable.headimg);
								}

							} else {
								System.out.println("GetData.getWifi(activity):::"
										+ GetData.getWifi(JiaoLianConActivity.this));

								// Off wifi, a non-empty GetData.getWifi value hides the avatar. An
								// empty value shows it and loads HEADIMGS when IMGS is non-empty,
								// but sets no default image when IMGS is empty.
								if (!GetData.getWifi(JiaoLianConActivity.this)
										.equals("")) {
									img1.setVisibility(View.GONE);
								} else {
									img1.setVisibility(View.VISIBLE);
									if (!jsonArray.getJSONObject(j).getString(
											"IMGS").equals("")) {
										url = jsonArray.getJSONObject(j)
												.getString("IMGS").split(",");
										// 显示头像
										imageLoader
												.DisplayImage(
														RandomUtil.imgUrl
																+ jsonArray
																		.getJSONObject(
																				j)
																		.getString(
																				"HEADIMGS"),
														img1);

									}

								}

							}

							// Any value other than exactly 未认证, including an empty string, shows
							// the verified badge.
							if (!renzheng.equals("未认证")) {
								img2.setBackgroundResource(R.drawable.yirenzheng);
							} else {
								img2.setBackgroundResource(R.drawable.weirenzheng);
							}
							// 获取评论
							jsonTask3 = new JsonTask3(
									this,
									"nil",
									"EvaluationListService;parentidkey'"
											+ Id + ";type'1;" + "pgsiz'3;pages'1;");
							// Requests page 1 with a page size of 3 as a preview; the full list is
							// on PingLunListActivity, opened from the comments section.
							jsonTask3.execute();
							jsonTask3.setDataDownloadListener(this);

							// 获取收藏情况
							jsonTask4 = new JsonTask4(
									this,
									"nil",
									"MyCollectionService;useridkey'" + myMessage[0]
											+ ";type'1;" + "id'" +Id + ";");
							// Uses myMessage from onCreate, so with no stored user its element 0
							// is empty. A result of true in dataDownloadedSuccessfully4 marks the
							// favourite button.
							jsonTask4.execute();
							jsonTask4.setDataDownloadListener(this);
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void dataDownloadFailed2() {
	}

	/**
	 * Handles the add-to-favourites reply. Only an entry whose contents is exactly 已收藏 switches
	 * the button image, and nothing here switches it back.
	 */
	@Override
	public void dataDownloadedSuccessfully2(Object obj) {
		System.out.println("收藏：" + obj.toString());
		try {
			JSONArray jsonArray = new JSONArray(obj.toString());
			for (int i = 0; i < jsonArray.length(); i++) {
				if (jsonArray.getJSONObject(i).getString("contents")
						.equals("已收藏")) {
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

	/**
	 * Handles the favourite-status reply. Any entry whose result is true marks the button as
	 * favourited; other results leave it unchanged.
	 */
	@Override
	public void dataDownloadedSuccessfully4(Object obj) {
		System.out.println("收藏：" + obj.toString());
		try {
			JSONArray jsonArray = new JSONArray(obj.toString());
			for (int i = 0; i < jsonArray.length(); i++) {
				if (jsonArray.getJSONObject(i).getString("result")
						.equals("true")) {
					collectButton.setBackgroundResource(R.drawable.shoucang2);
				}
			}

		} catch (JSONException e) {

			e.printStackTrace();
		}

	}

	/**
	 * Builds the share sheet from what the details reply put on screen: the title from tv1, the
	 * text and comment from tv7 (CONTENTS), and the image from RandomUtil.imgUrl plus Head. A
	 * non-null platform is passed on so that, with silent set, sharing goes straight to it.
	 */
	private void showShare(boolean silent, String platform) {

		OnekeyShare oks = new OnekeyShare();
		oks.setNotification(R.drawable.ic_launcher, getString(R.string.app_name));
		// address是接收人地址，仅在信息和邮箱使用，否则可以不提供
		oks.setAddress(LocationService.getAdress());
		// title标题，印象笔记、邮箱、信息、微信、人人网、QQ和QQ空间使用
		oks.setTitle(textView1.getText()
				.toString());
		// titleUrl是标题的网络链接，仅在人人网、QQ和QQ空间使用
		oks.setTitleUrl("http://app.example/download/index.html");
		// text是分享文本，所有平台都需要这个字段
		oks.setText(textView7.getText()
				.toString());
		// imageUrl是图片的网络路径，新浪微博、人人网、QQ空间和Linked-In支持此字段
		oks.setImageUrl(RandomUtil.imgUrl
				+ Head);
		// url仅在微信（包括好友和朋友圈）中使用
		oks.setUrl("http://app.example/download/index.html");
		// comment是我对这条分享的评论，仅在人人网和QQ空间使用
		oks.setComment(textView7.getText()
				.toString());
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl("http://app.example/download/index.html");
		// venueName是分享社区名称，仅在Foursquare使用
		oks.setVenueName(textView1.getText()
				.toString());
		// venueDescription是分享社区描述，仅在Foursquare使用
		oks.setVenueDescription("");
		// latitude是维度数据，仅在新浪微博、腾讯微博和Foursquare使用
		oks.setLatitude(23.056082f);
		// longitude是经度数据，仅在新浪微博、腾讯微博和Foursquare使用
		oks.setLongitude(113.38571f);
		// 是否直接分享（true则直接分享）
		oks.setSilent(silent);
		// 指定分享平台，和slient一起使用可以直接分享到指定的平台
		if (platform != null) {
			oks.setPlatform(platform);
		}
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
		oks.show(JiaoLianConActivity.this);
	}

	/**
	 * Builds comment rows from each entry whose result is not false. Each row maps IDKEY, STAR,
	 * CONTENTS, the full user image address, USERTELEPHONE and SUBMITTIMES to up1 to up6, in that
	 * order.
	 */
	@Override
	public void dataDownloadedSuccessfully3(Object obj) {
		System.out.println("数据：" + obj.toString());
		try {
			JSONArray jsonArray = new JSONArray(obj.toString());
			for (int i = 0; i < jsonArray.length(); i++) {
				if (!jsonArray.getJSONObject(i).getString("result")
						.equals("false")) {
					// The data string must be longer than 2 characters. The empty array text []
					// has length 2 and is skipped, leaving any earlier list and adapter in place.
					if(jsonArray.getJSONObject(i).getString("data").length()>2){
					list = new ArrayList<listDate>();
					JSONArray jsonArray2 = new JSONArray(jsonArray
							.getJSONObject(i).getString("data"));
					for (int j = 0; j < jsonArray2.length(); j++) {
						listDate ld = new listDate();
						ld.setUp1(jsonArray2.getJSONObject(j).getString(
								"IDKEY"));
						ld.setUp2(jsonArray2.getJSONObject(j).getString("STAR"));
						ld.setUp3(jsonArray2.getJSONObject(j).getString(
								"CONTENTS"));
						// USERIMG is only a path, so the image base address is prefixed here and
						// the adapter gets a full address.
						ld.setUp4(RandomUtil.imgUrl
								+ jsonArray2.getJSONObject(j).getString(
										"USERIMG"));
						ld.setUp5(jsonArray2.getJSONObject(j).getString(
								"USERTELEPHONE"));
						ld.setUp6(jsonArray2.getJSONObject(j).getString("SUBMITTIMES"));
						list.add(ld);
					}
					// Runs once per qualifying entry, so the last non-empty entry is the one
					// shown.
					setAdapter();
				}
			}}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void dataDownloadFailed3() {
	}

	/**
	 * Creates a fresh adapter over the current list each time instead of notifying the old one, so
	 * the list field can be replaced between replies.
	 */
	private void setAdapter() {
		adapter = new MyPinglunListAdapter(this, list,
				R.layout.farme_pinglun_item);
		listView.setAdapter(adapter);
	}
}
