/*
 * Runs the coach-booking confirmation screen: it fills a summary header from intent extras, loads
 * two text blurbs for preview, lets the user switch voucher use on and pick one unused voucher
 * that lowers the amount, and requires the agreement toggle before it submits the order. A
 * successful submit stores the order keys from the reply and opens a payment-choice dialog. Alipay
 * results arrive through ZhiFuState, and WeChat results are read from stored data in onResume.
 * Either success sends a paid-status update. The amount, the voucher key, the voucher flag and the
 * order keys are shared fields that these steps read and overwrite in that order.
 */
package com.pelrorex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrorex.Controls.CircularImage;
import com.pelrorex.Interface.DataDownloadListListener1;
import com.pelrorex.Interface.DataDownloadListListener2;
import com.pelrorex.Interface.DataDownloadListListener3;
import com.pelrorex.Interface.DataDownloadListListener4;
import com.pelrorex.Interface.DataDownloadListListener5;
import com.pelrorex.Interface.ZhiFuListener;
import com.pelrorex.asytask.JsonTask1;
import com.pelrorex.asytask.JsonTask2;
import com.pelrorex.asytask.JsonTask3;
import com.pelrorex.asytask.JsonTask4;
import com.pelrorex.asytask.JsonTask5;
import com.pelrorex.baseadapter.KaJuanListAdapter;
import com.pelrorex.entity.listDate;
import com.pelrorex.getsetDate.GetData;
import com.pelrorex.getsetDate.SetData;
import com.pelrorex.util.ImageLoader;
import com.pelrorex.util.RandomUtil;
import com.pelrorex.zhifu.WeiXinZhiFu;
import com.pelrorex.zhifu.ZhiFuActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Each numbered listener callback below parses the reply of the request built with the matching
 * numbered JsonTask, as the printed labels in each handler show; the failure callbacks do nothing,
 * so a failed request leaves the screen unchanged.
 */
public class JiaoLianSimpleAppointmentActivity extends Activity implements ZhiFuListener,
		android.view.View.OnClickListener, DataDownloadListListener1,
		DataDownloadListListener2, DataDownloadListListener3,
		DataDownloadListListener4, DataDownloadListListener5 {

	private ZhiFuActivity zhiFuActivity;

	private WeiXinZhiFu weiXinZhiFu;

	/**
	 * Holds the launching intent during onCreate, then is reused for the intents that open the
	 * blurb detail screen.
	 */
	private Intent intent = null;
	

	
	ListView listview;
	private KaJuanListAdapter adapter  = null;
	

	private JsonTask1 jsonTask1 = null;
	private JsonTask2 jsonTask2 = null;
	private JsonTask3 jsonTask3 = null;
	private JsonTask4 jsonTask4 = null;
	private JsonTask5 jsonTask5 = null;

	private Button backButton = null, useVoucherToggle = null, voucherSelectButton = null, agreeToggle = null, submitButton = null;

	private TextView textView1 = null, textView2 = null, textView3 = null, textView4 = null, textView5 = null, textView6 = null;

	private TextView textView11 = null, textView12 = null;
	
	RelativeLayout layout = null;
	
	Button buxian,btScore,btPrice,btDistance;
	
	private CircularImage img1 = null;

	private ImageView img2 = null, img3 = null;

	/**
	 * Each flag is true while its toggle is unselected, so the next click selects it; both start
	 * true, so both toggles begin unselected.
	 */
	private boolean useVoucherOn = true, agreedToDeclaration = true;

	/**
	 * Set to 1 only while the agreement toggle is selected; the submit button sends the order only
	 * when this is 1.
	 */
	private int type2 = 0;

	/**
	 * Voucher-use marker, either "是" or "否"; it is sent as cardvolumeyesorno on submit and gates
	 * the voucher-list request.
	 */
	private String type = "否";

	private List<listDate> list = null;

	/**
	 * Built by splitting stored user data on commas; element 0 is sent as the userid of the
	 * voucher query and as the id of the submit request.
	 */
	private String[] Mymessage;

	/**
	 * The initial values are overwritten in onCreate by getStringExtra, which yields null for a
	 * missing extra; the literal "nil" is later swapped for submit-ready placeholders.
	 */
	private String Id = null, title = null, jianjie = null, xing = null,
			numid = null, period = null, amount = null, types = "1",
			timess = null, field = null, project = "nil", renzheng = null;

	private String imgurl = null, telephone = null;

	private ImageLoader imageLoader = null;

	/**
	 * "nil" means no voucher is chosen; it is reset when voucher use is switched off and replaced
	 * with "0" at submit time.
	 */
	private String cardvolumeidkey = "nil";

	/**
	 * Filled from the submit reply and read by both payment-success paths when they build the
	 * paid-status update.
	 */
	private String orderid = null, ordernumid = null, orderperiod = null;

	/**
	 * Full blurb texts kept for the detail screen; the page itself shows only a 140-character
	 * preview of each.
	 */
	private String platformStatement, friendTips;

	private Button platformStatementButton = null, friendTipsButton = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before setContentView, since window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_jiaoliansimpleappointmentcon);

		try {

			imageLoader = new ImageLoader(this);

			Mymessage = GetData.getMyMessage(this).split(",");

			intent = getIntent();
			Id = intent.getStringExtra("Id");
			title = intent.getStringExtra("title");
			jianjie = intent.getStringExtra("jianjie");
			xing = intent.getStringExtra("xing");
			renzheng = intent.getStringExtra("renzheng");
			imgurl = intent.getStringExtra("imgurl");
			telephone = intent.getStringExtra("telephone");
			amount = intent.getStringExtra("amount");
			numid = intent.getStringExtra("numid");
			period = intent.getStringExtra("period");
			types = intent.getStringExtra("types");
			timess = intent.getStringExtra("timess");
			field = intent.getStringExtra("field");
			project = intent.getStringExtra("project");
			
			Log.e("Id", Id);
			Log.e("title", title);
			Log.e("jianjie", jianjie);
			Log.e("amount", amount);
			Log.e("星级：：", xing);
			Log.e("renzheng", renzheng);
			Log.e("Head", RandomUtil.imgUrl + imgurl);
			Log.e("telephone", telephone);
			
			Log.e("numid", numid);
			Log.e("period", period);
			Log.e("jianjie", jianjie);
			Log.e("period", period);
			Log.e("timess", timess);
			Log.e("field", field);
			Log.e("project", project);
			
			// Runs after the extras are read because init writes title, jianjie, amount and
			// telephone into the views and reads renzheng and xing.
			init();

			// Requests are a service name followed by key'value pairs, each pair ending in a
			// semicolon; the two blurb requests differ only in the title value.
			jsonTask1 = new JsonTask1(this, "nil",
					"UserAgreementService;title'平台声明;");
			jsonTask1.execute();

			jsonTask1.setDataDownloadListener(this);
			
			jsonTask2 = new JsonTask2(this, "nil",
					"UserAgreementService;title'友情提示;");
			jsonTask2.execute();

			jsonTask2.setDataDownloadListener(this);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Binds every view, routes all button clicks to onClick, and fills the header from the extras
	 * read in onCreate.
	 */
	private void init() {
		
		layout = (RelativeLayout) findViewById(R.id.ll);

		img1 = (CircularImage) findViewById(R.id.img);
		img2 = (ImageView) findViewById(R.id.img2);
		img3 = (ImageView) findViewById(R.id.img3);

		textView1 = (TextView) findViewById(R.id.tv1);
		textView2 = (TextView) findViewById(R.id.tv2);
		textView3 = (TextView) findViewById(R.id.tv3);
		textView4 = (TextView) findViewById(R.id.tv4);
		textView5 = (TextView) findViewById(R.id.tv5);
		textView6 = (TextView) findViewById(R.id.tv6);

		textView7 = (TextView) findViewById(R.id.tv7);
		textView8 = (TextView) findViewById(R.id.tv8);
		
		textView11 = (TextView) findViewById(R.id.ttv1);
		textView12 = (TextView) findViewById(R.id.ttv2);

		backButton = (Button) findViewById(R.id.back);
		useVoucherToggle = (Button) findViewById(R.id.bt1);
		voucherSelectButton = (Button) findViewById(R.id.bt2);
		agreeToggle = (Button) findViewById(R.id.bt3);
		submitButton = (Button) findViewById(R.id.bt4);

		platformStatementButton = (Button) findViewById(R.id.btt1);

		friendTipsButton = (Button) findViewById(R.id.btt2);

		platformStatementButton.setOnClickListener(this);

		friendTipsButton.setOnClickListener(this);

		backButton.setOnClickListener(this);
		useVoucherToggle.setOnClickListener(this);
		voucherSelectButton.setOnClickListener(this);
		agreeToggle.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		
		// textView6 holds the voucher saving line and stays hidden until a voucher is picked;
		// layout, which shows the chosen voucher, is shown only at that point too.
		textView1.setVisibility(View.GONE);
		

		textView2.setText(title);
		textView3.setText(jianjie);

		imageLoader.DisplayImage(RandomUtil.imgUrl + imgurl, img1);
		
		xing(xing);

		// An empty value or the literal "未认证" selects one badge; any other value selects the other
		// badge.
		if (renzheng.equals("") || renzheng.equals("未认证")) {

			img3.setBackgroundResource(R.drawable.weirenzheng);

		} else {

			img3.setBackgroundResource(R.drawable.yirenzheng);

		}

		// The voucher code later strips "预约价格：" and "元" from this exact text to recover the base
		// price, so the prefix and suffix here must match those replace calls.
		textView4.setText("预约价格：" + amount + "元");
		textView5.setText("联系电话：" + telephone);
		textView6.setVisibility(View.GONE);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.back:

			finish();

			break;

		// Toggles voucher use; it flips useVoucherOn after every click whichever branch ran.
		case R.id.bt1:

			if (useVoucherOn) {

				useVoucherToggle.setBackgroundResource(R.drawable.xuanzhong);

				type = "是";

			} else {

				// Switching off discards any chosen voucher and restores amount from the price
				// text; for example, "预约价格：100元" gives amount "100".
				useVoucherToggle
						.setBackgroundResource(R.drawable.weixuanzhong);

				type = "否";
				
				cardvolumeidkey = "nil";
				
				voucherSelectButton.setText("选择");

				voucherSelectButton.setTextColor(Color.rgb(117, 115, 115));
				
				textView6.setVisibility(View.GONE);
				layout.setVisibility(View.GONE);
				
				amount = textView4.getText().toString().replace("预约价格：", "").replace("元", "");

			}

			useVoucherOn = !useVoucherOn;

			break;

		case R.id.bt2:

			// The voucher list is fetched only while voucher use is on; otherwise the click does
			// nothing.
			if (type.equals("是")) {

				// Old results are cleared before the new request, so a repeat fetch does not mix
				// entries from an earlier list.
				if (list != null) {

					list.clear();
					
					if (adapter != null) {
						adapter._Items.clear();
					}

				}

				// Asks for page 1 with a page size of 100, so at most 100 vouchers are listed.
				jsonTask3 = new JsonTask3(this, "获取中", "MyCardVolumeListService;"
						+ "userid'" + Mymessage[0] + ";pgsiz'100;pages'1;");
				jsonTask3.execute();

				jsonTask3.setDataDownloadListener(this);

			}
			break;

		// Agreement toggle; the state is tracked by type2, which the submit button checks.
		case R.id.bt3:

			if (agreedToDeclaration) {

				agreeToggle.setBackgroundResource(R.drawable.xuanzhong);

				type2 = 1;

			} else {

				agreeToggle.setBackgroundResource(R.drawable.weixuanzhong);

				type2 = 0;

			}

			agreedToDeclaration = !agreedToDeclaration;

			break;
		case R.id.bt4:

			Log.e("id", Mymessage[0]);
			Log.e("userid", Id);
			Log.e("numid", numid);
			Log.e("period", period);
			Log.e("types", types);
			Log.e("amount", amount);
			Log.e("times", timess);
			Log.e("field", field);
			Log.e("project", project);
			Log.e("cardvolumeidkey", cardvolumeidkey);
			Log.e("cardvolumeyesorno", type);
			Log.e("state", "未付款");

			// Without agreement only a toast is shown and no request is sent.
			if (type2 == 1) {

				// These placeholder swaps are written back to the fields, so a repeated submit
				// sends the same already-converted values; numid and cardvolumeidkey become "0"
				// and the text fields become "无".
				if (numid.equals("nil")) {

					numid = "0";

				}

				if (period.equals("nil")) {

					period = "无";
				}

				if (timess.equals("nil")) {

					timess = "无";
				}

				if (field.equals("nil")) {

					field = "无";
				}

				if (project.equals("nil")) {

					project = "无";
				}
				
				if (cardvolumeidkey.equals("nil")) {

					cardvolumeidkey = "0";
				}
				
				

				// amount here is either the base price or the price minus the chosen voucher,
				// depending on the voucher steps taken before.
				jsonTask4 = new JsonTask4(this, "提交订单中",
						"submitService;"
						+ "id'" + Mymessage[0] + ";userid'" + Id
								+ ";numid'" + numid + ";period'" + period
								+ ";types'" + types + ";amount'" + amount
								+ ";times'" + timess + ";field'" + field
								+ ";project'" + project + ";cardvolumeidkey'"
								+ cardvolumeidkey 
								+ ";cardvolumeyesorno'"
								+ type + ";" + "state'未付款;");
				jsonTask4.execute();

				jsonTask4.setDataDownloadListener(this);

			} else {

				Toast.makeText(this, "亲～，请先同意平台声明", Toast.LENGTH_LONG).show();

			}

			break;

		// Passes the full blurb and its title to the detail screen as va1 and va2; va1 is null if
		// the blurb reply has not arrived yet.
		case R.id.btt1:

			intent = new Intent(this, AllShengMingActivity.class);
			intent.putExtra("va1", platformStatement);
			intent.putExtra("va2", "平台声明");
			startActivity(intent);
			break;

		case R.id.btt2:

			intent = new Intent(this, AllShengMingActivity.class);
			intent.putExtra("va1", friendTips);
			intent.putExtra("va2", "友情提示");
			startActivity(intent);
			break;

		default:
			break;
		}

	}

	/**
	 * Maps the rating strings "0" to "5" to the matching star image; any other string falls back
	 * to the five-star image.
	 */
	private void xing(String xingxing) {
		Log.e("星级", xingxing);
		if (xingxing.equals("0")) {

			img2.setBackgroundResource(R.drawable.p0);

		} else if (xingxing.equals("1")) {

			img2.setBackgroundResource(R.drawable.p1);

		} else if (xingxing.equals("2")) {

			img2.setBackgroundResource(R.drawable.p2);

		} else if (xingxing.equals("3")) {

			img2.setBackgroundResource(R.drawable.p3);

		} else if (xingxing.equals("4")) {

			img2.setBackgroundResource(R.drawable.p4);

		} else if (xingxing.equals("5")) {

			img2.setBackgroundResource(R.drawable.p5);

		} else {

			img2.setBackgroundResource(R.drawable.p5);

		}

	}

	/**
	 * WeChat payment results come back through stored data, not a callback: "0" sends the
	 * paid-status update, "-1" and "-2" show toasts, and an empty string means no result is
	 * pending.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		Log.e("ChangGuanSimpleAppointmentActivity onPayFinish, errCode = ",
				GetData.getWeiXin(this));

		if (!GetData.getWeiXin(this).equals("")) {
			
			if (GetData.getWeiXin(this).equals("0")) {

				Log.e("id", orderid);
				Log.e("numid", ordernumid);
				Log.e("period", orderperiod);
				Log.e("types", "0");
				Log.e("state", "已付款");
				Log.e("payment", "微支付");
				jsonTask5 = new JsonTask5(this, "支付成功,更新订单中",
						"AppointmentService;"
						+ "id'" + orderid + ";numid'" + ordernumid + ";period'"
								+ orderperiod + ";types'1" + ";state'已付款;"
								+ "payment'微支付;");
				jsonTask5.execute();

				jsonTask5.setDataDownloadListener(this);

			} else if (GetData.getWeiXin(this).equals("-1")) {

				Toast.makeText(this, "支付失败", Toast.LENGTH_LONG).show();

			} else if (GetData.getWeiXin(this).equals("-2")) {

				Toast.makeText(this, "已取消支付", Toast.LENGTH_LONG).show();

			}

		}

		// Cleared on every resume, so a result is handled once and a later resume does not resend
		// the update.
		SetData.setWeiXin(this, "");

	}

	/**
	 * Expects a JSON array of objects with result and contents; each non-false entry replaces the
	 * stored text, so the last such entry wins.
	 */
	@Override
	public void dataDownloadedSuccessfully1(Object data) {

		System.out.println("平台声明：" + data.toString());
		try {

			JSONArray jsonArray = new JSONArray(data.toString());
			for (int i = 0; i < jsonArray.length(); i++) {

				if (jsonArray.getJSONObject(i).getString("result")
						.equals("false")
						|| jsonArray.getJSONObject(i).getString("result")
								.equals("false")) {

				} else {

					platformStatement = jsonArray.getJSONObject(i).getString(
							"contents");
					
					// The preview is capped with Math.min, so short text is not cut: 300
					// characters show the first 140 plus "...", and 50 characters show all 50 plus
					// "...".
					textView7.setText(platformStatement.substring(0, Math.min(140, platformStatement.length())) + "...");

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

		System.out.println("友情提示：" + data.toString());
		try {

			JSONArray jsonArray = new JSONArray(data.toString());
			for (int i = 0; i < jsonArray.length(); i++) {

				if (jsonArray.getJSONObject(i).getString("result")
						.equals("false")
						|| jsonArray.getJSONObject(i).getString("result")
								.equals("false")) {

				} else {

					friendTips = jsonArray.getJSONObject(i).getString(
							"contents");
					
					textView8.setText(friendTips.substring(0, Math.min(140, friendTips.length())) + "...");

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
	 * Preview views for the two blurbs, bound in init.
	 */
	private TextView textView7, textView8;

	/**
	 * Builds the voucher list from the data field of each non-false entry and keeps only vouchers
	 * whose STATE is "未使用".
	 */
	@Override
	public void dataDownloadedSuccessfully3(Object data) {

		System.out.println("卡劵数据：" + data.toString());
		try {

			JSONArray jsonArray = new JSONArray(data.toString());
			for (int i = 0; i < jsonArray.length(); i++) {

				if (jsonArray.getJSONObject(i).getString("result")
						.equals("false")) {

				} else {

					// A data string of two characters or fewer, such as "[]", counts as empty and
					// shows a toast instead of the list.
					if (jsonArray.getJSONObject(i).getString("data").length() > 2) {

						list = new ArrayList<listDate>();

						JSONArray jsonArray2 = new JSONArray(jsonArray
								.getJSONObject(i).getString("data"));
						for (int j = 0; j < jsonArray2.length(); j++) {

							if (jsonArray2.getJSONObject(j).getString("STATE")
									.equals("未使用")) {

								// up1 to up6 store IDKEY, TITLE, AMOUNT, TIMES, STATE and
								// USERIDKEY; the picker reads up1, up3 and up4.
								listDate item = new listDate();
								
				                item.setUp1(jsonArray2.getJSONObject(j).getString("IDKEY"));

				                item.setUp2(jsonArray2.getJSONObject(j)
										.getString("TITLE"));

				                item.setUp3(jsonArray2.getJSONObject(j)
										.getString("AMOUNT"));
				                
				                item.setUp4(jsonArray2.getJSONObject(j)
										.getString("TIMES"));
				                
				                item.setUp5(jsonArray2.getJSONObject(j)
										.getString("STATE"));
				                
				                item.setUp6(jsonArray2.getJSONObject(j)
										.getString("USERIDKEY"));
				                
				                list.add(item);

							}

						}

						// setAdapter decides between the picker and a toast, because filtering may
						// leave no vouchers.
						setAdapter();

					} else {

						Toast.makeText(this, "亲～，暂无信息", Toast.LENGTH_LONG).show();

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

	/**
	 * Handles the submit reply: a false result shows a failure toast, the two literal contents
	 * messages are shown as they are, and any other reply stores the order keys and opens the
	 * payment dialog.
	 */
	@Override
	public void dataDownloadedSuccessfully4(Object data) {

		System.out.println("提交订单：" + data.toString());
		try {

			JSONArray jsonArray = new JSONArray(data.toString());
			for (int i = 0; i < jsonArray.length(); i++) {

				if (jsonArray.getJSONObject(i).getString("result")
						.equals("false")) {

					Toast.makeText(this, "亲～，订单提交失败，请稍后重试...", Toast.LENGTH_LONG).show();

				} else {

					if (jsonArray.getJSONObject(i).getString("contents")
							.equals("订单已过期")
							|| jsonArray.getJSONObject(i).getString("contents")
									.equals("该单已锁定")) {

						Toast.makeText(this,
								jsonArray.getJSONObject(i).getString("contents"),
								Toast.LENGTH_LONG).show();

					} else {

						JSONArray jsonArray2 = new JSONArray(jsonArray
								.getJSONObject(i).getString("data"));
						// Each pass overwrites the three order fields, so only the last element of
						// data is kept for the payment update.
						for (int j = 0; j < jsonArray2.length(); j++) {

							orderid = jsonArray2.getJSONObject(j).getString(
									"IDKEY");
							ordernumid = jsonArray2.getJSONObject(j)
									.getString("NUMID");
							orderperiod = jsonArray2.getJSONObject(j)
									.getString("PERIOD");

						}

						showDialog2(true);

						Toast.makeText(this, "订单提交成功，请选择支付方式", Toast.LENGTH_LONG).show();

					}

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
	 * Called only after list is rebuilt by the voucher reply; an empty filtered list shows a toast
	 * instead of the picker.
	 */
	private void setAdapter() {

		if (list.size() != 0) {
			showDialog(true);
		} else {

			Toast.makeText(this, "抵用劵已过期", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Created once and reused; each showDialog call replaces only its content view and layout.
	 */
	Dialog dialog = null;

	private void showDialog(boolean isGone) {

		View view = getLayoutInflater().inflate(
				R.layout.sorting_choose_dialog3, null);
		
		listview = (ListView) view.findViewById(R.id.listview);
		
		adapter = new KaJuanListAdapter(this, list,
				R.layout.farme_kajuan_item);
		
		listview.setAdapter(adapter);
		
		
		// Picking a voucher stores its key, shows its amount and expiry, and lowers amount by the
		// voucher value.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				if (list.get(position).getUp5().equals("已使用")) {
					
					Toast.makeText(JiaoLianSimpleAppointmentActivity.this, "亲～，该卡劵已使用...", Toast.LENGTH_LONG).show();

				
				} else {

					cardvolumeidkey = list.get(position).getUp1();
					
					voucherSelectButton.setText(list.get(position).getUp3() + "元");

					voucherSelectButton.setTextColor(Color.rgb(18, 109, 183));
					
					layout.setVisibility(View.VISIBLE);
					
					textView11.setText(list.get(position).getUp3());
					
					// Keeps the text before the first "T", so a date-time value such as "A T B"
					// shows only "A" as the validity.
					String[] times = list.get(position).getUp4().split("T");
					
					textView12.setText("有效期：" + times[0]);
					
					textView6.setVisibility(View.VISIBLE);
					
					textView6.setText("本单非动不可为您节省了" + Integer.parseInt(list.get(position).getUp3()) + "元");
					
					// Recomputed from the base price text each time, so picking a second voucher
					// does not subtract twice: a price of 100 with a 20 voucher gives "80".
					// Integer.parseInt throws on non-integer text such as "100.5".
					amount = Integer.parseInt(textView4.getText().toString().replace("预约价格：", "").replace("元", "")) - Integer.parseInt(list.get(position).getUp3()) + "";
					
					dialog.dismiss();					

				}

			}
		});

		// If the dialog is closed while no voucher was picked, the button still reads "选择", so the
		// voucher toggle is reset to unselected and the marker back to "否".
		view.findViewById(R.id.Cancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (voucherSelectButton.getText().toString().equals("选择")) {

							useVoucherOn = true;

							useVoucherToggle.setBackgroundResource(R.drawable.weixuanzhong);

							type = "否";
						}

						dialog.dismiss();
					}
				});

		if (dialog == null) {
			dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		}
		dialog.setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		Window window = dialog.getWindow();

		window.setWindowAnimations(R.style.main_menu_animstyle);

		WindowManager.LayoutParams wl = window.getAttributes();

		// The dialog window is stretched to full width and wraps its content height, with y set to
		// the display height; these settings are applied through onWindowAttributesChanged.
		wl.x = 0;
		wl.y = getWindowManager().getDefaultDisplay().getHeight();

		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

		dialog.onWindowAttributesChanged(wl);
		
		dialog.setCanceledOnTouchOutside(true);
		
		dialog.setCancelable(false);

		dialog.show();

	}

	Dialog dialog2 = null;

	/**
	 * Payment choice: the Alipay path registers this activity as listener so its result reaches
	 * ZhiFuState, while the WeChat path reports back through the stored value read in onResume.
	 * Both send the text "教练预约," followed by the current amount.
	 */
	private void showDialog2(boolean isGone) {

		View view = getLayoutInflater().inflate(
				R.layout.sorting_choose_dialog4, null);

		view.findViewById(R.id.zhifubao).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				zhiFuActivity = new ZhiFuActivity(JiaoLianSimpleAppointmentActivity.this, "教练预约," + amount);
				zhiFuActivity.setMemberListener(JiaoLianSimpleAppointmentActivity.this);
				zhiFuActivity.GotoZhi();
				
				dialog2.dismiss();
				
			}
		});
		
		view.findViewById(R.id.weixin).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				weiXinZhiFu = new WeiXinZhiFu(JiaoLianSimpleAppointmentActivity.this, "教练预约," + amount);
				weiXinZhiFu.AsyWeb();
								
				dialog2.dismiss();
				
			}
		});
		
		view.findViewById(R.id.Cancel).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				dialog2.dismiss();
				
			}
		});
		
		// Created once and reused, in the same way as the voucher dialog.
		if (dialog2 == null) {
			dialog2 = new Dialog(this, R.style.transparentFrameWindowStyle);
		}
		dialog2.setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		Window window = dialog2.getWindow();

		window.setWindowAnimations(R.style.main_menu_animstyle);

		WindowManager.LayoutParams wl = window.getAttributes();

		wl.x = 0;
		wl.y = getWindowManager().getDefaultDisplay().getHeight();

		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

		dialog2.onWindowAttributesChanged(wl);
		
		dialog2.setCanceledOnTouchOutside(true);
		
		dialog2.setCancelable(false);

		dialog2.show();

	}

	/**
	 * Drops the back button reference and asks the runtime for a garbage collection before the
	 * activity is destroyed.
	 */
	private void Clear() {

		backButton = null;

		System.gc();

	}

	@Override
	protected void onDestroy() {

		Clear();

		super.onDestroy();
	}

	/**
	 * Alipay result callback; only the exact success string sends the paid-status update, using
	 * the order keys stored from the submit reply.
	 */
	@Override
	public void ZhiFuState(String state, String memo) {

		if (state.equals("支付成功")) {

			Log.e("支付类型", "支付宝");
			
			Log.e("id", orderid);
			Log.e("numid", ordernumid);
			Log.e("period", orderperiod);
			Log.e("types", "0");
			Log.e("state", "已付款");
			Log.e("payment", "支付宝");
			jsonTask5 = new JsonTask5(this, "支付成功,更新订单中",
					"AppointmentService;"
					+ "id'" + orderid + ";numid'" + ordernumid + ";period'"
							+ orderperiod + ";types'1" + ";state'已付款;"
							+ "payment'支付宝;");
			jsonTask5.execute();

			jsonTask5.setDataDownloadListener(this);

		}
		
		if (state.equals("已取消支付")) {

			Toast.makeText(this, "已取消支付", Toast.LENGTH_LONG).show();
			
		}
		
		if (state.equals("支付失败")) {

			Toast.makeText(this, "支付失败", Toast.LENGTH_LONG).show();
			
		}

	}

	/**
	 * Shows a success toast for each non-false entry in the update reply; false entries are
	 * ignored without a message.
	 */
	@Override
	public void dataDownloadedSuccessfully5(Object data) {

		System.out.println("更改订单：" + data.toString());
		try {

			JSONArray jsonArray = new JSONArray(data.toString());
			for (int i = 0; i < jsonArray.length(); i++) {

				if (jsonArray.getJSONObject(i).getString("result")
						.equals("false")) {

				} else {

					Toast.makeText(this, "更新订单成功", Toast.LENGTH_LONG).show();

				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void dataDownloadFailed5() {

	}


}
