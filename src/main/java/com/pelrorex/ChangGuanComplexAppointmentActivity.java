/*
 * Lets a user pick one of seven days (today plus the next six), loads that day's per-venue,
 * per-hour slot data for the venue id passed in the launching Intent, and forwards a chosen free
 * slot to ChangGuanSimpleAppointmentActivity. onResume and the day buttons go through AsyWeb,
 * which clears the grid and starts JsonTask1. dataDownloadedSuccessfully1 parses the reply into
 * list, and setAdapter lays it out as one column per venue. The adapter reports taps to
 * onMemberSelected3, which stores the pick in the selection fields and in tv1. The next button
 * starts JsonTask2 for the server time, and dataDownloadedSuccessfully2 uses that time to either
 * open the next screen or report that the slot has passed.
 */
package com.pelrorex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrorex.Controls.CustomDialog;
import com.pelrorex.Interface.DataDownloadListListener1;
import com.pelrorex.Interface.DataDownloadListListener2;
import com.pelrorex.Interface.MemberListener3;
import com.pelrorex.asytask.JsonTask1;
import com.pelrorex.asytask.JsonTask2;
import com.pelrorex.baseadapter.ChangGuanComplexAppointmentListAdapter;
import com.pelrorex.entity.listDate;
import com.pelrorex.util.RandomUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Implements MemberListener3 for taps coming from the grid adapter, OnClickListener for the nine
 * buttons, and one download listener for each of the two JsonTask types.
 */
public class ChangGuanComplexAppointmentActivity extends Activity implements
		MemberListener3, View.OnClickListener, DataDownloadListListener1, DataDownloadListListener2{
	/**
	 * bt1 is the back button (R.id.back), bt2 to bt8 are the day buttons R.id.bt1 to R.id.bt7 for
	 * day offsets 0 to 6, and bt9 is the next button, so each day field's number is one ahead of
	 * its view id.
	 */
	private Button bt1=null;
    private Button bt2=null;
    private Button bt3=null;
    private Button bt4=null;
    private Button bt5=null;
    private Button bt6=null;
    private Button bt7=null;
    private Button bt8=null;
    private Button bt9=null;
   /**
    * Shows the current pick, and its text doubles as the selection flag: the next button treats
    * any text other than exactly 您选择的是： as a made selection.
    */
   private TextView tv1=null;
   /**
    * Made visible when the chosen day has venue rows and made invisible when it has none or the
    * server reports failure.
    */
   private LinearLayout layout=null;
   /**
    * Selected date as returned by RandomUtil.getDay; it is sent as todaytime in the request and
    * becomes the date part of timess.
    */
   private String times=null;
   ChangGuanComplexAppointmentListAdapter complexAppointmentListAdapter=null;
   private JsonTask1 jsonTask1=null;
   /**
    * One listDate per venue from the last successful load; the pos passed to onMemberSelected3
    * indexes into it, so it must match the list the adapter was built with.
    */
   private List<listDate> list=null;
   private Intent intent=null;
   GridView gridView;
   private String Id=null;
   /**
    * numid, period, amount and field are set only when a free slot is picked and are passed on
    * unchanged as extras.
    */
   private String numid=null;
   private String period=null;
   private String amount=null;
   private String types="0";
   /**
    * Date, week and slot text of the pick, later split apart again in dataDownloadedSuccessfully2.
    */
   private String timess=null;
   private String field=null;
   /**
    * Passed on as the project extra; nothing in this class changes it from nil.
    */
   private String project="nil";
   private JsonTask2 jsonTask2=null;
   /**
    * title through telephone come from the launching Intent and are only logged and passed on to
    * the next screen.
    */
   private String title=null;
   private String jianjie=null;
   private String xing=null;
   private String imgurl=null;
   private String lats=null;
   private String telephone=null;
   @Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.activity_changguancomplexappointment);
	intent=getIntent();
	Id=intent.getStringExtra("Id");
	title=intent.getStringExtra("title");
	jianjie=intent.getStringExtra("jianjie");
	xing=intent.getStringExtra("xing");
	lats=intent.getStringExtra("lats");
	imgurl=intent.getStringExtra("imgurl");
	telephone=intent.getStringExtra("telephone");
	init();
	// times has to be set here because onResume, which runs after onCreate, sends it in the first
	// request.
	times=RandomUtil.getDay(0, RandomUtil.getCurrentDate());
}

/**
 * Binds the views, labels the day buttons and routes all nine buttons to onClick; no day is
 * highlighted until one is tapped.
 */
private void init() {
	layout=(LinearLayout) findViewById(R.id.lll2);
	tv1=(TextView) findViewById(R.id.tv1);
	gridView=(GridView) findViewById(R.id.grid);
	gridView.setFocusable(false);
	bt1=(Button) findViewById(R.id.back);
    bt2=(Button) findViewById(R.id.bt1);
    bt3=(Button) findViewById(R.id.bt2);
    bt4=(Button) findViewById(R.id.bt3);
    bt5=(Button) findViewById(R.id.bt4);
    bt6=(Button) findViewById(R.id.bt5);
    bt7=(Button) findViewById(R.id.bt6);
    bt8=(Button) findViewById(R.id.bt7);
    bt9=(Button) findViewById(R.id.next);
    // Each label is a day name over the date: bt2 shows 今天 (today), and the others show 周 plus
    // RandomUtil.getWeek of the date for offsets 1 to 6.
    bt2.setText("今天"+"\n"+RandomUtil.getDay(0, RandomUtil.getCurrentDate()));
	bt3.setText("周"+RandomUtil.getWeek(RandomUtil.getDay(1, RandomUtil.getCurrentDate()))+"\n"+RandomUtil.getDay(1, RandomUtil.getCurrentDate()));
	bt4.setText("周"+RandomUtil.getWeek(RandomUtil.getDay(2, RandomUtil.getCurrentDate()))+"\n"+RandomUtil.getDay(2, RandomUtil.getCurrentDate()));
	bt5.setText("周"+RandomUtil.getWeek(RandomUtil.getDay(3, RandomUtil.getCurrentDate()))+"\n"+RandomUtil.getDay(3, RandomUtil.getCurrentDate()));
	bt6.setText("周"+RandomUtil.getWeek(RandomUtil.getDay(4, RandomUtil.getCurrentDate()))+"\n"+RandomUtil.getDay(4, RandomUtil.getCurrentDate()));
	bt7.setText("周"+RandomUtil.getWeek(RandomUtil.getDay(5, RandomUtil.getCurrentDate()))+"\n"+RandomUtil.getDay(5, RandomUtil.getCurrentDate()));
	bt8.setText("周"+RandomUtil.getWeek(RandomUtil.getDay(6, RandomUtil.getCurrentDate()))+"\n"+RandomUtil.getDay(6, RandomUtil.getCurrentDate()));
   bt1.setOnClickListener(ChangGuanComplexAppointmentActivity.this);
   bt2.setOnClickListener(ChangGuanComplexAppointmentActivity.this);
   bt3.setOnClickListener(ChangGuanComplexAppointmentActivity.this);
   bt4.setOnClickListener(ChangGuanComplexAppointmentActivity.this);
   bt5.setOnClickListener(ChangGuanComplexAppointmentActivity.this);
   bt6.setOnClickListener(ChangGuanComplexAppointmentActivity.this);
   bt7.setOnClickListener(ChangGuanComplexAppointmentActivity.this);
   bt8.setOnClickListener(ChangGuanComplexAppointmentActivity.this);
   bt9.setOnClickListener(ChangGuanComplexAppointmentActivity.this);
}
/**
 * Reloads on every resume, so returning from the next screen refreshes the slot states; the label
 * switches to 刷新中 only after an earlier load has created an adapter.
 */
@Override
protected void onResume() {
	super.onResume();
	if(complexAppointmentListAdapter==null){
		AsyWeb("获取中...");
		}else{
			AsyWeb("刷新中...");
		}
}
private void AsyWeb(String content) {
	// Empties the old rows and detaches the adapter first, so the grid shows nothing stale while
	// the request runs.
	if(list!=null){
		list.clear();
		gridView.setAdapter(null);
	}
	// The request is one string of semicolon-separated entries, each key joined to its value by an
	// apostrophe: here the venue Id and the selected date.
	jsonTask1=new JsonTask1(ChangGuanComplexAppointmentActivity.this, content,
			"GetVenuesNumService;venuesidkey'"+Id+";todaytime'"+times+";");
	jsonTask1.execute();
	jsonTask1.setDataDownloadListener(this);
	
}
@Override
public void onClick(View v) {
	switch (v.getId()) {
	case R.id.back:
		finish();
		break;
	// Each day case pairs index n with RandomUtil.getDay(n, ...), highlights that button and
	// reloads for that date; the earlier pick in tv1 and the selection fields is kept.
	case R.id.bt1:
		setonclick(0, R.drawable.cc2, R.drawable.cc1);
		times=RandomUtil.getDay(0, RandomUtil.getCurrentDate());
		AsyWeb("获取中...");
		break;
	case R.id.bt2:
		setonclick(1, R.drawable.cc2, R.drawable.cc1);
		times=RandomUtil.getDay(1, RandomUtil.getCurrentDate());
		AsyWeb("获取中...");
		break;
	case R.id.bt3:
		setonclick(2, R.drawable.cc2, R.drawable.cc1);
		times=RandomUtil.getDay(2, RandomUtil.getCurrentDate());
		AsyWeb("获取中...");
		break;
	case R.id.bt4:
		setonclick(3, R.drawable.cc2, R.drawable.cc1);
		times=RandomUtil.getDay(3, RandomUtil.getCurrentDate());
		AsyWeb("获取中...");
		break;
	case R.id.bt5:
		setonclick(4, R.drawable.cc2, R.drawable.cc1);
		times=RandomUtil.getDay(4, RandomUtil.getCurrentDate());
		AsyWeb("获取中...");
		break;
	case R.id.bt6:
		setonclick(5, R.drawable.cc2, R.drawable.cc1);
		times=RandomUtil.getDay(5, RandomUtil.getCurrentDate());
		AsyWeb("获取中...");
		break;
	case R.id.bt7:
		setonclick(6, R.drawable.cc2, R.drawable.cc1);
		times=RandomUtil.getDay(6, RandomUtil.getCurrentDate());
		AsyWeb("获取中...");
		break;
	case R.id.next:
		try {
			if(!tv1.getText().toString().equals("您选择的是：")){
				// Fetch the server time first; the result decides whether the slot can still be booked
				jsonTask2=new JsonTask2(ChangGuanComplexAppointmentActivity.this,"操作中","GetTime;");
				jsonTask2.execute();
				jsonTask2.setDataDownloadListener(this);
			}else{
				Toast.makeText(getApplicationContext(), "亲～ 你当前没有选择场馆...", Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		break;
	default:
		break;
	}
}
@Override
public void onMemberSelected3(int pos,String amount,String period,String times,String state) {
	if(state.equals("空闲")){
		numid=list.get(pos).getUp1();
		this.period=period;
	    this.amount=amount;
		types="0";
		// Example: with date D, week W and slot 09:00-10:00, timess becomes D(W) 09:00-10:00, the
		// layout that dataDownloadedSuccessfully2 parses back.
		timess=this.times+"("+RandomUtil.getWeek(this.times)+") "+times;
		field=list.get(pos).getUp2();
		AlertDialog.Builder alertbBuilder=new AlertDialog.Builder(ChangGuanComplexAppointmentActivity.this);
		alertbBuilder.setTitle("提示");
		alertbBuilder.setMessage("您选择的是："+list.get(pos).getUp2()+"\n时间段："+times+" "+"价格："+amount+"元");
		// The handler is empty; an AlertDialog dismisses itself when one of its buttons is
		// pressed.
		alertbBuilder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		alertbBuilder.create().show();
		// Moves tv1 away from the bare prompt, which is what lets the next button proceed.
		tv1.setText("您选择的是："+list.get(pos).getUp2()+"时间段："+times+"。"+"价格："+amount+"元");
		tv1.setTextSize(15);
	}else if(state.equals("忙碌")){
		Toast.makeText(getApplicationContext(), "亲～ 该场馆场馆忙碌中...", Toast.LENGTH_LONG).show();
	}else if(state.equals("已预约")){
		 Toast.makeText(getApplicationContext(), "亲～ 该场馆场馆已被预约...", Toast.LENGTH_LONG).show();
	}
}

@Override
public void dataDownloadedSuccessfully1(Object obj) {
	System.out.println("课程信息："+obj.toString());
	try {
		JSONArray jsonArray=new JSONArray(obj.toString());
		for(int i=0;i<jsonArray.length();i++){
			if(!jsonArray.getJSONObject(i).getString("result").equals("false")){
				if(jsonArray.getJSONObject(i).getString("data").length()>2){
					layout.setVisibility(View.VISIBLE);
					list=new ArrayList<listDate>();
					JSONArray jsonArray2=new JSONArray(jsonArray.getJSONObject(i).getString("data"));
					 for(int j=0;j<jsonArray2.length();j++){
						 // Copies one venue: IDKEY to up1, VENUESNAME to up2 and VENUESTIMES to
						 // up3. For each hour key from NINE to TWENTYTHREE, up4 to up48 hold its
						 // fit price, member price and state in that order, and up49 holds
						 // VENUESIDKEY. getString throws on a missing key, which ends the whole
						 // parse in the catch before setAdapter runs.
						 listDate myBean=new listDate();
						 myBean.setUp1(jsonArray2.getJSONObject(j).getString("IDKEY"));
						 myBean.setUp2(jsonArray2.getJSONObject(j).getString("VENUESNAME"));
						 myBean.setUp3(jsonArray2.getJSONObject(j).getString("VENUESTIMES"));
						 myBean.setUp4(jsonArray2.getJSONObject(j).getString("NINEFITPRICE"));
						 myBean.setUp5(jsonArray2.getJSONObject(j).getString("NINEMEMBERPRICE"));
						 myBean.setUp6(jsonArray2.getJSONObject(j).getString("NINESTATE"));
						 myBean.setUp7(jsonArray2.getJSONObject(j).getString("TENFITPRICE"));
						 myBean.setUp8(jsonArray2.getJSONObject(j).getString("TENMEMBERPRICE"));
						 myBean.setUp9(jsonArray2.getJSONObject(j).getString("TENSTATE"));
						 myBean.setUp10(jsonArray2.getJSONObject(j).getString("ELEVENFITPRICE"));
						 myBean.setUp11(jsonArray2.getJSONObject(j).getString("ELEVENMEMBERPRICE"));
						 myBean.setUp12(jsonArray2.getJSONObject(j).getString("ELEVENSTATE"));
						 myBean.setUp13(jsonArray2.getJSONObject(j).getString("TWELVEFITPRICE"));
						 myBean.setUp14(jsonArray2.getJSONObject(j).getString("TWELVEMEMBERPRICE"));
						 myBean.setUp15(jsonArray2.getJSONObject(j).getString("TWELVESTATE"));
						 myBean.setUp16(jsonArray2.getJSONObject(j).getString("THIRTEENFITPRICE"));
						 myBean.setUp17(jsonArray2.getJSONObject(j).getString("THIRTEENMEMBERPRICE"));
						 myBean.setUp18(jsonArray2.getJSONObject(j).getString("THIRTEENSTATE"));
						 myBean.setUp19(jsonArray2.getJSONObject(j).getString("FOURTEENFITPRICE"));
						 myBean.setUp20(jsonArray2.getJSONObject(j).getString("FOURTEENMEMBERPRICE"));
						 myBean.setUp21(jsonArray2.getJSONObject(j).getString("FOURTEENSTATE"));
						 myBean.setUp22(jsonArray2.getJSONObject(j).getString("FIFTEENFITPRICE"));
						 myBean.setUp23(jsonArray2.getJSONObject(j).getString("FIFTEENMEMBERPRICE"));
						 myBean.setUp24(jsonArray2.getJSONObject(j).getString("FIFTEENSTATE"));
						 myBean.setUp25(jsonArray2.getJSONObject(j).getString("SIXTEENFITPRICE"));
						 myBean.setUp26(jsonArray2.getJSONObject(j).getString("SIXTEENMEMBERPRICE"));
						 myBean.setUp27(jsonArray2.getJSONObject(j).getString("SIXTEENSTATE"));
						 myBean.setUp28(jsonArray2.getJSONObject(j).getString("SEVENTEENFITPRICE"));
						 myBean.setUp29(jsonArray2.getJSONObject(j).getString("SEVENTEENMEMBERPRICE"));
						 myBean.setUp30(jsonArray2.getJSONObject(j).getString("SEVENTEENSTATE"));
						 myBean.setUp31(jsonArray2.getJSONObject(j).getString("EIGHTEENFITPRICE"));
						 myBean.setUp32(jsonArray2.getJSONObject(j).getString("EIGHTEENMEMBERPRICE"));
						 myBean.setUp33(jsonArray2.getJSONObject(j).getString("EIGHTEENSTATE"));
						 myBean.setUp34(jsonArray2.getJSONObject(j).getString("NINETEENFITPRICE"));
						 myBean.setUp35(jsonArray2.getJSONObject(j).getString("NINETEENMEMBERPRICE"));
						 myBean.setUp36(jsonArray2.getJSONObject(j).getString("NINETEENSTATE"));
						 myBean.setUp37(jsonArray2.getJSONObject(j).getString("TWENTYFITPRICE"));
						 myBean.setUp38(jsonArray2.getJSONObject(j).getString("TWENTYMEMBERPRICE"));
						 myBean.setUp39(jsonArray2.getJSONObject(j).getString("TWENTYSTATE"));
						 myBean.setUp40(jsonArray2.getJSONObject(j).getString("TWENTYONEFITPRICE"));
						 myBean.setUp41(jsonArray2.getJSONObject(j).getString("TWENTYONEMEMBERPRICE"));
						 myBean.setUp42(jsonArray2.getJSONObject(j).getString("TWENTYONESTATE"));
						 myBean.setUp43(jsonArray2.getJSONObject(j).getString("TWENTYTWOFITPRICE"));
						 myBean.setUp44(jsonArray2.getJSONObject(j).getString("TWENTYTWOMEMBERPRICE"));
						 myBean.setUp45(jsonArray2.getJSONObject(j).getString("TWENTYTWOSTATE"));
						 myBean.setUp46(jsonArray2.getJSONObject(j).getString("TWENTYTHREEFITPRICE"));
						 myBean.setUp47(jsonArray2.getJSONObject(j).getString("TWENTYTHREEMEMBERPRICE"));
						 myBean.setUp48(jsonArray2.getJSONObject(j).getString("TWENTYTHREESTATE"));
						 myBean.setUp49(jsonArray2.getJSONObject(j).getString("VENUESIDKEY"));
						 list.add(myBean);
					 }
					 setAdapter();
				}else{
					layout.setVisibility(View.INVISIBLE);
					ShowDialog();
				}
			}else{
				layout.setVisibility(View.INVISIBLE);
				Toast.makeText(getApplicationContext(), "亲～ 暂无相关场馆信息...", Toast.LENGTH_LONG).show();
			}
		}
	} catch (JSONException e) {
		e.printStackTrace();
	}
	
}

@Override
public void dataDownloadFailed1() {
	
}
private void setAdapter(){
	// Sizes the grid so that all venues fit in one row. Each column is 100 dp wide plus 4 dp of
	// room for spacing. Example: 3 venues at density 2.0 give a grid width of 3*104*2 = 624 px and
	// a column width of 200 px.
	int size=list.size();
	int length=100;
	 
	  DisplayMetrics dm=new DisplayMetrics();
	  getWindowManager().getDefaultDisplay().getMetrics(dm);
	  float densityy=dm.density;
	  // One column per venue, laid out horizontally
	  int gridviewWidth=(int) (size * (length+4) * densityy);
	  int itemWidth=(int) (length * densityy);
	  LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
	  gridView.setLayoutParams(params);
	  gridView.setColumnWidth(itemWidth);
	  // setHorizontalSpacing takes pixels, so this 5 px gap is not scaled by density.
	  gridView.setHorizontalSpacing(5);
      // NO_STRETCH keeps every column at exactly itemWidth instead of spreading the columns to
      // fill the width.
      gridView.setStretchMode(GridView.NO_STRETCH); 
      gridView.setNumColumns(size);
	// A new adapter is built for each load, and registering this activity as its listener routes
	// taps to onMemberSelected3.
	complexAppointmentListAdapter=new ChangGuanComplexAppointmentListAdapter(ChangGuanComplexAppointmentActivity.this, list, R.layout.farme_changguangkecheng_item);
	complexAppointmentListAdapter.setMemberListener(ChangGuanComplexAppointmentActivity.this);
	gridView.setAdapter(complexAppointmentListAdapter);
}

/**
 * Marks day button bt(number+2) as selected with text color rgb(249,59,87) and background res1,
 * and resets the other six to rgb(94,94,94) and res2. Callers pass cc2 for the selected state and
 * cc1 for the others; a number outside 0 to 6 changes nothing.
 */
private void setonclick(int number,int res1,int res2){
	switch (number) {
	case 0:
		bt2.setTextColor(Color.rgb(249, 59, 87));
		bt3.setTextColor(Color.rgb(94, 94, 94));
		bt4.setTextColor(Color.rgb(94, 94, 94));
		bt5.setTextColor(Color.rgb(94, 94, 94));
		bt6.setTextColor(Color.rgb(94, 94, 94));
		bt7.setTextColor(Color.rgb(94, 94, 94));
		bt8.setTextColor(Color.rgb(94, 94, 94));
		bt2.setBackgroundResource(res1);
		bt3.setBackgroundResource(res2);
		bt4.setBackgroundResource(res2);
		bt5.setBackgroundResource(res2);
		bt6.setBackgroundResource(res2);
		bt7.setBackgroundResource(res2);
		bt8.setBackgroundResource(res2);
		break;
	case 1:
		bt2.setTextColor(Color.rgb(94, 94, 94));
		bt3.setTextColor(Color.rgb(249, 59, 87));
		bt4.setTextColor(Color.rgb(94, 94, 94));
		bt5.setTextColor(Color.rgb(94, 94, 94));
		bt6.setTextColor(Color.rgb(94, 94, 94));
		bt7.setTextColor(Color.rgb(94, 94, 94));
		bt8.setTextColor(Color.rgb(94, 94, 94));
		bt2.setBackgroundResource(res2);
		bt3.setBackgroundResource(res1);
		bt4.setBackgroundResource(res2);
		bt5.setBackgroundResource(res2);
		bt6.setBackgroundResource(res2);
		bt7.setBackgroundResource(res2);
		bt8.setBackgroundResource(res2);
		break;
	case 2:
		bt2.setTextColor(Color.rgb(94, 94, 94));
		bt3.setTextColor(Color.rgb(94, 94, 94));
		bt4.setTextColor(Color.rgb(249, 59, 87));
		bt5.setTextColor(Color.rgb(94, 94, 94));
		bt6.setTextColor(Color.rgb(94, 94, 94));
		bt7.setTextColor(Color.rgb(94, 94, 94));
		bt8.setTextColor(Color.rgb(94, 94, 94));
		bt2.setBackgroundResource(res2);
		bt3.setBackgroundResource(res2);
		bt4.setBackgroundResource(res1);
		bt5.setBackgroundResource(res2);
		bt6.setBackgroundResource(res2);
		bt7.setBackgroundResource(res2);
		bt8.setBackgroundResource(res2);
		break;
	case 3:
		bt2.setTextColor(Color.rgb(94, 94, 94));
		bt3.setTextColor(Color.rgb(94, 94, 94));
		bt4.setTextColor(Color.rgb(94, 94, 94));
		bt5.setTextColor(Color.rgb(249, 59, 87));
		bt6.setTextColor(Color.rgb(94, 94, 94));
		bt7.setTextColor(Color.rgb(94, 94, 94));
		bt8.setTextColor(Color.rgb(94, 94, 94));
		bt2.setBackgroundResource(res2);
		bt3.setBackgroundResource(res2);
		bt4.setBackgroundResource(res2);
		bt5.setBackgroundResource(res1);
		bt6.setBackgroundResource(res2);
		bt7.setBackgroundResource(res2);
		bt8.setBackgroundResource(res2);
		break;
	case 4:
		bt2.setTextColor(Color.rgb(94, 94, 94));
		bt3.setTextColor(Color.rgb(94, 94, 94));
		bt4.setTextColor(Color.rgb(94, 94, 94));
		bt5.setTextColor(Color.rgb(94, 94, 94));
		bt6.setTextColor(Color.rgb(249, 59, 87));
		bt7.setTextColor(Color.rgb(94, 94, 94));
		bt8.setTextColor(Color.rgb(94, 94, 94));
		bt2.setBackgroundResource(res2);
		bt3.setBackgroundResource(res2);
		bt4.setBackgroundResource(res2);
		bt5.setBackgroundResource(res2);
		bt6.setBackgroundResource(res1);
		bt7.setBackgroundResource(res2);
		bt8.setBackgroundResource(res2);
		break;
	case 5:
		bt2.setTextColor(Color.rgb(94, 94, 94));
		bt3.setTextColor(Color.rgb(94, 94, 94));
		bt4.setTextColor(Color.rgb(94, 94, 94));
		bt5.setTextColor(Color.rgb(94, 94, 94));
		bt6.setTextColor(Color.rgb(94, 94, 94));
		bt7.setTextColor(Color.rgb(249, 59, 87));
		bt8.setTextColor(Color.rgb(94, 94, 94));
		bt2.setBackgroundResource(res2);
		bt3.setBackgroundResource(res2);
		bt4.setBackgroundResource(res2);
		bt5.setBackgroundResource(res2);
		bt6.setBackgroundResource(res2);
		bt7.setBackgroundResource(res1);
		bt8.setBackgroundResource(res2);
		break;
	case 6:
		bt2.setTextColor(Color.rgb(94, 94, 94));
		bt3.setTextColor(Color.rgb(94, 94, 94));
		bt4.setTextColor(Color.rgb(94, 94, 94));
		bt5.setTextColor(Color.rgb(94, 94, 94));
		bt6.setTextColor(Color.rgb(94, 94, 94));
		bt7.setTextColor(Color.rgb(94, 94, 94));
		bt8.setTextColor(Color.rgb(249, 59, 87));
		bt2.setBackgroundResource(res2);
		bt3.setBackgroundResource(res2);
		bt4.setBackgroundResource(res2);
		bt5.setBackgroundResource(res2);
		bt6.setBackgroundResource(res2);
		bt7.setBackgroundResource(res2);
		bt8.setBackgroundResource(res1);
		break;
	default:
		break;
	}
}
/**
 * Shown when the server reports success but data is the empty array; its only button, cancel,
 * dismisses it.
 */
private void ShowDialog(){
	CustomDialog.Builder customBuilder = new CustomDialog.Builder(ChangGuanComplexAppointmentActivity.this);
	customBuilder.setMessage("暂无相关场馆信息");
	customBuilder.setTitle("提示");
	customBuilder.setNegativeButton("取消",
			new android.content.DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
	customBuilder.create().show();
	
}
private void clear(){
	
}
@Override
protected void onDestroy() {
	clear();
	super.onDestroy();
}

@Override
public void dataDownloadedSuccessfully2(Object obj) {
	System.out.println(obj.toString());
	try {
		// timess is built in onMemberSelected3 as date + "(" + week + ") " + slot. Replacing "("
		// with "," and splitting puts the date in dateParts[0] and "week) slot" in dateParts[1].
		// This only holds while the date and week text contain no comma or parenthesis.
		String s=timess.replace("(", ",");
		Log.e("时间：", s);
		String[] dateParts=s.split(",");
		Log.e("时间2：", dateParts[0]);
		Log.e("时间3", RandomUtil.times(obj.toString().replace("\"", ""), dateParts[0]));
		// RandomUtil.times compares the server time text with the selected date. The code acts
		// only on the results 小于 and 相等, and any other result shows the slot-passed toast.
		if(RandomUtil.times(obj.toString().replace("\"", ""), dateParts[0]).equals("小于")||RandomUtil.times(obj.toString().replace("\"", ""), dateParts[0]).equals("相等")){
			// With a slot such as "09:00-10:00", weekSlot becomes "week,09:00-10:00", so
			// weekAndSlot[1] is the slot. slotHour is it split on ":" into "09", "00-10" and "00";
			// slotEnds is it split on "-", so slotEnds[0]+":00" is "09:00:00".
			String weekSlot=dateParts[1].replace(") ",",");
			String[] weekAndSlot=weekSlot.split(",");
			String[] slotHour=weekAndSlot[1].split(":");
			// clockHour[0] is the server's hour. a and b are parsed from the slot hour and the
			// server hour and are only logged, but parseInt throws if either hour is not numeric.
			String[] clockHour=obj.toString().replace("\"", "").split(" ")[1].split(":");
			int a=Integer.parseInt(slotHour[0]);
			int b=Integer.parseInt(clockHour[0]);
			
			 String[] serverTime=obj.toString().split(" ");
			 String[] slotEnds=weekAndSlot[1].split("-");
			Log.e("系统 时分秒1：", serverTime[1].replace("\"", ""));
			Log.e("时分秒2：", slotEnds[0]+":00");
			Log.e("weekSlot：", weekSlot);
			Log.e("slotHour[0]：", slotHour[0]);
			Log.e("clockHour[0]：", clockHour[0]);
			Log.e("a：", a+"");
			Log.e("b：", b+"");
			
			// The result 小于 opens the next screen without checking the hour; only 相等 goes on to
			// the clock comparison below.
			if(RandomUtil.times(obj.toString().replace("\"", ""), dateParts[0]).equals("小于")){
				Log.e("Id", Id);
				Log.e("title", title);
				Log.e("jianjie", jianjie);
				Log.e("xing", xing);
				Log.e("lats", lats);
				Log.e("telephone", telephone);
				// Both launch branches pass the same extras: the selection fields, types 0,
				// project, and the venue details taken from the launching Intent.
				intent=new Intent(ChangGuanComplexAppointmentActivity.this,ChangGuanSimpleAppointmentActivity.class);
			    intent.putExtra("amount", amount);
			    intent.putExtra("numid", numid);
			    intent.putExtra("period", period);
			    intent.putExtra("types",  "0");
			    intent.putExtra("timess", timess);
			    intent.putExtra("field", field);
			    intent.putExtra("project",project);
			    intent.putExtra("Id",Id);
				intent.putExtra("title", title);
			    intent.putExtra("jianjie", jianjie);
			    intent.putExtra("xing", xing);
			    intent.putExtra("lats", lats);
			    intent.putExtra("imgurl", imgurl);
			    intent.putExtra("telephone", telephone);
			    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			    // Calling overridePendingTransition right after startActivity applies the zoom
			    // animations to this transition.
			    overridePendingTransition(R.anim.zoom_out, R.anim.zoom_in);
			}else if(RandomUtil.times2(serverTime[1].replace("\"", ""), slotEnds[0]+":00").equals("小于")){
				Log.e("Id", Id);
				Log.e("title", title);
				Log.e("jianjie", jianjie);
				Log.e("xing", xing);
				Log.e("lats", lats);
				Log.e("telephone", telephone);
				intent=new Intent(ChangGuanComplexAppointmentActivity.this,ChangGuanSimpleAppointmentActivity.class);
			    intent.putExtra("amount", amount);
			    intent.putExtra("numid", numid);
			    intent.putExtra("period", period);
			    intent.putExtra("types",  "0");
			    intent.putExtra("timess", timess);
			    intent.putExtra("field", field);
			    intent.putExtra("project",project);
			    intent.putExtra("Id",Id);
				intent.putExtra("title", title);
			    intent.putExtra("jianjie", jianjie);
			    intent.putExtra("xing", xing);
			    intent.putExtra("lats", lats);
			    intent.putExtra("imgurl", imgurl);
			    intent.putExtra("telephone", telephone);
			    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			    overridePendingTransition(R.anim.zoom_out, R.anim.zoom_in);
			}else{
				Toast.makeText(ChangGuanComplexAppointmentActivity.this, "该场馆时段已过...", Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(ChangGuanComplexAppointmentActivity.this, "该场馆时段已过...", Toast.LENGTH_SHORT).show();
		}
	} catch (Exception e) {
		e.printStackTrace();
	}
}

@Override
public void dataDownloadFailed2() {
	
}
}
