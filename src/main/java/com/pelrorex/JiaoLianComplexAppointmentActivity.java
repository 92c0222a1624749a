/*
 * Lets a user pick one free hourly slot from a coach's schedule and pass it on to
 * JiaoLianSimpleAppointmentActivity. Each onResume sends a JsonTask1 request for the coach Id
 * taken from the launching Intent. dataDownloadedSuccessfully1 turns the reply into listDate rows,
 * and setAdapter lays them out as one grid column per row. Tapping a slot calls back into
 * onMemberSelected3, which stores the choice in the selection fields and writes it into the label.
 * Pressing next fetches the server time with JsonTask2, and dataDownloadedSuccessfully2 forwards
 * the stored choice only when the date and time comparisons allow it.
 */
package com.pelrorex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrorex.Controls.CustomDialog;
import com.pelrorex.Interface.DataDownloadListListener1;
import com.pelrorex.Interface.DataDownloadListListener2;
import com.pelrorex.Interface.MemberListener4;
import com.pelrorex.asytask.JsonTask1;
import com.pelrorex.asytask.JsonTask2;
import com.pelrorex.baseadapter.JiaoLianComplexAppointmentListAdapter;
import com.pelrorex.entity.listDate;
import com.pelrorex.util.RandomUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 教练复杂预约
 * 
 */
public class JiaoLianComplexAppointmentActivity extends Activity implements
		MemberListener4,OnClickListener,DataDownloadListListener1,DataDownloadListListener2 {
	
	/**
	 * Shows the schedule as a single row; setAdapter gives it one column per listDate row and
	 * widens it so all of them fit.
	 */
	GridView gridView;
	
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
	 * Label for the current choice; onClick reads its text to tell whether a slot has been picked.
	 */
	private TextView tv1=null;
	/**
	 * Container made visible when the reply has rows and hidden when its data is empty.
	 */
	private LinearLayout layout=null;

	private String times=null;

	/**
	 * Stays null until the first successful load, which is how onResume tells a first fetch from a
	 * refresh.
	 */
	JiaoLianComplexAppointmentListAdapter complexAppointmentListAdapter=null;

	private JsonTask1 jsonTask1 = null;
	private JsonTask2 jsonTask2=null;
	/**
	 * Rows of the loaded schedule, indexed by the pos that onMemberSelected3 receives; a new list
	 * is made on every load that has rows.
	 */
	private List<listDate> list=null;
	
	/**
	 * Holds the launching Intent during onCreate and is later overwritten by the Intent that
	 * starts the next screen.
	 */
	private Intent intent=null;
	/**
	 * Coach key from the launching Intent; it is embedded in the JsonTask1 request and forwarded
	 * unchanged.
	 */
	private String Id=null;
	
	private String numid=null;    //关联ID
	private String period=null;   //时间段
	private String amount=null;   //支付金额
	/**
	 * onMemberSelected3 resets this to "1", and the forwarded Intent sends the literal "1" rather
	 * than this field.
	 */
	private String types="1";     //类别
	private String timess=null;   //日期
	/**
	 * No code in this class assigns it again, so "nil" is what the next screen receives.
	 */
	private String field="nil"; //场馆地址
	private String project=null;
	
	/**
	 * Coach profile values copied from the launching Intent in onCreate and forwarded as they are.
	 */
	private String title=null;
	private String jianjie=null;
	private String xing=null;
	private String imgurl=null;
	private String renzheng=null;
	private String telephone=null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_jiaoliancomplexappointment);
		
		// Extras are read once here; any the caller did not supply come back as null and are
		// forwarded as null.
		intent = getIntent();
		Id=intent.getStringExtra("Id");
		title=intent.getStringExtra("title");
		jianjie=intent.getStringExtra("jianjie");
		xing=intent.getStringExtra("xing");
		renzheng=intent.getStringExtra("renzheng");
		imgurl=intent.getStringExtra("imgurl");
		telephone=intent.getStringExtra("telephone");
		init();
	}
	/**
	 * Looks up the views and wires only the back and next buttons to onClick; it must run after
	 * setContentView so findViewById can find them.
	 */
	private void init(){
		layout=(LinearLayout)findViewById(R.id.lll2);
		tv1=(TextView)findViewById(R.id.tv1);
		
		gridView=(GridView)findViewById(R.id.grid);
		gridView.setFocusable(false);
		
		bt1=(Button)findViewById(R.id.back);
		bt2=(Button)findViewById(R.id.next);
		
		bt1.setOnClickListener(this);
		bt2.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
	
		super.onResume();
		// Both branches reload; only the progress text differs. Reloading on every resume means a
		// return from the booking screen shows current slot states.
		if(complexAppointmentListAdapter==null){
			AsyWeb("获取中...");
		}else{
			AsyWeb("刷新中...");
		}
        
	}

	/**
	 * 异步操作
	 * @param str
	 */
	private void AsyWeb(String str){
		// Empties the old rows and detaches the adapter so nothing stale shows while the new
		// request runs; before the first load list is null and this is skipped.
		if(list!=null){
			list.clear();
			gridView.setAdapter(null);
		}
		// The request string names the service and embeds the coach Id; the reply arrives in
		// dataDownloadedSuccessfully1 through the listener set after execute.
		jsonTask1 = new JsonTask1(this,str,"GetCoachsNumService;coachsidkey'"+Id+";");
		jsonTask1.execute();
		jsonTask1.setDataDownloadListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next://下一步
			try{
				if(tv1.getText().toString().equals("您选择的是：")){
					Toast.makeText(getApplicationContext(), "亲～ 你当前没有选择教练...", Toast.LENGTH_LONG).show();
				}else{
					// Asks for the server's current time; the reply goes to
					// dataDownloadedSuccessfully2, which decides whether the chosen slot can still
					// be booked.
					jsonTask2=new JsonTask2(this, "操作中", "GetTime;");
					jsonTask2.execute();
					jsonTask2.setDataDownloadListener(this);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			break;
		case R.id.back://返回
			// Closes this screen without sending anything on.
			this.finish();
			break;
		}
	}

	/**
	 * Called by the grid adapter for a tapped slot: pos is the row index into list, and hour,
	 * slot, price and state describe that slot. Only a state of "空闲" records the choice; "忙碌" and
	 * "已预约" show a toast, and any other state does nothing. A null state or a pos outside list
	 * throws before any field is assigned, and the catch keeps the earlier choice.
	 */
	@Override
	//时间选择
	public void onMemberSelected3(int pos, String name, String hour, String slot,
			String price, String state) {
		try{
			if(state.equals("空闲")){
				// numid and the date come from the row, while period, amount and project come from
				// the callback's own arguments.
				numid=list.get(pos).getUp1();
				period=hour;
				amount=price;
				types="1";
				// The "(" after the date and the ") " before the slot are exactly what
				// dataDownloadedSuccessfully2 splits on, so changing this format breaks that
				// parsing.
				timess=list.get(pos).getUp2()+"(周"+RandomUtil.getWeek(list.get(pos).getUp2())+") "+slot;
				project=name;
				AlertDialog.Builder builder = new Builder(JiaoLianComplexAppointmentActivity.this);
			 	builder.setTitle("提示");
			 	builder.setMessage("您选择的是："+name+"\n时间段："+timess+" 价格："+price+"元");
			 	// An empty handler is enough because an AlertDialog button dismisses its dialog
			 	// after the listener runs.
			 	builder.setPositiveButton("知道了",
			 			new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
							}
						});
			 	builder.create().show();
				// The text begins with the same prefix that onClick compares against, but it is
				// longer, so any stored choice lets the next button proceed.
				tv1.setText("您选择的是："+name+"时间段："+timess+"。价格："+price+"元");
				tv1.setTextSize(15);
			}else if(state.equals("忙碌")){
				Toast.makeText(getApplicationContext(), "亲～ 该场教练忙碌中...", Toast.LENGTH_LONG).show();
			}else if(state.equals("已预约")){
				Toast.makeText(getApplicationContext(), "亲～ 该教练已被预约...", Toast.LENGTH_LONG).show();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Parses the schedule reply: a JSON array whose elements each carry a "result" flag and a
	 * "data" string that is itself a JSON array of day rows. Each element whose result is not
	 * "false" rebuilds list and the grid from scratch, so with several such elements the last one
	 * decides what is shown.
	 */
	@Override
	public void dataDownloadedSuccessfully1(Object data) {
		System.out.println("课程信息："+data.toString()); 
		try {
			JSONArray jsonArray=new JSONArray(data.toString());
			for (int i = 0; i < jsonArray.length(); i++) {
				if(!jsonArray.getJSONObject(i).getString("result").equals("false")){
					// An empty array "[]" is two characters, so anything longer is taken as
					// holding rows; otherwise the layout is hidden and the no-data dialog appears.
					if(jsonArray.getJSONObject(i).getString("data").length()>2){
						layout.setVisibility(View.VISIBLE);
							// A new list per accepted element means rows never carry over from an
							// earlier reply.
							list=new ArrayList<listDate>();
						JSONArray jsonArray2=new JSONArray(jsonArray.getJSONObject(i).getString("data"));
						listDate date=null;
						for (int j = 0; j < jsonArray2.length(); j++) {
							date=new listDate();
							// IDKEY becomes the row id that onMemberSelected3 stores as numid.
							date.setUp1(jsonArray2.getJSONObject(j).getString("IDKEY"));
							// Only the part before "T" is kept, e.g. "2014-10-22T00:00:00" becomes
							// "2014-10-22", the form later given to RandomUtil.getWeek and
							// RandomUtil.times.
							date.setUp2(jsonArray2.getJSONObject(j).getString("COACHTIMES").split("T")[0]);
							// From here, each hour from nine to twenty-three fills five
							// consecutive fields in the same order: name, types, fit price, member
							// price, state. For example, up3 to up7 are the NINE group and up8 to
							// up12 the TEN group. getString throws JSONException on any absent
							// key, which ends the whole parse, so setAdapter is not reached for
							// that element.
							date.setUp3(jsonArray2.getJSONObject(j).getString("NINENAME"));
							date.setUp4(jsonArray2.getJSONObject(j).getString("NINETYPES"));
							date.setUp5(jsonArray2.getJSONObject(j).getString("NINEFITPRICE"));
							date.setUp6(jsonArray2.getJSONObject(j).getString("NINEMEMBERPRICE"));
							date.setUp7(jsonArray2.getJSONObject(j).getString("NINESTATE"));
							date.setUp8(jsonArray2.getJSONObject(j).getString("TENNAME"));
							
							date.setUp9(jsonArray2.getJSONObject(j).getString("TENTYPES"));
							date.setUp10(jsonArray2.getJSONObject(j).getString("TENFITPRICE"));
							date.setUp11(jsonArray2.getJSONObject(j).getString("TENMEMBERPRICE"));
							date.setUp12(jsonArray2.getJSONObject(j).getString("TENSTATE"));          //10:0
							
							date.setUp13(jsonArray2.getJSONObject(j).getString("ELEVENNAME"));
							
							date.setUp14(jsonArray2.getJSONObject(j).getString("ELEVENTYPES"));
							date.setUp15(jsonArray2.getJSONObject(j).getString("ELEVENFITPRICE"));
							date.setUp16(jsonArray2.getJSONObject(j).getString("ELEVENMEMBERPRICE"));
							date.setUp17(jsonArray2.getJSONObject(j).getString("ELEVENSTATE"));      //11:00
							
							date.setUp18(jsonArray2.getJSONObject(j).getString("TWELVENAME"));
							
							date.setUp19(jsonArray2.getJSONObject(j).getString("TWELVETYPES"));
							date.setUp20(jsonArray2.getJSONObject(j).getString("TWELVEFITPRICE"));
							date.setUp21(jsonArray2.getJSONObject(j).getString("TWELVEMEMBERPRICE"));
							date.setUp22(jsonArray2.getJSONObject(j).getString("TWELVESTATE"));       //12:0
							
							date.setUp23(jsonArray2.getJSONObject(j).getString("THIRTEENNAME"));
							
							date.setUp24(jsonArray2.getJSONObject(j).getString("THIRTEENTYPES"));
							date.setUp25(jsonArray2.getJSONObject(j).getString("THIRTEENFITPRICE"));
							date.setUp26(jsonArray2.getJSONObject(j).getString("THIRTEENMEMBERPRICE"));
							date.setUp27(jsonArray2.getJSONObject(j).getString("THIRTEENSTATE"));      //13:00
							
							date.setUp28(jsonArray2.getJSONObject(j).getString("FOURTEENNAME"));
							
							date.setUp29(jsonArray2.getJSONObject(j).getString("FOURTEENTYPES"));
							date.setUp30(jsonArray2.getJSONObject(j).getString("FOURTEENFITPRICE"));
							date.setUp31(jsonArray2.getJSONObject(j).getString("FOURTEENMEMBERPRICE"));
							date.setUp32(jsonArray2.getJSONObject(j).getString("FOURTEENSTATE"));      //14:00
							
							date.setUp33(jsonArray2.getJSONObject(j).getString("FIFTEENNAME"));
							
							date.setUp34(jsonArray2.getJSONObject(j).getString("FIFTEENTYPES"));
							date.setUp35(jsonArray2.getJSONObject(j).getString("FIFTEENFITPRICE"));
							date.setUp36(jsonArray2.getJSONObject(j).getString("FIFTEENMEMBERPRICE"));
							date.setUp37(jsonArray2.getJSONObject(j).getString("FIFTEENSTATE"));       //15:0
							
							date.setUp38(jsonArray2.getJSONObject(j).getString("SIXTEENNAME"));
							
							date.setUp39(jsonArray2.getJSONObject(j).getString("SIXTEENTYPES"));
							date.setUp40(jsonArray2.getJSONObject(j).getString("SIXTEENFITPRICE"));
							date.setUp41(jsonArray2.getJSONObject(j).getString("SIXTEENMEMBERPRICE"));
							date.setUp42(jsonArray2.getJSONObject(j).getString("SIXTEENSTATE"));      //16:00
							
							date.setUp43(jsonArray2.getJSONObject(j).getString("SEVENTEENNAME"));
							
							date.setUp44(jsonArray2.getJSONObject(j).getString("SEVENTEENTYPES"));
							date.setUp45(jsonArray2.getJSONObject(j).getString("SEVENTEENFITPRICE"));
							date.setUp46(jsonArray2.getJSONObject(j).getString("SEVENTEENMEMBERPRICE"));
							date.setUp47(jsonArray2.getJSONObject(j).getString("SEVENTEENSTATE"));     //17:0
							
							date.setUp48(jsonArray2.getJSONObject(j).getString("EIGHTEENNAME"));
							
							date.setUp49(jsonArray2.getJSONObject(j).getString("EIGHTEENTYPES"));
							date.setUp50(jsonArray2.getJSONObject(j).getString("EIGHTEENFITPRICE"));
							date.setUp51(jsonArray2.getJSONObject(j).getString("EIGHTEENMEMBERPRICE"));
							date.setUp52(jsonArray2.getJSONObject(j).getString("EIGHTEENSTATE"));     //18:00
							
							date.setUp53(jsonArray2.getJSONObject(j).getString("NINETEENNAME"));
							
							date.setUp54(jsonArray2.getJSONObject(j).getString("NINETEENTYPES"));
							date.setUp55(jsonArray2.getJSONObject(j).getString("NINETEENFITPRICE"));
							date.setUp56(jsonArray2.getJSONObject(j).getString("NINETEENMEMBERPRICE"));
							date.setUp57(jsonArray2.getJSONObject(j).getString("NINETEENSTATE"));     //19:0
							
							date.setUp58(jsonArray2.getJSONObject(j).getString("TWENTYNAME"));
							
							date.setUp59(jsonArray2.getJSONObject(j).getString("TWENTYTYPES"));
							date.setUp60(jsonArray2.getJSONObject(j).getString("TWENTYFITPRICE"));
							date.setUp61(jsonArray2.getJSONObject(j).getString("TWENTYMEMBERPRICE"));
							date.setUp62(jsonArray2.getJSONObject(j).getString("TWENTYSTATE"));    //20:00
							
							date.setUp63(jsonArray2.getJSONObject(j).getString("TWENTYONENAME"));
							
							date.setUp64(jsonArray2.getJSONObject(j).getString("TWENTYONETYPES"));
							date.setUp65(jsonArray2.getJSONObject(j).getString("TWENTYONEFITPRICE"));
							date.setUp66(jsonArray2.getJSONObject(j).getString("TWENTYONEMEMBERPRICE"));
							date.setUp67(jsonArray2.getJSONObject(j).getString("TWENTYONESTATE"));    //21:0
							
							date.setUp68(jsonArray2.getJSONObject(j).getString("TWENTYTWONAME"));
							
							date.setUp69(jsonArray2.getJSONObject(j).getString("TWENTYTWOTYPES"));
							date.setUp70(jsonArray2.getJSONObject(j).getString("TWENTYTWOFITPRICE"));
							date.setUp71(jsonArray2.getJSONObject(j).getString("TWENTYTWOMEMBERPRICE"));
							date.setUp72(jsonArray2.getJSONObject(j).getString("TWENTYTWOSTATE"));   //22:00
							
							date.setUp73(jsonArray2.getJSONObject(j).getString("TWENTYTHREENAME"));
							
							date.setUp74(jsonArray2.getJSONObject(j).getString("TWENTYTHREETYPES"));
							date.setUp75(jsonArray2.getJSONObject(j).getString("TWENTYTHREEFITPRICE"));
							date.setUp76(jsonArray2.getJSONObject(j).getString("TWENTYTHREEMEMBERPRICE"));
							date.setUp77(jsonArray2.getJSONObject(j).getString("TWENTYTHREESTATE"));  //23:00
							
							// The coach key closes the row as up78.
							date.setUp78(jsonArray2.getJSONObject(j).getString("COACHSIDKEY"));
							
							
							list.add(date);
						}
						setAdapter();
					}else{
						layout.setVisibility(View.INVISIBLE);
						ShowDialog();
					}
				}else{
					// A "false" result only shows a toast; the layout's visibility is left as it
					// was.
					Toast.makeText(getApplicationContext(), "亲～ 没有相关教练信息...", Toast.LENGTH_LONG).show();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void dataDownloadFailed1() {
		
	}
	//设置数据
	private void setAdapter(){
		// Sizes the grid so every row sits side by side: with 7 rows, length 100 and density 2.0,
		// the grid is 7 × 104 × 2 = 1456 px wide and each column is 200 px, so each column has 4
		// dp more room than its width.
		int size=list.size(); 
		int length=100;  
		DisplayMetrics dm = new DisplayMetrics();    
		getWindowManager().getDefaultDisplay().getMetrics(dm);    
		float density = dm.density;        // 屏幕密度（像素比例：0.75/1.0/1.5/2.0）  
		int gridviewWidth = (int) (size * (length + 4) * density);    
		int itemWidth = (int) (length * density);    
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(    
		                gridviewWidth, LinearLayout.LayoutParams.FILL_PARENT);    
		gridView.setLayoutParams(params);
		gridView.setColumnWidth(itemWidth); 
		gridView.setHorizontalSpacing(5); 
		gridView.setStretchMode(GridView.NO_STRETCH);    
		gridView.setNumColumns(size);
		// The adapter is built over the same list object, so the pos it reports to
		// onMemberSelected3 through setMemberListener indexes these rows.
		complexAppointmentListAdapter=new JiaoLianComplexAppointmentListAdapter(this, list,R.layout.farme_jiaoliankecheng_item);
		complexAppointmentListAdapter.setMemberListener(this);
		gridView.setAdapter(complexAppointmentListAdapter); 
	}
	//改变背景
	private void setonclick(int num,int xz,int nxz){
		switch (num) {
		case 0:
			bt2.setTextColor(Color.rgb(103, 211, 69));
			bt3.setTextColor(Color.rgb(94, 94, 94));
			bt4.setTextColor(Color.rgb(94, 94, 94));
			bt5.setTextColor(Color.rgb(94, 94, 94));
			bt6.setTextColor(Color.rgb(94, 94, 94));
			bt7.setTextColor(Color.rgb(94, 94, 94));
			bt8.setTextColor(Color.rgb(94, 94, 94));
			
			
			bt2.setBackgroundResource(xz);
			bt3.setBackgroundResource(nxz);
			bt4.setBackgroundResource(nxz);
			bt5.setBackgroundResource(nxz);
			bt6.setBackgroundResource(nxz);
			bt7.setBackgroundResource(nxz);
			bt8.setBackgroundResource(nxz);
			break;
		case 1:
			bt2.setTextColor(Color.rgb(94, 94, 94));
			bt3.setTextColor(Color.rgb(103, 211, 69));
			bt4.setTextColor(Color.rgb(94, 94, 94));
			bt5.setTextColor(Color.rgb(94, 94, 94));
			bt6.setTextColor(Color.rgb(94, 94, 94));
			bt7.setTextColor(Color.rgb(94, 94, 94));
			bt8.setTextColor(Color.rgb(94, 94, 94));
			
			bt2.setBackgroundResource(nxz);
			bt3.setBackgroundResource(xz);
			bt4.setBackgroundResource(nxz);
			bt5.setBackgroundResource(nxz);
			bt6.setBackgroundResource(nxz);
			bt7.setBackgroundResource(nxz);
			bt8.setBackgroundResource(nxz);
			break;
		case 2:
			bt2.setTextColor(Color.rgb(94, 94, 94));
			bt3.setTextColor(Color.rgb(94, 94, 94));
			bt4.setTextColor(Color.rgb(103, 211, 69));
			bt5.setTextColor(Color.rgb(94, 94, 94));
			bt6.setTextColor(Color.rgb(94, 94, 94));
			bt7.setTextColor(Color.rgb(94, 94, 94));
			bt8.setTextColor(Color.rgb(94, 94, 94));
			
			bt2.setBackgroundResource(nxz);
			bt3.setBackgroundResource(nxz);
			bt4.setBackgroundResource(xz);
			bt5.setBackgroundResource(nxz);
			bt6.setBackgroundResource(nxz);
			bt7.setBackgroundResource(nxz);
			bt8.setBackgroundResource(nxz);
			break;
		case 3:
			bt2.setTextColor(Color.rgb(94, 94, 94));
			bt3.setTextColor(Color.rgb(94, 94, 94));
			bt4.setTextColor(Color.rgb(94, 94, 94));
			bt5.setTextColor(Color.rgb(103, 211, 69));
			bt6.setTextColor(Color.rgb(94, 94, 94));
			bt7.setTextColor(Color.rgb(94, 94, 94));
			bt8.setTextColor(Color.rgb(94, 94, 94));
			
			bt2.setBackgroundResource(nxz);
			bt3.setBackgroundResource(nxz);
			bt4.setBackgroundResource(nxz);
			bt5.setBackgroundResource(xz);
			bt6.setBackgroundResource(nxz);
			bt7.setBackgroundResource(nxz);
			bt8.setBackgroundResource(nxz);
			break;
		case 4:
			bt2.setTextColor(Color.rgb(94, 94, 94));
			bt3.setTextColor(Color.rgb(94, 94, 94));
			bt4.setTextColor(Color.rgb(94, 94, 94));
			bt5.setTextColor(Color.rgb(94, 94, 94));
			bt6.setTextColor(Color.rgb(103, 211, 69));
			bt7.setTextColor(Color.rgb(94, 94, 94));
			bt8.setTextColor(Color.rgb(94, 94, 94));
			
			bt2.setBackgroundResource(nxz);
			bt3.setBackgroundResource(nxz);
			bt4.setBackgroundResource(nxz);
			bt5.setBackgroundResource(nxz);
			bt6.setBackgroundResource(xz);
			bt7.setBackgroundResource(nxz);
			bt8.setBackgroundResource(nxz);
			break;
		case 5:
			bt2.setTextColor(Color.rgb(94, 94, 94));
			bt3.setTextColor(Color.rgb(94, 94, 94));
			bt4.setTextColor(Color.rgb(94, 94, 94));
			bt5.setTextColor(Color.rgb(94, 94, 94));
			bt6.setTextColor(Color.rgb(94, 94, 94));
			bt7.setTextColor(Color.rgb(103, 211, 69));
			bt8.setTextColor(Color.rgb(94, 94, 94));
			
			bt2.setBackgroundResource(nxz);
			bt3.setBackgroundResource(nxz);
			bt4.setBackgroundResource(nxz);
			bt5.setBackgroundResource(nxz);
			bt6.setBackgroundResource(nxz);
			bt7.setBackgroundResource(xz);
			bt8.setBackgroundResource(nxz);
			break;
		case 6:
			bt2.setTextColor(Color.rgb(94, 94, 94));
			bt3.setTextColor(Color.rgb(94, 94, 94));
			bt4.setTextColor(Color.rgb(94, 94, 94));
			bt5.setTextColor(Color.rgb(94, 94, 94));
			bt6.setTextColor(Color.rgb(94, 94, 94));
			bt7.setTextColor(Color.rgb(94, 94, 94));
			bt8.setTextColor(Color.rgb(103, 211, 69));
			
			bt2.setBackgroundResource(nxz);
			bt3.setBackgroundResource(nxz);
			bt4.setBackgroundResource(nxz);
			bt5.setBackgroundResource(nxz);
			bt6.setBackgroundResource(nxz);
			bt7.setBackgroundResource(nxz);
			bt8.setBackgroundResource(xz);
			break;
		}
	}
	//无数据时的显示对话框
	private void ShowDialog(){
		// Shown when the reply's data holds no rows; its only button dismisses it, and the screen
		// stays open.
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage("暂无相关教练信息");
		builder.setTitle("提示");
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
	
	private void clear(){
		
	}
    

	@Override
	protected void onDestroy() {
		
		clear();
		super.onDestroy();
	}

	/**
	 * Receives the server time, a date and clock time wrapped in double quotes, and checks the
	 * stored choice against it. If RandomUtil.times returns "小于" for the chosen date, the choice
	 * is forwarded. "相等" leads on to comparing the slot start with the clock, and any other result
	 * shows the passed-slot toast. With no stored choice, timess is null and the catch absorbs the
	 * exception, though onClick only sends this request after a choice.
	 */
	@Override
	public void dataDownloadedSuccessfully2(Object data) {
		System.out.println(data.toString());
		try{
			// timess was built in onMemberSelected3 as date + "(周" + weekday + ") " + slot. For
			// "2014-10-22(周X) 9:00-10:00" this gives dateParts[0] "2014-10-22" and dateParts[1]
			// "周X) 9:00-10:00". The split assumes the date and weekday contain no "(" or ",".
			String s=timess.replace("(", ",");
			Log.e("时间：", s);
			String[] dateParts=s.split(",");
			Log.e("时间2：", dateParts[0]);
			// Quotes are stripped before each comparison so that times receives the bare date and
			// time.
			Log.e("时间3", RandomUtil.times(data.toString().replace("\"", ""), dateParts[0]));
			if(RandomUtil.times(data.toString().replace("\"", ""), dateParts[0]).equals("小于")||RandomUtil.times(data.toString().replace("\"", ""), dateParts[0]).equals("相等")){
				
				
				// Continuing the example, weekSlot is "周X,9:00-10:00", so weekAndSlot[1] is the
				// slot "9:00-10:00".
				String weekSlot=dateParts[1].replace(") ", ",");
				String[] weekAndSlot=weekSlot.split(",");
				//截取预约时间第一位数  例: 9:00-10:00   9
				String[] slotHour=weekAndSlot[1].split(":");
				//截取系统时间第一位数 例: 2014-10-22 9:11:10   9
				String clock=data.toString().replace("\"", "").split(" ")[1];
				String[] clockHour=clock.split(":");
				// a and b are only logged; a non-numeric hour makes parseInt throw, which the
				// catch below absorbs, so no screen opens.
				int a=Integer.parseInt(slotHour[0]);
				int b=Integer.parseInt(clockHour[0]);
				Log.e("weekSlot：", weekSlot);
				Log.e("slotHour[0]：", slotHour[0]);
				Log.e("clockHour[0]：", clockHour[0]);
				Log.e("a：", a+"");
				Log.e("b：", b+"");
				
				//截取系统时间
				// serverTime comes from the unstripped response, so serverTime[1] still ends with a
				// quote character; it is removed wherever serverTime[1] is used.
				String[] serverTime=data.toString().split(" ");
				//截取预约时间
				// slotEnds[0] is the slot start, e.g. "9:00". It gets ":00" appended to become
				// "9:00:00", giving the same hours:minutes:seconds shape as the server clock
				// passed to times2.
				String[] slotEnds=weekAndSlot[1].split("-");
				
				Log.e("系统 时分秒1：", serverTime[1].replace("\"", ""));
				Log.e("时分秒2：", slotEnds[0]+":00");
				// This repeats the outer times call, so it separates the "小于" case from the "相等"
				// case.
				if(RandomUtil.times(data.toString().replace("\"", ""), dateParts[0]).equals("小于")){
					
					Log.e("Id", Id);
					Log.e("title", title);
					Log.e("jianjie", jianjie);
					Log.e("星1", xing);
					Log.e("renzheng", renzheng);
					Log.e("telephone", telephone);
					
					// Passes the stored choice and the coach details to the next screen; types is
					// sent as the literal "1" and field as whatever the field holds.
					intent = new Intent(JiaoLianComplexAppointmentActivity.this,JiaoLianSimpleAppointmentActivity.class);
				 	intent.putExtra("amount", amount);
				 	intent.putExtra("numid", numid);
				 	intent.putExtra("period", period);
				 	intent.putExtra("types", "1");
				 	intent.putExtra("timess", timess);
				 	intent.putExtra("field", field);
				 	intent.putExtra("project", project);
					
				 	intent.putExtra("Id", Id);
				 	intent.putExtra("title", title);
				 	intent.putExtra("jianjie", jianjie);
				 	intent.putExtra("xing", xing);
				 	intent.putExtra("renzheng", renzheng);
				 	intent.putExtra("imgurl", imgurl);
				 	intent.putExtra("telephone", telephone);
				 	
		            startActivity(intent); 
				}else{
					// times2 gets the bare clock, e.g. "9:11:10", and the slot start, e.g.
					// "9:00:00"; only a "小于" result forwards the choice, and anything else shows
					// the passed-slot toast.
					if(RandomUtil.times2(serverTime[1].replace("\"", ""), slotEnds[0]+":00").equals("小于")){
						
						
						Log.e("Id", Id);
						Log.e("title", title);
						Log.e("jianjie", jianjie);
						Log.e("星2", xing);
						Log.e("renzheng", renzheng);
						Log.e("telephone", telephone);
						
						// Same extras as the earlier branch; a change to one set of extras has to
						// be copied to the other.
						intent = new Intent(JiaoLianComplexAppointmentActivity.this,JiaoLianSimpleAppointmentActivity.class);
					 	intent.putExtra("amount", amount);
					 	intent.putExtra("numid", numid);
					 	intent.putExtra("period", period);
					 	intent.putExtra("types", "1");
					 	intent.putExtra("timess", timess);
					 	intent.putExtra("field", field);
					 	intent.putExtra("project", project);
					 	
					 	intent.putExtra("Id", Id);
					 	intent.putExtra("title", title);
					 	intent.putExtra("jianjie", jianjie);
					 	intent.putExtra("xing", xing);
					 	intent.putExtra("renzheng", renzheng);
					 	intent.putExtra("imgurl", imgurl);
					 	intent.putExtra("telephone", telephone);
					 	
			            startActivity(intent); 
					}else{
						Toast.makeText(JiaoLianComplexAppointmentActivity.this, "该教练时段已过...", Toast.LENGTH_SHORT).show();
					}
				}
			}else{
				// Reached for any times result other than "小于" or "相等".
				Toast.makeText(JiaoLianComplexAppointmentActivity.this, "该教练时段已过...", Toast.LENGTH_SHORT).show();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}

	@Override
	public void dataDownloadFailed2() {
		
	}
}
