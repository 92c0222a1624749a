/*
 * Loads a paged list of evaluation entries for the Id and type passed in the launching intent and
 * shows them in a CustomListView with pull-to-refresh and load-more. Each request goes through
 * JsonTask1 and comes back to dataDownloadedSuccessfully1 or dataDownloadFailed1. A successful
 * page is parsed into a fresh listDate list. setAdapter then uses the fields first and type to
 * choose between building a new adapter, replacing its items or appending to them, and does so
 * through a message to mHandler. The page counter fenye, first and type are shared state that each
 * refresh or load-more call sets before its request.
 */
package com.pelrorex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.pelrorex.Controls.CustomListView;
import com.pelrorex.Interface.DataDownloadListListener1;
import com.pelrorex.asytask.JsonTask1;
import com.pelrorex.baseadapter.MyPinglunListAdapter;
import com.pelrorex.entity.listDate;
import com.pelrorex.util.RandomUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class PingLunListActivity extends Activity implements View.OnClickListener,CustomListView.OnRefreshListener, CustomListView.OnLoadMoreListener,DataDownloadListListener1{
	
	/**
	 * Message codes for mHandler: LOAD appends a page to the adapter, REFRESH replaces its items.
	 */
	private final int LOAD_DATA_FINISH = 10;
	private final int REFRESH_DATA_FINISH = 11;
	private CustomListView listView = null;
	private List<listDate> list = null;
	private MyPinglunListAdapter adapter = null;
	private Button backButton = null;
	/**
	 * Page number sent as pages, starting at 1; load-more raises it and a failed load-more lowers
	 * it again.
	 */
	private int fenye = 1;
	/**
	 * 0 means the next successful page builds a new adapter, 1 means it is added to the existing
	 * one.
	 */
	private int first = 0;
	private Intent intent = null;
	private String Id,Type;
	/**
	 * 0 for the first load and for refresh, 1 for load-more; it picks the handler message and
	 * whether a failure rolls the page back.
	 */
	private int type;
	private JsonTask1 jsonTask1 = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_pinglun);
		
		intent = this.getIntent();
		Id = intent.getStringExtra("Id");
		Type = intent.getStringExtra("type");
		
		Show();
		// The first load passes "yes", but list is still null here, so nothing is cleared.
		AsyWeb("yes", "正在加载中...");
	}

	private void Show() {
		
		backButton = (Button)findViewById(R.id.back);
		backButton.setOnClickListener(this);
		
		listView = (CustomListView)findViewById(R.id.listview);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);

	}
	
	@Override
	public void onRefresh() {
		Log.e("shop>>>","onRefresh");
		type = 0;
		// Refresh goes back to page 1 with first = 0, so the reply rebuilds the adapter instead of
		// appending.
		first = 0;
		fenye = 1;
		AsyWeb("yes", "nil");
	}
	
	@Override
	public void onLoadMore() {
		Log.e("shop>>>", "onLoad");
		type = 1;
		first = 1;
		// After page 1 has loaded, the first load-more asks for page 2.
		fenye ++;
		AsyWeb("no", "nil");
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
			
		default:
			break;
		}
	}
	
	private void AsyWeb(String reset,String message){		
		// A reset empties both the activity list and the adapter's items and detaches the adapter
		// before the new page arrives.
		if(reset.equals("yes") && list != null){			
			list.clear();
			adapter._Items.clear();
			listView.setAdapter(null);
		}
		
		// The request is a semicolon-separated list of key'value pairs, and pgsiz 10 is the page
		// size that setAdapter compares against.
		jsonTask1 = new JsonTask1(this, message, "EvaluationListService;parentidkey'"+Id+";type'"+Type+";pgsiz'10;pages'"+fenye+";");
		jsonTask1.execute();
		jsonTask1.setDataDownloadListener(this);
	}

	@Override
	public void dataDownloadedSuccessfully1(Object data) {		
		System.out.println("数据："+data.toString());
		try {
			JSONArray results = new JSONArray(data.toString());
			for (int i = 0; i < results.length(); i++) {
				// Any element whose result is "false" stops paging and finishes the refresh
				// spinner.
				if (!results.getJSONObject(i).getString("result").equals("false")) {
					// A data string of two characters or fewer, such as an empty JSON array,
					// counts as no rows and turns load-more off.
					if(results.getJSONObject(i).getString("data").length()>2){									
						// A new list per page, so the handler message carries only this page's
						// rows.
						list = new ArrayList<listDate>();
						JSONArray dataArray = new JSONArray(results.getJSONObject(i).getString("data"));
						for (int j = 0; j < dataArray.length(); j++) {
							listDate item = new listDate();
							item.setUp1(dataArray.getJSONObject(j).getString("IDKEY"));
							item.setUp2(dataArray.getJSONObject(j).getString("STAR"));
							item.setUp3(dataArray.getJSONObject(j).getString("CONTENTS"));
							item.setUp4(RandomUtil.imgUrl+dataArray.getJSONObject(j).getString("USERIMG"));
							item.setUp5(dataArray.getJSONObject(j).getString("USERTELEPHONE"));
							item.setUp6(dataArray.getJSONObject(j).getString("SUBMITTIMES"));
							list.add(item);	
						}
						
						setAdapter();
					}else{
						listView.onRefreshComplete();
						listView.setCanLoadMore(false);
					}
				}else{
					if(adapter != null){
						adapter.notifyDataSetChanged();
					}
					listView.onRefreshComplete();
					listView.setCanLoadMore(false);
				}
			}
		} catch (JSONException e) {			
			e.printStackTrace();
		}
	}
	
	@Override
	public void dataDownloadFailed1() {
		Toast.makeText(getApplicationContext(), "亲～数据获取失败,请稍后重试...", Toast.LENGTH_LONG).show();
		if (type == 1) {
			fenye --; // 加载失败，退回页码
		}
		listView.onRefreshComplete();
		listView.onLoadMoreComplete();
	}
	
	private void setAdapter() { 
		try {
			// A short page is taken as the last one: with 7 rows, load-more is turned off, and
			// with 10 it stays on.
			if (list.size() < 10) {
				listView.setCanLoadMore(false);
			} else {
				listView.setCanLoadMore(true);
			}
			if (first == 0) {		
				// The adapter is built on this page's list, and the REFRESH message then sets its
				// items to that same list.
				adapter = new MyPinglunListAdapter(PingLunListActivity.this, list,R.layout.farme_pinglun_item);
				listView.setAdapter(adapter);
				Message msg = mHandler.obtainMessage(REFRESH_DATA_FINISH, list);
				mHandler.sendMessage(msg);
			} else if (type == 0) {
				Message msg = mHandler.obtainMessage(REFRESH_DATA_FINISH, list);
				mHandler.sendMessage(msg);
			} else if (type == 1) {
				Message msg = mHandler.obtainMessage(LOAD_DATA_FINISH, list);
				mHandler.sendMessage(msg);
			}			
		} catch (Exception e) {		
			e.printStackTrace();
		}
	}
	
	@SuppressLint("HandlerLeak") 
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_DATA_FINISH:
				if (adapter != null) {
					// Load-more adds the page to the adapter's items, so earlier pages stay
					// visible.
					adapter._Items.addAll((ArrayList<listDate>)msg.obj);
					adapter.notifyDataSetChanged();
				}				
				listView.onLoadMoreComplete();
				break;
			case REFRESH_DATA_FINISH:
				if (adapter != null) {
					adapter._Items = (ArrayList<listDate>) msg.obj;
					adapter.notifyDataSetChanged();
				}				
				listView.onRefreshComplete();
				break;
			}
		}
	};

	private void clear(){
		// The pending request is cancelled before the views and lists it would update are
		// released.
		if(jsonTask1 != null && !jsonTask1.isCancelled()){
			jsonTask1.cancel(true);
		}
		
		backButton = null;
		if(list != null){
			list.clear();
			list = null;
		}
		if(adapter != null){
			listView.setAdapter(null);
			adapter = null;
		}
		listView = null;
		jsonTask1 = null;
		System.gc();
	}
	
	@Override
	protected void onDestroy() {
		// Released before super.onDestroy so that no list, adapter or task reference outlives the
		// activity.
		clear();
		super.onDestroy();
	}
	
}
