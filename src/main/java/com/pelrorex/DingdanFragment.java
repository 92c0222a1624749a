/*
 * Shows the user's orders as a paged list and lets them pay for or review a chosen order.
 * JsonTask1 fetches each page using the stored user id, the Type and state filters and the page
 * counter. dataDownloadedSuccessfully1 parses the rows, and setAdapter passes them to mHandler,
 * which replaces or extends the adapter's items. A pay action on a row records its index in poss,
 * may check the server time through JsonTask3, then offers two payment paths in a dialog. A
 * reported success sends an order update through JsonTask2, whose success reloads the first page.
 */
package com.pelrorex;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.Toast;

import com.pelrorex.Controls.CustomListView;
import com.pelrorex.Controls.CustomListView.OnLoadMoreListener;
import com.pelrorex.Controls.CustomListView.OnRefreshListener;
import com.pelrorex.Interface.DataDownloadListListener1;
import com.pelrorex.Interface.DataDownloadListListener2;
import com.pelrorex.Interface.DataDownloadListListener3;
import com.pelrorex.Interface.MemberListener;
import com.pelrorex.Interface.ZhiFuListener;
import com.pelrorex.asytask.JsonTask1;
import com.pelrorex.asytask.JsonTask2;
import com.pelrorex.asytask.JsonTask3;
import com.pelrorex.baseadapter.MyDingDanListAdapter;
import com.pelrorex.entity.listDate;
import com.pelrorex.getsetDate.GetData;
import com.pelrorex.getsetDate.SetData;
import com.pelrorex.util.RandomUtil;
import com.pelrorex.zhifu.WeiXinZhiFu;
import com.pelrorex.zhifu.ZhiFuActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Acts as the listener for its own buttons, list gestures, adapter row actions, payment results
 * and all three download tasks, so every callback shares the fields below.
 */
public class DingdanFragment extends Fragment implements ZhiFuListener,MemberListener,OnClickListener,OnItemClickListener,OnRefreshListener,OnLoadMoreListener,DataDownloadListListener1,DataDownloadListListener2,DataDownloadListListener3 {
	
	
	private ZhiFuActivity zhiFuActivity;
	
	private WeiXinZhiFu weiXinZhiFu;
	
	/**
	 * Message codes read by mHandler; only their being distinct matters.
	 */
	private final int LOAD_DATA_FINISH = 10;// 加载数据完成
	private final int REFRESH_DATA_FINISH = 11;// 刷新完成
	
	private CustomListView listView = null;
	private List<listDate> list = null;
	private MyDingDanListAdapter adapter = null;
	private Intent intent = null;
	private Button bt1 = null;
	private Button bt2 = null;
	private Button bt3 = null;
	private Button bt4 = null;
	private Button bt5 = null;
	private Button bt6 = null;
	/**
	 * Read by setAdapter to choose the handler message and by dataDownloadFailed1 to decide
	 * whether to roll back the page.
	 */
	private int type;// 得到标记0 刷新 1加载
	private int fenye = 1;// 分页
	/**
	 * When 0, setAdapter builds a new adapter; only onLoadMore sets it to 1.
	 */
	private int first = 0;// 得到第一次刷新标记 0或者1
	/**
	 * Set to "0" or "1" by the two state buttons, sent as the types' filter and passed on to
	 * WritePingLunActivity.
	 */
	private String Type = "0";
	private JsonTask1 jsonTask1 = null;
	private JsonTask2 jsonTask2 = null;
	private JsonTask3 jsonTask3 = null;
	/**
	 * Stored message split on commas; element 0 is sent as the userid' value in order queries.
	 */
	private String Mymessage[]=null;
	/**
	 * Sent as the state' filter; the three bt4 to bt6 tabs switch it.
	 */
	private String state = "已付款";
	@Override   
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.activity_dingdan, null);
		bt1 = (Button) mView.findViewById(R.id.open);
		bt2 = (Button) mView.findViewById(R.id.button_state1);
		bt3 = (Button) mView.findViewById(R.id.button_state2);
		bt4 = (Button) mView.findViewById(R.id.bt1);
		bt5 = (Button) mView.findViewById(R.id.bt2);
		bt6 = (Button) mView.findViewById(R.id.bt3);
		listView = (CustomListView) mView.findViewById(R.id.listview);
		// The first page is requested while the view is created; the result arrives later, after
		// onActivityCreated has attached the listeners.
		AsyWeb("yes","正在加载中...");
		return mView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		bt1.setOnClickListener(this);
		bt2.setOnClickListener(this);
		bt3.setOnClickListener(this);
		bt4.setOnClickListener(this);
		bt5.setOnClickListener(this);
		bt6.setOnClickListener(this);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		listView.setOnItemClickListener(this);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Row positions run one ahead of adapter items here: position 1 reads _Items index 0.
		Log.e("pos", (position - 1)+"");
		// Only rows whose Up12 is "已完结" open the review screen, with that row's Up14 as the Id
		// extra.
		if (adapter._Items.get(position-1).getUp12().equals("已完结")) {
			intent = new Intent(getActivity(),WritePingLunActivity.class);
			intent.putExtra("Id", adapter._Items.get(position - 1).getUp14());
			intent.putExtra("Type", Type);
			getActivity().overridePendingTransition(R.anim.zoom_out, R.anim.zoom_in);
			this.startActivity(intent);
		}
	}
	
	@Override
	public void onRefresh() {
		Log.e("shop>>>", "onRefresh");
		// A refresh starts over at page 1 with first = 0, so setAdapter builds a fresh adapter;
		// "nil" is passed in place of a loading text.
		type = 0;
		first = 0;
		fenye = 1;
		AsyWeb("yes","nil");
	}
	
	@Override
	public void onLoadMore() {
		Log.e("shop>>>", "onLoad");
		// Load-more asks for the next page without clearing the list; after page 1, fenye becomes
		// 2 and the result is appended via LOAD_DATA_FINISH.
		type = 1;
		first = 1;
		fenye++;
		AsyWeb("no","nil");
	}
	
	@Override   
	public void onClick(View v) {
		// bt4 to bt6 switch the state filter, button_state1/2 switch Type, and open toggles the
		// sliding menu; every filter change resets paging and reloads with a loading text.
		switch (v.getId()) {
		case R.id.bt1:
			bt4.setTextColor(Color.rgb(18, 109, 182));
			bt5.setTextColor(Color.rgb(88, 88, 88));
			bt6.setTextColor(Color.rgb(88, 88, 88));
			bt4.setBackgroundResource(R.drawable.dingdan2);
			bt5.setBackgroundResource(R.drawable.dingdan1);
			bt6.setBackgroundResource(R.drawable.dingdan1);
			state = "已付款";
			type = 0;
			first = 0;
			fenye = 1;
			AsyWeb("yes","正在加载中...");
			break;
		case R.id.bt2:
			bt4.setTextColor(Color.rgb(88, 88, 88));
			bt5.setTextColor(Color.rgb(18, 109, 182));
			bt6.setTextColor(Color.rgb(88, 88, 88));
			bt4.setBackgroundResource(R.drawable.dingdan1);
			bt5.setBackgroundResource(R.drawable.dingdan2);
			bt6.setBackgroundResource(R.drawable.dingdan1);
			state = "未付款";
			type = 0;
			first = 0;
			fenye = 1;
			AsyWeb("yes","正在加载中...");
			break;
		case R.id.bt3:
			bt4.setTextColor(Color.rgb(88, 88, 88));
			bt5.setTextColor(Color.rgb(88, 88, 88));
			bt6.setTextColor(Color.rgb(18, 109, 182));
			bt4.setBackgroundResource(R.drawable.dingdan1);
			bt5.setBackgroundResource(R.drawable.dingdan1);
			bt6.setBackgroundResource(R.drawable.dingdan2);
			state = "已完结";
			type = 0;
			first = 0;
			fenye = 1;
			AsyWeb("yes","正在加载中...");
			break;
		case R.id.open:  
			MainActivity.mSlidingMenu.toggle();
			break;
		case R.id.button_state1:
			bt2.setTextColor(Color.rgb(18, 109, 182));
			bt3.setTextColor(Color.rgb(255, 255, 255));
			bt2.setBackgroundResource(R.drawable.ic_tab1_selected);
			bt3.setBackgroundResource(R.drawable.ic_tab2);
			type = 0;
			first = 0;
			fenye = 1;
			Type = "0";
			AsyWeb("yes","正在加载中...");
			break;
		case R.id.button_state2:
			bt2.setTextColor(Color.rgb(255, 255, 255));
			bt3.setTextColor(Color.rgb(18, 109, 182));
			bt2.setBackgroundResource(R.drawable.ic_tab1);
			bt3.setBackgroundResource(R.drawable.ic_tab2_selected);
			type = 0;
			first = 0;
			fenye = 1;
			Type = "1";
			AsyWeb("yes","正在加载中...");
			break;
		}
	}
	
	
	/**
	 * Does nothing when no stored message exists. A reset of "yes" empties the current list and
	 * detaches the adapter before the request.
	 */
	private void AsyWeb(String reset, String message) {
		if (!GetData.getMyMessage(getActivity()).equals("")) {
		Mymessage = GetData.getMyMessage(getActivity()).split(",");
		if (reset.equals("yes") && list != null) {
			list.clear();
			adapter._Items.clear();
			listView.setAdapter(null);
		}
		// With user id 7, Type "0", state "已付款" and fenye 2, the query reads
		// "MyorderListService;userid'7;types'0;state'已付款;pgsiz'10;pages'2;". The page size of 10
		// matches the threshold in setAdapter.
		jsonTask1 = new JsonTask1(getActivity(), message, "MyorderListService;userid'" + Mymessage[0] + ";types'" + Type + ";state'" + state + ";pgsiz'10;pages'" + fenye + ";");
		jsonTask1.execute();
		jsonTask1.setDataDownloadListener(this);
			
		}
		
	}
	
	private void Clear() {
		if (list != null) {
			list.clear();
			adapter._Items.clear();
			listView.setAdapter(null);
		}
	}

	@Override    
	public void dataDownloadedSuccessfully1(Object data) {
		System.out.println("数据："+data.toString());
		try {
			// The reply is a JSON array of objects, each with a result flag and a data field that
			// itself holds a JSON array as a string.
			JSONArray array = new JSONArray(data.toString());
			for (int j = 0; j < array.length(); j++) {
				if (!array.getJSONObject(j).getString("result").equals("false")) {
					// "[]" has length 2, so an empty data array goes to the no-information branch.
					if (array.getJSONObject(j).getString("data").length() > 2) {
						// A new list per page means the handler receives only this page's rows.
						list = new ArrayList<listDate>();
						JSONArray arr = new JSONArray(array.getJSONObject(j).getString("data"));
						for (int i = 0; i < arr.length(); i++) {
							listDate _Item = new listDate();
							_Item.setUp1(arr.getJSONObject(i).getString("IDKEY"));
							_Item.setUp2(arr.getJSONObject(i).getString("NAMES"));
							// The image field is stored as a full URL by prefixing
							// RandomUtil.imgUrl.
							_Item.setUp3(RandomUtil.imgUrl+ arr.getJSONObject(i).getString("IMGS"));
							_Item.setUp4(arr.getJSONObject(i).getString("TYPES"));
							_Item.setUp5(arr.getJSONObject(i).getString("ORDERSCODE"));
							_Item.setUp6(arr.getJSONObject(i).getString("AMOUNT"));
							_Item.setUp7(arr.getJSONObject(i).getString("TIMES"));
							_Item.setUp8(arr.getJSONObject(i).getString("FIELD"));
							_Item.setUp9(arr.getJSONObject(i).getString("PROJECT"));
							_Item.setUp10(arr.getJSONObject(i).getString("CARDVOLUMEIDKEY"));
							_Item.setUp11(arr.getJSONObject(i).getString("CARDVOLUMEYESORNO"));
							_Item.setUp12(arr.getJSONObject(i).getString("STATE"));
							_Item.setUp13(arr.getJSONObject(i).getString("SUBMITTIME"));
							_Item.setUp14(arr.getJSONObject(i).getString("PARENTIDKEY"));
							_Item.setUp15(arr.getJSONObject(i).getString("NUMID"));
							_Item.setUp16(arr.getJSONObject(i).getString("PERIOD"));
							list.add(_Item);
						}
						setAdapter();
					} else {
						// On an empty page, the refresh indicator stops and load-more is turned
						// off.
						Toast.makeText(getActivity(), "亲～，暂无信息",Toast.LENGTH_LONG).show();
						listView.onRefreshComplete();
						listView.setCanLoadMore(false);
					}
				}else{
					// A false result leaves the current items in place and stops further paging.
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					listView.onRefreshComplete();
					listView.setCanLoadMore(false);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			adapter.notifyDataSetChanged();
			listView.setCanLoadMore(false);
		}
	}
	@Override
	public void dataDownloadFailed1() {
		Toast.makeText(getActivity(), "亲～数据获取失败,请稍后重试...",Toast.LENGTH_LONG).show();
		// Only a failed load-more rolls back, so the next attempt requests the same page: fenye 3
		// failing returns to 2.
		if (type == 1) {
			fenye--; // 加载失败，退回页码
		}
		listView.onRefreshComplete();
		listView.onLoadMoreComplete();
	}
	
	@Override
	public void dataDownloadedSuccessfully2(Object data) {   
		System.out.println("更改订单："+data.toString());
		try {
			JSONArray array = new JSONArray(data.toString());
			for (int j = 0; j < array.length(); j++) {
				// Any reply not marked false reloads page 1 with cleared paging, showing the
				// updated order state.
				if (!array.getJSONObject(j).getString("result").equals("false")) {
					type = 0;
					first = 0;
					fenye = 1;
					AsyWeb("yes","刷新中...");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void dataDownloadFailed2() {}
	
	private void setAdapter() {
		try {
			// Fewer than 10 rows marks the last page: 7 rows turn load-more off, while exactly 10
			// leave it on even if nothing follows.
			if (list.size() < 10) {
				listView.setCanLoadMore(false);
			} else {
				listView.setCanLoadMore(true);
			}
			// On a fresh adapter, this fragment is registered as its row-action listener so
			// onMemberSelected receives pay taps.
			if (first == 0) {
				adapter = new MyDingDanListAdapter(getActivity(), list,
						R.layout.farme_mydingdan_item);
				listView.setAdapter(adapter);
				adapter.setMemberListener(this);
				Message _Msg = null;
				_Msg = mHandler.obtainMessage(REFRESH_DATA_FINISH, list);
				mHandler.sendMessage(_Msg);
			} else {
				// first is 1 here only after onLoadMore, which also sets type to 1.
				if (type == 0) { // 刷新完成
					Message _Msg = null;
					_Msg = mHandler.obtainMessage(REFRESH_DATA_FINISH, list);
					mHandler.sendMessage(_Msg);
				} else if (type == 1) { // 加载完成
					Message _Msg = null;
					_Msg = mHandler.obtainMessage(LOAD_DATA_FINISH, list);
					mHandler.sendMessage(_Msg);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_DATA_FINISH:
				if (adapter != null) {
					// A loaded page is appended to the items already shown.
					adapter._Items.addAll((ArrayList<listDate>) msg.obj);
					adapter.notifyDataSetChanged();
				}
				listView.onLoadMoreComplete(); // 数据加载完毕
				break;
			case REFRESH_DATA_FINISH:
				if (adapter != null) {
					// A refresh replaces the adapter's items with the new page's list.
					adapter._Items = (ArrayList<listDate>) msg.obj;
					adapter.notifyDataSetChanged();
				}
				listView.onRefreshComplete(); // 刷新完毕
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void onResume() {
		super.onResume();
		// The stored result code for the second payment path is read here: "0" triggers the order
		// update, "-1" and "-2" show failure and cancel messages.
		Log.e("MyDingdanListActivity onPayFinish, errCode = ", GetData.getWeiXin(getActivity()));
		if (!GetData.getWeiXin(getActivity()).equals("")) {
			if (GetData.getWeiXin(getActivity()).equals("0")) {
				Log.e("支付类型", "微信");
				Log.e("id", adapter._Items.get(poss).getUp1());
				Log.e("numid", adapter._Items.get(poss).getUp15());
				Log.e("period", adapter._Items.get(poss).getUp16());
				Log.e("types", Type);
				Log.e("state", "已付款");
				Log.e("payment", "微支付");
				// Updates the order at poss, the row chosen in onMemberSelected before payment
				// started.
				jsonTask2 = new JsonTask2(getActivity(),"支付成功,更新订单中","AppointmentService;id'"+adapter._Items.get(poss).getUp1()+";numid'"+adapter._Items.get(poss).getUp15()+";period'"+adapter._Items.get(poss).getUp16()+";types'"+Type+";state'"+"已付款"+";payment'"+"微支付"+";");
				jsonTask2.execute();
				jsonTask2.setDataDownloadListener(this);
			} else if (GetData.getWeiXin(getActivity()).equals("-1")) {
				Toast.makeText(getActivity(), "支付失败", Toast.LENGTH_LONG).show();
			} else if (GetData.getWeiXin(getActivity()).equals("-2")) {
				Toast.makeText(getActivity(), "已取消支付", Toast.LENGTH_LONG).show();
			}
		}
		// Clearing the stored code keeps the next resume from acting on the same result again.
		SetData.setWeiXin(getActivity(), "");
	}
	
	/**
	 * Index into adapter._Items of the row being paid; the payment callbacks and the time check
	 * read it later.
	 */
	private int poss;
	/**
	 * Up6 of the chosen row, sent to either payment path as "场馆预约," followed by the amount.
	 */
	private String amount;
	/**
	 * Created on first use, then reused for later dialogs.
	 */
	Dialog dialog2 = null;
	@Override    
	public void onMemberSelected(int pos) {
		System.out.println("当前位置："+pos);
		poss = pos;
		Log.e("id", adapter._Items.get(poss).getUp1());
		Log.e("numid", adapter._Items.get(poss).getUp15());
		Log.e("period", adapter._Items.get(poss).getUp16());
		Log.e("types", Type);
		Log.e("state", "已付款");
		Log.e("payment", "支付宝");
		amount = adapter._Items.get(poss).getUp6();
		Log.e("时间：", adapter._Items.get(poss).getUp7());
		// Up7 of "无" skips the time check; otherwise the server time is fetched with "GetTime;"
		// and checked in dataDownloadedSuccessfully3.
		if (adapter._Items.get(poss).getUp7().equals("无")) {
			showDialog2(true);
		}else{
			jsonTask3 = new JsonTask3(getActivity(),"操作中","GetTime;");
			jsonTask3.execute();
			jsonTask3.setDataDownloadListener(this);
		}
	}
	
	/**
	 * Builds a bottom sheet with two payment buttons and a cancel button. Each payment button
	 * starts its path and dismisses the dialog; the new view is set on the reused dialog each
	 * time.
	 */
	private void showDialog2(boolean isGone) {
		  View view = getActivity().getLayoutInflater().inflate(R.layout.sorting_choose_dialog4, null);
		  view.findViewById(R.id.zhifubao).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
		 			zhiFuActivity = new ZhiFuActivity(getActivity(),"场馆预约,"+amount);
		 			zhiFuActivity.setMemberListener(DingdanFragment.this);
		 			zhiFuActivity.GotoZhi();
		 			dialog2.dismiss();
				}
			});
		  view.findViewById(R.id.weixin).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
		 			weiXinZhiFu = new WeiXinZhiFu(getActivity(),"场馆预约,"+amount);
					weiXinZhiFu.AsyWeb();
		 			dialog2.dismiss();
				}
			});
		  view.findViewById(R.id.Cancel).setOnClickListener(new OnClickListener() { 
			public void onClick(View v) {
				  dialog2.dismiss();
				 }
			 });
	      if (dialog2 == null) {
	    	  dialog2 = new Dialog(getActivity(), R.style.transparentFrameWindowStyle);
	      }
	      dialog2.setContentView(view, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
	      Window window = dialog2.getWindow();
	      window.setWindowAnimations(R.style.main_menu_animstyle);
	      WindowManager.LayoutParams wl = window.getAttributes();
	      wl.x = 0;
	      // Setting y to the display height places the dialog at the bottom of the screen.
	      wl.y = getActivity().getWindowManager().getDefaultDisplay().getHeight();
	      wl.width = LayoutParams.FILL_PARENT;
	      wl.height = LayoutParams.WRAP_CONTENT;
	      dialog2.onWindowAttributesChanged(wl);
	      dialog2.setCanceledOnTouchOutside(true);
	      dialog2.setCancelable(false);  
	      dialog2.show();
	}
	
	@Override    
	public void ZhiFuState(String state,String memo) {
		if (state.equals("支付成功")) {
			Log.e("支付类型", "支付宝");
			Log.e("id", adapter._Items.get(poss).getUp1());
			Log.e("numid", adapter._Items.get(poss).getUp15());
			Log.e("period", adapter._Items.get(poss).getUp16());
			Log.e("types", Type);
			Log.e("state", "已付款");
			Log.e("payment", "支付宝");
			jsonTask2 = new JsonTask2(getActivity(),"支付成功,更新订单中","AppointmentService;id'"+adapter._Items.get(poss).getUp1()+";numid'"+adapter._Items.get(poss).getUp15()+";period'"+adapter._Items.get(poss).getUp16()+";types'"+Type+";state'"+"已付款"+";payment'"+"支付宝"+";");
			jsonTask2.execute();
			jsonTask2.setDataDownloadListener(this);
		}
		if (state.equals("已取消支付")) {
			Toast.makeText(getActivity(), "已取消支付", Toast.LENGTH_LONG).show();
		}
		if (state.equals("支付失败")) {
			Toast.makeText(getActivity(), "支付失败", Toast.LENGTH_LONG).show();
		}
	}


	@Override    
	public void dataDownloadedSuccessfully3(Object data) {
		System.out.println(data.toString());
		 try {
			 // Turning "(" into "," splits Up7 into a date part and a slot part. "D(W) 14:00"
			 // gives timeParts[0] "D" and timeParts[1] "W) 14:00".
			 String time = adapter._Items.get(poss).getUp7().replace("(",",");
			 Log.e("时间：",time);
			 String[] timeParts = time.split(",");
			 Log.e("时间2：",timeParts[0]);
			 Log.e("时间3",RandomUtil.times(data.toString().replace("\"", ""), timeParts[0]));
			 // RandomUtil.times compares the quote-stripped server time with the date part. "小于"
			 // shows the dialog at once, "相等" goes on to the hour check, and any other result
			 // shows the expired message.
			 if (RandomUtil.times(data.toString().replace("\"", ""), timeParts[0]).equals("小于")||RandomUtil.times(data.toString().replace("\"", ""), timeParts[0]).equals("相等")) {
				 if (RandomUtil.times(data.toString().replace("\"", ""), timeParts[0]).equals("小于")) {
						showDialog2(true);
					}else{
				// Continuing the example, daySlot is "W,14:00", so startClock[0] is "14"; the
				// server time's hour comes from its second space-separated token.
				String daySlot = timeParts[1].replace(") ",",");
				 String slotParts[] = daySlot.split(",");
				 String startClock[] = slotParts[1].split(":");
				 String nowClock[] = data.toString().replace("\"", "").split(" ")[1].split(":");
				 int a = Integer.parseInt(startClock[0]);
				 int b = Integer.parseInt(nowClock[0]);
				 Log.e("daySlot：",daySlot);
				 Log.e("startClock[0]：",startClock[0]);
				 Log.e("nowClock[0]：",nowClock[0]);
				 Log.e("a：",a+"");
				 Log.e("b：",b+"");
				 // Hours alone are compared: at server hour 13 or 14 the dialog opens, and at 15
				 // the order is reported expired.
				 if (b<=a) {
					 showDialog2(true);
				}else{
					Toast.makeText(getActivity(), "该订单已过期", Toast.LENGTH_SHORT).show();
				}
			}
			 }else{
					Toast.makeText(getActivity(), "该订单已过期", Toast.LENGTH_SHORT).show();
				}
		} catch (Exception e) {
			// Any parse failure, such as a missing part in Up7, is only printed, and no dialog or
			// message appears.
			e.printStackTrace();
		}
	}

	@Override
	public void dataDownloadFailed3() {}
	
}
