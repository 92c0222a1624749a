/*
 * Shows a paged list of entries fetched through JsonTask1 for the user id read from GetData. Two
 * tabs switch the Type code between "0" and "1", and the list supports pull-to-refresh, load-more
 * paging and long-press deletion through JsonTask2. Every fetch goes through AsyWeb, which builds
 * the request from Type and the page counter fenye. The reply reaches dataDownloadedSuccessfully1,
 * which parses one page into list and passes it to setAdapter; that method posts to mHandler,
 * which replaces or appends the adapter's items. Callers must set type, first and fenye before
 * AsyWeb, because setAdapter reads them only when the reply arrives.
 */
package com.pelrorex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.pelrorex.Controls.CustomListView;
import com.pelrorex.Interface.DataDownloadListListener1;
import com.pelrorex.Interface.DataDownloadListListener2;
import com.pelrorex.asytask.JsonTask1;
import com.pelrorex.asytask.JsonTask2;
import com.pelrorex.baseadapter.ShouCangListAdapter;
import com.pelrorex.entity.listDate;
import com.pelrorex.getsetDate.GetData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class MyShouCangListActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener,CustomListView.OnRefreshListener,CustomListView.OnLoadMoreListener,DataDownloadListListener1,DataDownloadListListener2{
	/**
	 * Message codes for mHandler: LOAD_DATA_FINISH appends a page to the adapter's items, and
	 * REFRESH_DATA_FINISH replaces them.
	 */
	private final int LOAD_DATA_FINISH = 10;
	private final int REFRESH_DATA_FINISH = 11;
	private CustomListView listView = null;
	private List<listDate> list = null;
	private ShouCangListAdapter adapter = null;;
	private Intent intent = null;
	private Button bt1 = null;
	private Button bt2 = null;
	private Button bt3 = null;
	/**
	 * Page number sent as "pages" in the request. It starts at 1, is reset to 1 by refresh, tab
	 * switch and delete, and goes up by one on each load-more.
	 */
	private int fenye = 1;
	/**
	 * Read by setAdapter when first is 1: 0 posts a replace and 1 posts an append.
	 */
	private int  type;
	/**
	 * 0 makes setAdapter build a new adapter for the incoming page; 1 reuses the current adapter.
	 */
	private int first = 0;
	/**
	 * Tab code sent as "type" in the request. It also picks which JSON keys are parsed and which
	 * detail screen opens on a click.
	 */
	private String Type = "0";
	private JsonTask1 jsonTask1 = null;
	private JsonTask2 jsonTask2 = null;
	/**
	 * Comma-split fields from GetData.getMyMessage; only index 0 is used, as the "useridkey"
	 * request value.
	 */
	private String[] Mymessage = null;
	/**
	 * Runs on the main thread. It applies a finished page to the adapter and then tells
	 * CustomListView to end its refresh or load-more state.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case LOAD_DATA_FINISH:
					if (adapter != null) {
						// Appends the new page after the rows already shown, so load-more keeps
						// earlier pages.
						adapter._Items.addAll((ArrayList<listDate>) msg.obj);
						adapter.notifyDataSetChanged();// 改变了adapter里的数据通知列表更新
					}
					listView.onLoadMoreComplete();// 完成加载更多
					break;
				case REFRESH_DATA_FINISH:
					if (adapter != null) {
						// Replaces the rows outright, which drops any pages loaded before a
						// refresh.
						adapter._Items = (ArrayList<listDate>) msg.obj;
						adapter.notifyDataSetChanged();// 改变了adapter里的数据通知列表更新
					}
					listView.onRefreshComplete();// 完成刷新
					break;

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_myshoucang);
		Mymessage = GetData.getMyMessage(this).split(",");
		Show();
		// "yes" starts from an empty list on the first load.
		AsyWeb("yes","正在加载中...");
	}


	private void Show() {
		bt1 = (Button) findViewById(R.id.back);
		bt2 = (Button) findViewById(R.id.button_state1);
		bt3 = (Button) findViewById(R.id.button_state2);
		bt1.setOnClickListener(this);
		bt2.setOnClickListener(this);
		bt3.setOnClickListener(this);
		listView = (CustomListView) findViewById(R.id.listview);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
	}

	@Override
	public void onRefresh() {
		Log.e("shop>>>", "onRefresh");
		// A refresh reloads page 1 and builds a fresh adapter (first = 0).
		type = 0;
		first = 0;
		fenye = 1;
		AsyWeb("yes","nil");
	}

	@Override
	public void onLoadMore() {
		Log.e("shop>>>", "onLoad");
		// Load-more keeps the current adapter (first = 1) and appends the next page (type = 1).
		type = 1;
		first = 1;
		fenye += 1;
		// "no" keeps the rows already loaded so the next page is appended to them.
		AsyWeb("no","nil");
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.button_state1:
				bt2.setTextColor(Color.rgb(153,153,153));
				bt3.setTextColor(Color.rgb(84,84,84));
				bt2.setBackgroundResource(R.drawable.ic_tab1_selected);
				bt3.setBackgroundResource(R.drawable.ic_tab2);
				// Switching tabs resets paging to page 1, then reloads with the other Type code.
				type = 0;
				first = 0;
				fenye = 1;
				Type = "0";
				AsyWeb("yes","正在加载中...");
				break;
			case R.id.button_state2:
				bt2.setTextColor(Color.rgb(84,84,84));
				bt3.setTextColor(Color.rgb(153,153,153));
				bt2.setBackgroundResource(R.drawable.ic_tab22);
				bt3.setBackgroundResource(R.drawable.ic_tab1_selected2);
				type = 0;
				first = 0;
				fenye = 1;
				Type = "1";
				AsyWeb("yes","正在加载中...");
				break;
		}
	}

	public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
		// List positions are one ahead of _Items indexes, so position 1 maps to item 0. The item's
		// up18 value is passed as the id for the delete request.
		CreatDialog(0,adapter._Items.get(position-1).getUp18());
		return true;
	}
	public void CreatDialog(int id,final String value){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		switch (id){
			case 0:
				builder.setTitle("温馨提示");
				builder.setPositiveButton("是否删除该条收藏",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// The request string is a service name followed by semicolon-terminated
						// key'value pairs. The reply goes to dataDownloadedSuccessfully2.
						jsonTask2 = new JsonTask2(MyShouCangListActivity.this,"删除中...","DeleteCollectionService;"+"id\'"+value+";");
						jsonTask2.execute();
						jsonTask2.setDataDownloadListener(MyShouCangListActivity.this);
					}
				});
				break;
		}
		builder.create().show();
	}

	private void AsyWeb(String reset,String message){
		// Clears the old rows and detaches the adapter before a reload. This is skipped on the
		// first call, because list is still null and no adapter exists yet.
		if(reset.equals("yes") && list != null){
			list.clear();
			adapter._Items.clear();
			listView.setAdapter(null);
		}
		// Asks for 10 rows per page (pgsiz) for the current user, tab and page. For example, tab
		// "1" page 2 sends type'1 and pages'2.
		jsonTask1 = new JsonTask1(MyShouCangListActivity.this,message,"MyCollectionListService;"+"useridkey\'"+Mymessage[0]
				+";type\'"+Type+";pgsiz\'10;pages\'"+fenye+";");
		jsonTask1.execute();
		jsonTask1.setDataDownloadListener(MyShouCangListActivity.this);
	}


	@Override
	public void dataDownloadedSuccessfully1(Object data) {
		System.out.println("数据："+data.toString());
		JSONArray results;
		try {
			results = new JSONArray(data.toString());
			for (int i = 0; i < results.length(); i++) {
				// Each element of the reply array carries a "result" flag; any value other than
				// "false" counts as success.
				if (!results.getJSONObject(i).getString("result").equals("false")) {
					// A "data" string of 2 characters or fewer, such as "[]", counts as empty and
					// only shows the "no information" toast.
					if(results.getJSONObject(i).getString("data").length() > 2){
						// Each page gets a new list. setAdapter and mHandler then place its rows
						// into the adapter as either the whole set or an appended batch.
						list = new ArrayList<listDate>();
						JSONArray dataArray = new JSONArray(results.getJSONObject(i).getString("data"));
						for (int j = 0; j < dataArray.length(); j++) {
							listDate item = new listDate();
							// The two tabs return different JSON keys, so the same up1 to up18
							// slots hold different fields per Type. In the "1" branch up17 is
							// never set.
							if(Type.equals("0")){
								System.out.println("场馆");
								item.setUp1(dataArray.getJSONObject(j).getString("IDKEY"));
								item.setUp2(dataArray.getJSONObject(j).getString("TITLE"));
								item.setUp3(dataArray.getJSONObject(j).getString("FACILITIESIMG"));
								item.setUp4(dataArray.getJSONObject(j).getString("IMGS"));
								item.setUp5(dataArray.getJSONObject(j).getString("CONTENTS"));
								item.setUp6(dataArray.getJSONObject(j).getString("STAR"));
								item.setUp7(dataArray.getJSONObject(j).getString("AUTHENTICATION"));
								item.setUp8(dataArray.getJSONObject(j).getString("DISTANCE"));
								item.setUp9(dataArray.getJSONObject(j).getString("TYPES"));
								item.setUp10(dataArray.getJSONObject(j).getString("OPERATINGITEMS"));
								item.setUp11(dataArray.getJSONObject(j).getString("DISCOUNTS"));
								item.setUp12(dataArray.getJSONObject(j).getString("BUSINESSTIMES"));
								item.setUp13(dataArray.getJSONObject(j).getString("ADDRESS"));
								item.setUp14(dataArray.getJSONObject(j).getString("LATITUDE"));
								item.setUp15(dataArray.getJSONObject(j).getString("PROVINCESIDKEY"));
								item.setUp16(dataArray.getJSONObject(j).getString("FITPRICE"));
								item.setUp17(dataArray.getJSONObject(j).getString("MEMBERPRICE"));
								item.setUp18(dataArray.getJSONObject(j).getString("BALANCE"));
							}else{
								System.out.println("教练");
								item.setUp1(dataArray.getJSONObject(j).getString("IDKEY"));
								item.setUp2(dataArray.getJSONObject(j).getString("TITLE"));
								item.setUp3(dataArray.getJSONObject(j).getString("HEADIMGS"));
								item.setUp4(dataArray.getJSONObject(j).getString("IMGS"));
								item.setUp5(dataArray.getJSONObject(j).getString("CONTENTS"));
								item.setUp6(dataArray.getJSONObject(j).getString("STAR"));
								item.setUp7(dataArray.getJSONObject(j).getString("AUTHENTICATION"));
								item.setUp8(dataArray.getJSONObject(j).getString("DISTANCE"));
								item.setUp9(dataArray.getJSONObject(j).getString("TYPES"));
								item.setUp10(dataArray.getJSONObject(j).getString("TRAININGPRO"));
								item.setUp11(dataArray.getJSONObject(j).getString("STATES"));
								item.setUp12(dataArray.getJSONObject(j).getString("LATITUDE"));
								item.setUp13(dataArray.getJSONObject(j).getString("PROVINCESIDKEY"));
								item.setUp14(dataArray.getJSONObject(j).getString("FITPRICE"));
								item.setUp15(dataArray.getJSONObject(j).getString("MEMBERPRICE"));
								item.setUp16(dataArray.getJSONObject(j).getString("COACH"));
								item.setUp18(dataArray.getJSONObject(j).getString("BALANCE"));
							}
							list.add(item);
						}
						// Called once per successful result element, after the whole page is
						// parsed.
						setAdapter();
					}else{
						Toast.makeText(this,"亲～，暂无信息",Toast.LENGTH_LONG).show();
					}
				} else {
					// A "false" result turns off load-more, but only when an adapter already
					// exists.
					if (adapter != null) {
						adapter.notifyDataSetChanged();
						listView.setCanLoadMore(false);
					}
				}
			}
		} catch (JSONException e) {
			// A malformed reply stops further load-more. listView itself is used without a null
			// check here.
			e.printStackTrace();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			listView.setCanLoadMore(false);
		}
	}

	@Override
	public void dataDownloadFailed1() {
		Toast.makeText(getApplicationContext(), "亲～数据获取失败,请稍后重试...", Toast.LENGTH_LONG).show();
	}

	private void setAdapter() {
		try {
			// A page shorter than the 10-row page size means nothing is left to load. For example,
			// 7 rows turns load-more off, while exactly 10 keeps it on.
			if (list.size() < 10) {
				listView.setCanLoadMore(false);
			} else {
				listView.setCanLoadMore(true);
			}
			// After a reset a new adapter is built around this page. The REFRESH message then also
			// clears the list view's refresh state.
			if (first == 0) {
				adapter = new ShouCangListAdapter(MyShouCangListActivity.this, list,Type);
				listView.setAdapter(adapter);
				// 通知数据更新
				Message _Msg = mHandler.obtainMessage(REFRESH_DATA_FINISH, list);
				mHandler.sendMessage(_Msg);
			} else if (type == 0) {
				Message _Msg = mHandler.obtainMessage(REFRESH_DATA_FINISH, list);
				mHandler.sendMessage(_Msg);
			} else if (type == 1) {
				Message _Msg = mHandler.obtainMessage(LOAD_DATA_FINISH, list);
				mHandler.sendMessage(_Msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void clear() {
		// Stops a list fetch still running so its callback does not touch views that are being
		// released.
		if (jsonTask1 != null && !jsonTask1.isCancelled()) {
			jsonTask1.cancel(true);
		}
		intent = null;
		bt1 = null;
		bt2 = null;
		bt3 = null;
		if (list != null) {
			list.clear();
			list = null;
		}
		if (adapter != null) {
			listView.setAdapter(null);
			adapter = null;
		}
		listView = null;
		jsonTask1 = null;
		System.gc();
	}

	@Override
	protected void onDestroy() {
		clear();
		super.onDestroy();
	}


	@Override
	public void dataDownloadedSuccessfully2(Object data) {
		System.out.println(data.toString());
		JSONArray results;
		try {
			results = new JSONArray(data.toString());
			for (int i = 0; i < results.length(); i++) {
				// On a successful delete the list is reloaded from page 1 with a fresh adapter, so
				// the deleted row disappears.
				if (!results.getJSONObject(i).getString("result").equals("false")) {
					type = 0;
					first = 0;
					fenye = 1;
					AsyWeb("yes","刷新中...");
				}else{
					Toast.makeText(this, "亲～，删除失败，请重试...", Toast.LENGTH_LONG).show();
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
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Type "0" opens ChangGuanConActivity and any other value opens JiaoLianConActivity. Each
		// receives the item's up1 value as "Id" and "shoucang" set to "1".
		if(Type.equals("0")){
			System.out.println(position-1);
			intent = new Intent(getApplication(), ChangGuanConActivity.class);
			intent.putExtra("Id",adapter._Items.get(position-1).getUp1());
			intent.putExtra("shoucang","1");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			overridePendingTransition(R.anim.zoom_out, R.anim.zoom_in);
			startActivity(intent);
		}else{
			System.out.println(position - 1);
			intent = new Intent(getApplication(),JiaoLianConActivity.class);
			intent.putExtra("Id",adapter._Items.get(position-1).getUp1());
			intent.putExtra("shoucang","1");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			overridePendingTransition(R.anim.zoom_out, R.anim.zoom_in);
			startActivity(intent);
		}
	}


}
