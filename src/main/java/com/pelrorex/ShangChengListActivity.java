/*
 * Shows a paged shop list fetched ten items at a time, with pull-to-refresh and load-more on a
 * CustomListView. fenye holds the page number, while first and type record whether the request is
 * an initial load, a refresh or a load-more. These fields must be set before AsyWeb sends the
 * request. dataDownloadedSuccessfully1 turns the reply into listDate items, and setAdapter posts
 * them to mHandler, which either replaces the adapter's items or appends to them. Tapping a row
 * opens its URL.
 */
package com.pelrorex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.pelrorex.Controls.CustomDialog;
import com.pelrorex.Controls.CustomListView;
import com.pelrorex.Interface.DataDownloadListListener1;
import com.pelrorex.asytask.JsonTask1;
import com.pelrorex.baseadapter.ShangChengListAdapter;
import com.pelrorex.entity.listDate;
import com.pelrorex.util.RandomUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 类说明：商城 列表
 */

public class ShangChengListActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, CustomListView.OnRefreshListener, CustomListView.OnLoadMoreListener,
		DataDownloadListListener1 {
	private Button back;
	/**
	 * 0 for refresh, 1 for load-more; it decides whether a failure rolls the page back and which
	 * handler message is sent.
	 */
	private int type;
	private final int LOAD_DATA_FINISH = 10, REFRESH_DATA_FINISH = 11;// 加载完成、刷新完成
	private CustomListView listView = null;// 列表
	private List<listDate> list = null;// 数据
	private ShangChengListAdapter adapter = null;// 适配器
	private Intent intent = null;// 意图
	private int fenye = 1, first = 0;// 页数, 首次加载标识(0为首次加载或刷新)
	private JsonTask1 jsonTask1 = null;// 网络
	private String Type="1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_shangcheng);
		Show();
		// The first request runs with type and first still 0, so it is handled like a refresh.
		AsyWeb("yes", "正在加载中...");// 网络
	}

	/**
	 * 初始化
	 */
	private void Show() {
		back=(Button)findViewById(R.id.back);
		back.setOnClickListener(this);
		listView = (CustomListView) findViewById(R.id.listview);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		listView.setOnItemClickListener(this);// 列表监听
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		// The row position is shifted down by one, so position 3 opens the URL of item 2; position
		// 0 is not a data row.
		Uri content_url = Uri.parse(adapter._Items.get(position-1).getUp5());
		intent.setData(content_url);
		startActivity(intent);
	}
	
	@Override
	public void onRefresh() {
		Log.e("shop>>>", "onRefresh");
		// A refresh restarts at page 1 and sets first to 0, so setAdapter builds a new adapter and
		// shows the notice again.
		type=0;
		first = 0;
		fenye = 1;
		AsyWeb("yes", "nil");// 网络
	}
	@Override
	public void onLoadMore() {
		// 加载数据
		Log.e("shop>>>", "onLoad");
		type=1;
		first = 1;
		// The page number is advanced before the request; dataDownloadFailed1 takes it back if the
		// request fails.
		fenye++;
		AsyWeb("no", "nil");// 网络
	}

	/**
	 * "yes" empties the current items and detaches the adapter before requesting. message is the
	 * loading text given to the task.
	 */
	private void AsyWeb(String reset, String message) {
		// 清除数据
		if (reset.equals("yes") && list != null) {
			list.clear();
			adapter._Items.clear();
			listView.setAdapter(null);
		}
		// 获取数据
		jsonTask1 = new JsonTask1(this, message,"mallListService;pgsiz'"+10+";pages'"+ fenye+";");
		jsonTask1.execute();
		jsonTask1.setDataDownloadListener(this);
	}

	@Override
	public void dataDownloadedSuccessfully1(Object data) {
		try {
			JSONArray jArray = new JSONArray(data.toString());
			for (int i = 0; i < jArray.length(); i++) {
				if (!jArray.getJSONObject(i).getString("result").equals("false")) {
					// A data string of length 2 or less, such as "[]", adds nothing, ends the load
					// and leaves the current list in place.
					if(jArray.getJSONObject(i).getString("data").length()>2){
						// A new list is made for each page, so the handler receives only that
						// page's items.
						list = new ArrayList<>();
						JSONArray	jArray1 = new JSONArray(jArray.getJSONObject(i).getString("data"));
					for (int j = 0; j < jArray1.length(); j++) {
						listDate item=new listDate();
						item.setUp1(jArray1.getJSONObject(j).getString("IDKEY"));//产品keyid
						item.setUp2(jArray1.getJSONObject(j).getString("TITLE"));//产品title
						item.setUp3(RandomUtil.imgUrl+jArray1.getJSONObject(j).getString("IMGS"));//产品图片imge 
						item.setUp4(jArray1.getJSONObject(j).getString("CONTENTS"));//产品contents
						item.setUp5(jArray1.getJSONObject(j).getString("URL"));//产品url
						list.add(item);//添加到数组
					}
					setAdapter();// 适配数据
					}else{
						listView.setCanLoadMore(false);	//不能继续加载更多数据
						listView.onRefreshComplete();
					}
				}else{

					// A "false" result disables load-more only when an adapter already exists; the
					// refresh indicator is closed either way.
					if (adapter != null) {
						adapter.notifyDataSetChanged();
						listView.setCanLoadMore(false);	//不能继续加载更多数据
					}
					listView.onRefreshComplete();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A reply that fails to parse ends both paging and the refresh indicator.
			listView.setCanLoadMore(false);	//不能继续加载更多数据
			listView.onRefreshComplete();
		}
	}
	@Override
	public void dataDownloadFailed1() {
		Toast.makeText(ShangChengListActivity.this, "亲～数据获取失败,请稍后重试...",
				Toast.LENGTH_LONG).show();
		// 加载更多失败时页数退回，下次仍取这一页
		if (type == 1)
			fenye--;
		// Both completions are called because the failed request could have been either kind.
		listView.onRefreshComplete();
		listView.onLoadMoreComplete();
	}

	/**
	 * 适配数据
	 */
	private void setAdapter() {
		try {
			// Fewer than 10 items, the page size sent by AsyWeb, marks the last page; exactly 10
			// keeps load-more on even if no further page exists.
			if (list.size() < 10) {
				listView.setCanLoadMore(false);	//不能继续加载更多数据
			} else {
				listView.setCanLoadMore(true);	//能继续加载更多数据
			}
			// first is 0 after onCreate and onRefresh, so those paths show the notice dialog and
			// attach a new adapter holding this page.
			if (first == 0) {// 首次赋值,刷新
				//提示用户下弹框
				final CustomDialog.Builder builder = new CustomDialog.Builder(
		    			ShangChengListActivity.this);
				builder.setMessage("本平台只负责展示相关商品，任何 产品问题，与本平台无关");
				builder.setTitle("提示");
				builder.setNegativeButton("取消",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
				
				adapter = new ShangChengListAdapter(ShangChengListActivity.this, list, R.layout.farme_shangcheng_item);
				listView.setAdapter(adapter);
				// Results go through mHandler, and the adapter is updated and notified inside
				// handleMessage.
				Message _Msg = mHandler.obtainMessage(REFRESH_DATA_FINISH,list);
				mHandler.sendMessage(_Msg);
			} else if(type==0) {

				Message _Msg = mHandler.obtainMessage(REFRESH_DATA_FINISH,list);
				mHandler.sendMessage(_Msg);
			} else if(type==1) {

				Message _Msg = mHandler.obtainMessage(LOAD_DATA_FINISH,list);
				mHandler.sendMessage(_Msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 处理加载、刷新完成的消息
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case LOAD_DATA_FINISH:// 加载数据
				if (adapter != null) {
					// Load-more appends the page to the shown items; refresh instead replaces them
					// with the page's list object.
					adapter._Items.addAll((ArrayList<listDate>) msg.obj);
					adapter.notifyDataSetChanged();
				}
				listView.onLoadMoreComplete();
				break;
			case REFRESH_DATA_FINISH:// 刷新数据
				if (adapter != null) {
					adapter._Items = (ArrayList<listDate>) msg.obj;
					adapter.notifyDataSetChanged();
				}
				listView.onRefreshComplete();// 通知列表刷新结束
				break;
			}
		};
	};

	/**
	 * 清理资源
	 */
	private void clear() {
		intent = null;
		if (list != null) {
			list.clear();
			list.clear();
			adapter._Items.clear();
			listView.setAdapter(null);
		}
		// A request still in progress is cancelled with interruption allowed before the task
		// reference is dropped.
		if (jsonTask1 != null && !jsonTask1.isCancelled()) {
			jsonTask1.cancel(true);
		}
		jsonTask1 = null;
		System.gc();// 进行一次系统的回收
	}

	@Override
	protected void onDestroy() {
		clear();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
