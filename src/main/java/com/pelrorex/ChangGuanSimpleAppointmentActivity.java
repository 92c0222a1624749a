/*
 * Shows one venue booking and takes it through order and payment: venue, slot and price details
 * come from the launching Intent, and JsonTask1 and JsonTask2 fetch two agreement texts for
 * preview. Ticking the coupon option and pressing the choose button loads the user's unused
 * coupons through JsonTask3 into a bottom dialog, and picking one lowers amount from the displayed
 * original price. Submitting needs the agreement box ticked, sends the order through JsonTask4,
 * stores the returned order keys and opens a payment chooser. The ZhiFuActivity result arrives in
 * ZhiFuState and the WeiXinZhiFu result is read in onResume, and both send JsonTask5 to mark the
 * order paid.
 */
package com.pelrorex;

import android.annotation.SuppressLint;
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Each numbered DataDownloadListListener callback pair receives the reply of the JsonTask with the
 * same number, and ZhiFuListener receives the ZhiFuActivity payment result.
 */
public class ChangGuanSimpleAppointmentActivity extends Activity implements ZhiFuListener,View.OnClickListener,
																DataDownloadListListener1,DataDownloadListListener2,
																DataDownloadListListener3,DataDownloadListListener4,DataDownloadListListener5{
	private Intent intent			= null;
	
	private JsonTask1 jsonTask1= null;
	private JsonTask2 jsonTask2= null;
	private JsonTask3 jsonTask3= null;
	private JsonTask4 jsonTask4= null;
	private JsonTask5 jsonTask5= null;
	private KaJuanListAdapter adapter   	= null;
	
	private Button bt1					= null;
	private Button bt2					= null;
	private Button bt3					= null;
	private Button bt4					= null;
	private Button bt5					= null;
	private Button btt1					= null;
	private Button btt2					= null;
	RelativeLayout layout   			= null;
	ListView listview		  			= null;
	Button buxian						= null;
	Button btDistance   				= null;   
    Button btPrice		  			    = null;   
    Button btScore		  		  		= null; 

	private TextView textView1			= null;
	private TextView textView2			= null;
	private TextView textView3			= null;
	private TextView textView4			= null;
	private TextView textView5			= null;
	private TextView textView6			= null;
	private TextView textView7			= null;
	private TextView textView8			= null;
	private TextView textView9			= null;
	private TextView textView10			= null;
	private TextView textView11			= null;
	private TextView textView12			= null;

	
	private ImageView img1				= null;
	private ImageView img2				= null;
	
	/**
	 * Toggle state of the coupon checkbox bt2: true means the next click ticks it, false means the
	 * next click unticks it and clears any chosen coupon.
	 */
	private boolean is					= true;
	/**
	 * Toggle state of the agreement checkbox bt4, mirrored into type2.
	 */
	private boolean is2					= true;
	
	/**
	 * "是" or "否" for the coupon checkbox; submitted as cardvolumeyesorno and required to be "是"
	 * before coupons can be loaded.
	 */
	private String type					= "否";
	/**
	 * 1 while the agreement box is ticked; submit only proceeds when it is 1.
	 */
	private int type2					= 0;
	/**
	 * Comma-split result of GetData.getMyMessage; element 0 is sent as the user key in the coupon
	 * query and the order.
	 */
	private String[] Mymessage			= null;
	
	//图片显示  
	private ImageLoader imageLoader		= null;
	private List<listDate> list 		= null;  
	
	//界面数据
	private String Id					= null;
	private String title				= null;
	private String jianjie				= null;
	private String numid				= null;
	private String period				= null;
	/**
	 * Starts as the Intent's price, is replaced by price minus coupon when a coupon is picked, and
	 * is restored from textView5 when the coupon option is unticked; the order and both payment
	 * calls send its current value.
	 */
	private String amount				= null;           
	private String types				= "0";
	private String timess				= null;
	private String field				= null;
	private String project				= "nil";                   
	/**
	 * "nil" while no coupon is chosen; otherwise the chosen coupon's IDKEY, and turned into "0"
	 * just before submit.
	 */
	private String cardvolumeidkey		= "nil";
	//解析数据
	private String xing					= null;
	private String imgurl				= null;
	/**
	 * Full texts of the two agreements, kept so btt1 and btt2 can pass them to
	 * AllShengMingActivity; null until the matching download arrives.
	 */
	private String va1	                = null;          
	private String va2	                = null;     
	private String lats					= null;
	//设置数据
	private String telephone				= null;    //电话
	/**
	 * Set to the picked coupon's AMOUNT and back to "nil" when the coupon option is unticked.
	 */
	private String cardvolumeyesorno	= "nil";   //卡卷
	
	
	//订单号
	private String orderid				= null;
	private String ordernumid			= null;
	private String orderperiod			= null;
	
	private WeiXinZhiFu weiXinZhiFu                   = null;  
	private ZhiFuActivity zhiFuActivity                = null;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_changguansimpleappointmentcon);
		// Element 0 of this split is used as the user key, so the stored message must hold at
		// least one comma-separated field.
		Mymessage = GetData.getMyMessage(this).split(",");
		
		imageLoader    			= new ImageLoader(this);  
		intent = this.getIntent();
		Id                     =  intent.getStringExtra("Id");
		title                  =  intent.getStringExtra("title");
		jianjie                =  intent.getStringExtra("jianjie");
		xing                   =  intent.getStringExtra("xing");
		lats               	   =  intent.getStringExtra("lats");
		imgurl                 =  intent.getStringExtra("imgurl");
		telephone              =  intent.getStringExtra("telephone");
		amount                 =  intent.getStringExtra("amount");
		numid                  =  intent.getStringExtra("numid");
		period                 =  intent.getStringExtra("period");
		types                  =  intent.getStringExtra("types");
		timess                 =  intent.getStringExtra("timess");
		field                  =  intent.getStringExtra("field");
		project                =  intent.getStringExtra("project");
		
		// init reads the intent field, so it has to run after intent is assigned above.
		init();
		// Requests use a service name followed by key'value pairs ended by semicolons; the same
		// format is used for all five tasks in this class.
		jsonTask1  = new JsonTask1(this, "nil", "UserAgreementService;title'平台声明;");
		jsonTask1.execute();
		jsonTask1.setDataDownloadListener(this);
		
		jsonTask2  = new JsonTask2(this, "nil", "UserAgreementService;title'友情提示;");
		jsonTask2.execute();
		jsonTask2.setDataDownloadListener(this);
	}
    
  	@SuppressLint("UseValueOf")
  	private void init(){
  		layout   			= (RelativeLayout)findViewById(R.id.ll);
		
  		img1 				= (ImageView)findViewById(R.id.img);
  		img2 				= (ImageView)findViewById(R.id.img2);
  		
  		textView1 			= (TextView) findViewById(R.id.tv1);
  		textView2 			= (TextView) findViewById(R.id.tv2);
  		textView3 			= (TextView) findViewById(R.id.tv3);
  		textView4 			= (TextView) findViewById(R.id.tv4);
  		textView5 			= (TextView) findViewById(R.id.tv5);
  		textView6 			= (TextView) findViewById(R.id.tv6);
  		textView7 			= (TextView) findViewById(R.id.tv7);
  		textView8 			= (TextView) findViewById(R.id.tv8);
  		textView9 			= (TextView) findViewById(R.id.tv9);
  		textView10 			= (TextView) findViewById(R.id.tv10);
  		textView11 			= (TextView) findViewById(R.id.ttv1);
  		textView12 			= (TextView) findViewById(R.id.ttv2);
		
  		bt1 				= (Button)findViewById(R.id.back);
  		bt2 				= (Button)findViewById(R.id.bt1);
  		bt3 				= (Button)findViewById(R.id.bt2);
  		bt4 				= (Button)findViewById(R.id.bt3);
  		bt5 				= (Button)findViewById(R.id.bt4);
  		btt1 				= (Button)findViewById(R.id.btt1);
  		btt2 				= (Button)findViewById(R.id.btt2);
  		
  		btt1.setOnClickListener(this);
  		btt2.setOnClickListener(this);
  		bt1.setOnClickListener(this);
  		bt2.setOnClickListener(this);
  		bt3.setOnClickListener(this);
  		bt4.setOnClickListener(this);
  		bt5.setOnClickListener(this);
  		
  		Id                     =  intent.getStringExtra("Id");
  		title                  =  intent.getStringExtra("title");
  		jianjie                =  intent.getStringExtra("jianjie");
  		xing                   =  intent.getStringExtra("xing");
  		lats               	   =  intent.getStringExtra("lats");
  		imgurl                 =  intent.getStringExtra("imgurl");
  		telephone              =  intent.getStringExtra("telephone");
  		amount                 =  intent.getStringExtra("amount");
  		numid                  =  intent.getStringExtra("numid");
  		period                 =  intent.getStringExtra("period");
  		types                  =  intent.getStringExtra("types");
  		timess                 =  intent.getStringExtra("timess");
  		field                  =  intent.getStringExtra("field");
  		project                =  intent.getStringExtra("project");

  		textView1.setText(title);
	  	textView2.setText(jianjie);
	  	  
	  	// lats is "latitude,longitude"; an empty string skips the distance math and shows "< 0km".
	  	if(!lats.equals("")){
  	  		String[] Lat = lats.split(",");
  	  		DecimalFormat decimalFormat=new DecimalFormat("0");
  	  		// Distance from the stored user position to the venue is rounded to whole km by
  	  		// DecimalFormat("0") (half-even), e.g. 2.6 becomes 3 and 0.4 becomes 0.
  	  		int km = Integer.parseInt(decimalFormat.format(new Double(RandomUtil.GetDistance(new Double(GetData.getLat(this)).doubleValue(),new Double(GetData.getLong(this)).doubleValue(),new Double(Lat[0]).doubleValue(),new Double(Lat[1]).doubleValue())).doubleValue()));
  	  		// A rounded 0 is shown as 1, so a venue 0.4 km away reads "<1km".
  	  		if(km == 0){
  		  		km = 1;
  	  		}
  	  		textView3.setText("<"+km + "km");
	  	}else{
  	  		textView3.setText("< 0km");
	  	}
	  	// imgurl is a relative path appended to the shared image base URL.
	  	imageLoader.DisplayImage(RandomUtil.imgUrl + imgurl, img1);
	  	xing(xing);
	  	
	  	// "nil" marks a slot with no time, so the row is hidden rather than shown blank.
	  	if(timess.equals("nil")){
			textView4.setVisibility(View.GONE);
		}else{  	
		  	textView4.setText("预约时间："+timess);
		  	textView4.setVisibility(View.VISIBLE);
		}
	  	// This text is the only record of the original price: coupon selection and coupon clearing
	  	// both parse it back by stripping "预约价格：" and "元", so its format must stay in step with
	  	// those parsers.
	  	textView5.setText("预约价格："+amount+"元");
	  	
	  	
	  	if(field.equals("nil")){
			textView6.setVisibility(View.GONE);
		}else{  	
			textView6.setText("预约场地："+field);
		  	textView6.setVisibility(View.VISIBLE);
		}
	  	
	 	textView7.setText("联系电话："+telephone);
	  	// The savings line stays hidden until a coupon is picked from the dialog.
	  	textView8.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case  R.id.back:   
				this.finish();
			break;
		// Layout id bt1 belongs to field bt2, the coupon checkbox; the ids are shifted by one
		// against the field names.
		case  R.id.bt1:   
			if(is){
				bt2.setBackgroundResource(R.drawable.xuanzhong);
				type = "是";
			}else{
				bt2.setBackgroundResource(R.drawable.weixuanzhong);
				type = "否";
				cardvolumeidkey = "nil";
				cardvolumeyesorno = "nil";
				bt3.setText("选择");
				bt3.setTextColor(Color.rgb(117, 115, 115));
				textView8.setVisibility(View.GONE);
				layout.setVisibility(View.GONE);
				// Restores the undiscounted price, e.g. "预约价格：120元" yields "120".
				amount = textView5.getText().toString().replace("预约价格：", "").replace("元", "");//归还原价
			}
			is = !is;
			break;
		// Layout id bt2 is the choose-coupon button bt3; it only loads when the checkbox is
		// ticked, clears the previous list first and asks for up to 100 coupons on page 1.
		case  R.id.bt2:   
				if(type.equals("是")){
					if(list != null){
						list.clear();
						if(adapter != null){
							adapter._Items.clear();
						}
					}
					jsonTask3  = new JsonTask3(this, "获取中", "MyCardVolumeListService;userid'"+Mymessage[0]+";pgsiz'100;pages'1;");
					jsonTask3.execute();
					jsonTask3.setDataDownloadListener(this);
				}
			break;
		// Layout id bt3 is the agreement checkbox bt4.
		case  R.id.bt3:   
			if(is2){
				bt4.setBackgroundResource(R.drawable.xuanzhong);
				type2 = 1;
			}else{
				bt4.setBackgroundResource(R.drawable.weixuanzhong);
				type2 = 0;
			}
			is2 = !is2;
			break;
		// Layout id bt4 is the submit button bt5.
		case  R.id.bt4:   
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
				if(type2 == 1){
					
					// "nil" placeholders become "0" for numeric fields and "无" (none) for text
					// fields; the fields keep these values afterwards, so a repeat submit sends
					// the same substituted text.
					if(numid.equals("nil"))
						numid = "0";
					if(period.equals("nil"))
						period = "无";
					if(timess.equals("nil"))
						timess = "无";
					if(field.equals("nil"))
						field = "无";
					if(project.equals("nil"))
						project = "无";
					if(cardvolumeidkey.equals("nil"))
						cardvolumeidkey = "0";
					
					// The order is always created with state 未付款 (unpaid); payment later changes
					// it through JsonTask5.
					jsonTask4  = new JsonTask4(this, "提交订单中", "submitService;id'"+Mymessage[0]+
																  ";userid'"+Id+
																  ";numid'"+numid+
																  ";period'"+period+	
																  ";types'"+types+	
																  ";amount'"+amount+
																  ";times'"+timess+
																  ";field'"+field+	
																  ";project'"+project+	
																  ";cardvolumeidkey'"+cardvolumeidkey+	
																  ";cardvolumeyesorno'"+type+	
																  ";state'未付款"+
																  ";");
					jsonTask4.execute();
					jsonTask4.setDataDownloadListener(this);
				}else{
					Toast.makeText(ChangGuanSimpleAppointmentActivity.this, "亲～，请先同意平台声明", Toast.LENGTH_LONG).show();
				}
			break;
		// Opens the full first agreement; va1 is still null if JsonTask1 has not answered yet.
		case  R.id.btt1:   
			intent = new Intent(this,AllShengMingActivity.class);
			intent.putExtra("va1", va1);
			intent.putExtra("va2", "平台声明");
			startActivity(intent);
			break;
		case  R.id.btt2:   
			intent = new Intent(this,AllShengMingActivity.class);
			intent.putExtra("va1", va2);
			intent.putExtra("va2", "友情提示");
			startActivity(intent);
			break;
		}
	}

	/**
	 * Maps a star string to a rating image: "" and "0" give p0, "1" to "5" give p1 to p5, and any
	 * other value also gives p5.
	 */
	private void xing(String xingxing){
		//设置图片
		if(xingxing.equals("")){
			img2.setBackgroundResource(R.drawable.p0);
		}else if(xingxing.equals("0")){
			img2.setBackgroundResource(R.drawable.p0);
		}else if(xingxing.equals("1")){
			img2.setBackgroundResource(R.drawable.p1);
		}else if(xingxing.equals("2")){
			img2.setBackgroundResource(R.drawable.p2);
		}else if(xingxing.equals("3")){
			img2.setBackgroundResource(R.drawable.p3);
		}else if(xingxing.equals("4")){
			img2.setBackgroundResource(R.drawable.p4);
		}else if(xingxing.equals("5")){
			img2.setBackgroundResource(R.drawable.p5);
		}else{
			img2.setBackgroundResource(R.drawable.p5);
		}
	}	

	@Override
	protected void onResume() {
		super.onResume();
		Log.e("ChangGuanSimpleAppointmentActivity onPayFinish, errCode = ", GetData.getWeiXin(this));
		if(!GetData.getWeiXin(this).equals("")){
			if (GetData.getWeiXin(this).equals("0")) {
			
				Log.e("id", orderid);
				Log.e("numid", ordernumid);
				Log.e("period", orderperiod);	
				Log.e("types", "0");	
				Log.e("state", "已付款");
				Log.e("payment", "微支付");	
				
				// Uses the order keys saved from the JsonTask4 reply, so this only makes sense
				// after a successful submit.
				jsonTask5  = new JsonTask5(this, "支付成功,更新订单中", "AppointmentService;id'"+orderid+
						";numid'"+ordernumid+	
						";period'"+orderperiod+	
						";types'0"+	
						";state'已付款"+	
						";payment'微支付"+			
						";");
				jsonTask5.execute();
				jsonTask5.setDataDownloadListener(this);
			} else if (GetData.getWeiXin(this).equals("-1")) {
				Toast.makeText(ChangGuanSimpleAppointmentActivity.this, "支付失败", Toast.LENGTH_LONG).show();
			} else if(GetData.getWeiXin(this).equals("-2")){
				Toast.makeText(ChangGuanSimpleAppointmentActivity.this, "已取消支付", Toast.LENGTH_LONG).show();
			}
		}
		// Clearing the code after handling it keeps a later resume from sending the same paid
		// update again.
		SetData.setWeiXin(this,"");
	}
 	
	@Override
	public void dataDownloadedSuccessfully1(Object data) {
		System.out.println("平台声明："+data.toString());
		
		try {
			JSONArray jsonArray = new JSONArray(data.toString());
			
			for(int i=0 ; i<jsonArray.length() ; i++){
				if(jsonArray.getJSONObject(i).getString("result").equals("false")){
					
				}else{
					if(jsonArray.getJSONObject(i).getString("result").equals("false")){
						
					}else{
						va1 = jsonArray.getJSONObject(i).getString("contents");
						String contents = jsonArray.getJSONObject(i).getString("contents");
						// Preview is at most 140 characters plus "...": a 300-character text shows
						// its first 140, a 50-character text shows all 50, and both end in "...".
						textView9.setText(contents.substring(0, Math.min(140, contents.length())) + "...");
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void dataDownloadFailed1() {}

	@Override
	public void dataDownloadedSuccessfully2(Object data) {
		System.out.println("友情提示："+data.toString());
		
		try {
			JSONArray jsonArray = new JSONArray(data.toString());
			
			for(int i=0 ; i<jsonArray.length() ; i++){
				if(jsonArray.getJSONObject(i).getString("result").equals("false")){
					
				}else{
					if(jsonArray.getJSONObject(i).getString("result").equals("false")){
						
					}else{
						va2 = jsonArray.getJSONObject(i).getString("contents");
						String contents = jsonArray.getJSONObject(i).getString("contents");
						textView10.setText(contents.substring(0, Math.min(140, contents.length())) + "...");
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void dataDownloadFailed2() {}

	@Override
	public void dataDownloadedSuccessfully3(Object data) {
		System.out.println("卡劵数据："+data.toString());
		try {
			JSONArray jsonArray = new JSONArray(data.toString());
			
			for(int i=0 ; i<jsonArray.length() ; i++){
				if(jsonArray.getJSONObject(i).getString("result").equals("false")){
					
				}else{
					if(jsonArray.getJSONObject(i).getString("data").length()>2){
						list = new ArrayList<listDate>();
						JSONArray jsonArray2 = new JSONArray(jsonArray.getJSONObject(i).getString("data"));
						
						for(int j=0 ; j<jsonArray2.length() ; j++){
							// Only coupons whose STATE is 未使用 (unused) are kept; Up1 to Up6 hold
							// IDKEY, TITLE, AMOUNT, TIMES, STATE and USERIDKEY in that order.
							if(jsonArray2.getJSONObject(j).getString("STATE").equals("未使用")){
								listDate m = new listDate();
				    	  		
				    	  		m.setUp1(jsonArray2.getJSONObject(j).getString("IDKEY"));
				    	  		m.setUp2(jsonArray2.getJSONObject(j).getString("TITLE"));
				    	  		m.setUp3(jsonArray2.getJSONObject(j).getString("AMOUNT"));
				    	  		m.setUp4(jsonArray2.getJSONObject(j).getString("TIMES"));
				    	  		m.setUp5(jsonArray2.getJSONObject(j).getString("STATE"));
				    	  		m.setUp6(jsonArray2.getJSONObject(j).getString("USERIDKEY"));
				    	  		list.add(m);
							}
						}
						// A non-empty array whose coupons are all used leaves list empty, which
						// setAdapter reports as expired.
						setAdapter();
					}else{
						Toast.makeText(ChangGuanSimpleAppointmentActivity.this, "亲～，暂无信息", Toast.LENGTH_LONG).show();
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void dataDownloadFailed3() {}

	@Override
	public void dataDownloadedSuccessfully4(Object data) {
		System.out.println("提交订单："+data.toString());
		try {
			JSONArray jsonArray = new JSONArray(data.toString());
			
			for(int i=0 ; i<jsonArray.length() ; i++){
				if(jsonArray.getJSONObject(i).getString("result").equals("false")){
					Toast.makeText(ChangGuanSimpleAppointmentActivity.this, "亲～，订单提交失败，请稍后重试...", Toast.LENGTH_LONG).show();
				}else{
					if(jsonArray.getJSONObject(i).getString("contents").equals("订单已过期")||
					   jsonArray.getJSONObject(i).getString("contents").equals("该单已锁定")){
						Toast.makeText(ChangGuanSimpleAppointmentActivity.this, jsonArray.getJSONObject(i).getString("contents"), Toast.LENGTH_LONG).show();
					}else{
						JSONArray jsonArray2 = new JSONArray(jsonArray.getJSONObject(i).getString("data"));
						// If the data array holds several rows, the last row's keys are kept.
						for(int j=0 ; j<jsonArray2.length() ; j++){
							orderid         = jsonArray2.getJSONObject(j).getString("IDKEY");
							ordernumid      = jsonArray2.getJSONObject(j).getString("NUMID");
							orderperiod     = jsonArray2.getJSONObject(j).getString("PERIOD");
						}
						showDialog2(true);
						Toast.makeText(ChangGuanSimpleAppointmentActivity.this, "订单提交成功，请选择支付方式", Toast.LENGTH_LONG).show();
						// Returning here stops after the first successful entry, so the payment
						// dialog opens only once.
						return;
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void dataDownloadFailed4() {}
	
  	/**
  	 * Expects list already filled by dataDownloadedSuccessfully3; an empty list gives a toast
  	 * instead of the dialog.
  	 */
  	private void setAdapter(){
  		if(list.size()==0){
			//暂无信息
    		Toast.makeText(ChangGuanSimpleAppointmentActivity.this, "抵用劵已过期", Toast.LENGTH_LONG).show();
		}else{
			showDialog(true);
		}
	}
 	
	
	Dialog dialog = null; 
  	/**
  	 * One Dialog instance is created on first use and reused, with fresh content, a fresh adapter
  	 * and fresh listeners set on each call.
  	 */
  	private void showDialog(final boolean isGone){
  		final View view = getLayoutInflater().inflate(R.layout.sorting_choose_dialog3, null);
  		listview = (ListView)view.findViewById(R.id.listview);
  		
  		adapter = new KaJuanListAdapter(this, list, R.layout.farme_kajuan_item);
  		listview.setAdapter(adapter);
  		
  		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
  	  	
  	  		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
  	  			Log.e(list.get(position).getUp3(), list.get(position).getUp3());
  	  			// cardvolumeidkey and the savings text come from the tapped row, and bt3 shows the
  	  			// coupon value, e.g. "20元".
  	  			cardvolumeidkey = list.get(position).getUp1();
  	  			cardvolumeyesorno = list.get(position).getUp3();
  	  			bt3.setText(list.get(position).getUp3() + "元");
  	  			bt3.setTextColor(Color.rgb(18, 109, 183));
  	  			
  	  			layout.setVisibility(View.VISIBLE);
  	  			textView8.setVisibility(View.VISIBLE);
  	  			
  	  			textView11.setText(list.get(position).getUp3());
  	  			
  	  			// Keeps only the text before the first "T" of the coupon's TIMES value, i.e. the
  	  			// date part of a date-time stamp.
  	  			String[] times = list.get(position).getUp4().split("T");
  	  			textView12.setText("有效期："+times[0]);
  	  			
  	  			textView8.setText("本单非动不可为您节省了"+Integer.parseInt(list.get(position).getUp3())+"元");
  	  			
  	  			//计算实付款（从原价减，再选一张不会重复减）
  	  			amount = (Integer.parseInt(textView5.getText().toString().replace("预约价格：", "").replace("元", "")) - Integer.parseInt(list.get(position).getUp3()))+"";
  	  			
  	  			dialog.dismiss();
  	  		}
  	  	});
  	  
  		// Closing without a pick (bt3 still reads "选择") unticks the coupon checkbox and resets is
  		// so the next click ticks it again.
  		view.findViewById(R.id.Cancel).setOnClickListener(new View.OnClickListener() {
  			public void onClick(View v) {
  				if(bt3.getText().toString().equals("选择")){
  					is = true;
					bt2.setBackgroundResource(R.drawable.weixuanzhong);
					type = "否";
				}
  	  			dialog.dismiss();
  			}
  		});
  		
  		//定义Diaog布局和参数，调用对象的show()方法  
  		if(dialog == null)
  		{
  			dialog  = new Dialog(this,R.style.transparentFrameWindowStyle);
  		}
  		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
  		Window window = dialog.getWindow();
  		// 设置显示动画  
  		window.setWindowAnimations(R.style.main_menu_animstyle);
  		WindowManager.LayoutParams wl =window.getAttributes();
  		wl.x = 0;
  		// Setting y to the screen height pushes the dialog to the bottom edge, and the full-parent
  		// width stretches it across the screen.
  		wl.y = getWindowManager().getDefaultDisplay().getHeight();
  		// 以下这两句是为了保证按钮可以水平满屏  
  		wl.width = ViewGroup.LayoutParams.FILL_PARENT;  
  		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;  
  		// 设置显示位置
  		dialog.onWindowAttributesChanged(wl);
  		// 设置点击外围解散 
  		dialog.setCanceledOnTouchOutside(true);
  		//隐藏返回键  
  		dialog.setCancelable(false);
  		//显示对话框  
  		dialog.show();
  	}
  	

	Dialog dialog2 = null; 
  	/**
  	 * Payment chooser shown after a successful submit; both options charge the current amount, so
  	 * any coupon discount is included.
  	 */
  	private void showDialog2(final boolean isGone){
  		final View view = getLayoutInflater().inflate(R.layout.sorting_choose_dialog4, null);

  		//支付宝
  		view.findViewById(R.id.zhifubao).setOnClickListener(new View.OnClickListener() {
  			public void onClick(View v) {
  				// The listener is registered so this activity's ZhiFuState receives the outcome.
  				zhiFuActivity = new ZhiFuActivity(ChangGuanSimpleAppointmentActivity.this,"场馆预约,"+amount);
  				zhiFuActivity.setMemberListener(ChangGuanSimpleAppointmentActivity.this);//监听支付是否成功
  				zhiFuActivity.GotoZhi();
  	  			dialog2.dismiss();
  			}
  		});
  		//微信
  		view.findViewById(R.id.weixin).setOnClickListener(new View.OnClickListener() {
  			public void onClick(View v) {
  				// This path reports its result through the stored code that onResume reads, not
  				// through a listener.
  				weiXinZhiFu = new WeiXinZhiFu(ChangGuanSimpleAppointmentActivity.this,"场馆预约,"+amount);
  				weiXinZhiFu.AsyWeb();
  	  			dialog2.dismiss();
  			}
  		});
  		//取消
  		view.findViewById(R.id.Cancel).setOnClickListener(new View.OnClickListener() {
  			public void onClick(View v) {
  	  			dialog2.dismiss();
  			}
  		});
  		
  		//定义Diaog布局和参数，调用对象的show()方法  
  		if(dialog2 == null)
  		{
  			dialog2  = new Dialog(this,R.style.transparentFrameWindowStyle);
  		}
  		dialog2.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
  		Window window = dialog2.getWindow();
  		// 设置显示动画  
  		window.setWindowAnimations(R.style.main_menu_animstyle);
  		WindowManager.LayoutParams wl =window.getAttributes();
  		wl.x = 0;
  		wl.y = getWindowManager().getDefaultDisplay().getHeight();
  		// 以下这两句是为了保证按钮可以水平满屏  
  		wl.width = ViewGroup.LayoutParams.FILL_PARENT;  
  		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;  
  		// 设置显示位置
  		dialog2.onWindowAttributesChanged(wl);
  		// 设置点击外围解散 
  		dialog2.setCanceledOnTouchOutside(true);
  		//隐藏返回键  
  		dialog2.setCancelable(false);
  		//显示对话框  
  		dialog2.show();
  	}
  	
  	/**
  	 * Called from onDestroy before the superclass teardown.
  	 */
  	private void Clear()
	{
		bt1 = null;
		System.gc();
	}
  	
	@Override
	protected void onDestroy() {
		Clear();
		super.onDestroy();
	}

	@Override
	public void dataDownloadedSuccessfully5(Object data) {
		System.out.println("更改订单："+data.toString());
		try {
			JSONArray jsonArray = new JSONArray(data.toString());
			
			for(int i=0 ; i<jsonArray.length() ; i++){
				if(!jsonArray.getJSONObject(i).getString("result").equals("false")){
					Toast.makeText(ChangGuanSimpleAppointmentActivity.this, "更新订单成功", Toast.LENGTH_LONG).show();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void dataDownloadFailed5() {}

	@Override
	public void ZhiFuState(String state, String memo) {
		if(state.equals("支付成功")){
			Log.e("支付类型", "支付宝");
			
			Log.e("id", orderid);
			Log.e("numid", ordernumid);
			Log.e("period", orderperiod);	
			Log.e("types", "0");	
			Log.e("state", "已付款");
			Log.e("payment", "支付宝");	
			
			jsonTask5  = new JsonTask5(this, "支付成功,更新订单中", "AppointmentService;id'"+orderid+
					";numid'"+ordernumid+	
					";period'"+orderperiod+	
					";types'0"+	
					";state'已付款"+	
					";payment'支付宝"+			
					";");
			jsonTask5.execute();
			jsonTask5.setDataDownloadListener(this);
		}
		if(state.equals("已取消支付")){
			Toast.makeText(ChangGuanSimpleAppointmentActivity.this, "已取消支付", Toast.LENGTH_LONG).show();
		}
		if(state.equals("支付失败")){
			Toast.makeText(ChangGuanSimpleAppointmentActivity.this, "支付失败", Toast.LENGTH_LONG).show();
		}
	}
}
