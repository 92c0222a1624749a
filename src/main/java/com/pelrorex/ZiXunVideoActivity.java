/*
 * Video list page that fetches items ten per page through JsonTask1, turns the returned JSON into
 * listDate rows and hands them to mHandler, which either replaces or appends the adapter's items.
 * Pull-to-refresh restarts at page 1, load-more advances fenye, and type and first record which of
 * the two asked. Tapping a row opens its URLS value with a VIEW intent.
 */
package com.pelrorex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Toast;

import com.pelrorex.Controls.CustomListView;
import com.pelrorex.Interface.DataDownloadListListener1;
import com.pelrorex.asytask.JsonTask1;
import com.pelrorex.baseadapter.ZiXunVideoListAdapter;
import com.pelrorex.entity.listDate;
import com.pelrorex.util.RandomUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/*
 * 视频页面
 * 
 */
public class ZiXunVideoActivity extends Activity implements
		AdapterView.OnItemClickListener, CustomListView.OnRefreshListener,
		CustomListView.OnLoadMoreListener, DataDownloadListListener1 {

	/**
	 * Message codes for mHandler: append a page, or replace the whole list.
	 */
	private final int LOAD_DATA_FINISH = 10;
	private final int REFRESH_DATA_FINISH = 11;

	private CustomListView listView = null;// 下拉更多加载控件

	private List<listDate> list = null;
	private ZiXunVideoListAdapter adapter = null;

	private Intent intent = null;

	/**
	 * Page number sent as pages', starting at 1.
	 */
	private int fenye = 1;
	/**
	 * Set to 0 after a refresh and 1 after load-more; dataDownloadFailed1 uses it to undo the page
	 * step.
	 */
	private int type;
	/**
	 * A value of 0 makes setAdapter build a fresh adapter; only load-more sets it to 1.
	 */
	private int first = 0;
	private JsonTask1 jsonTask1 = null;

	private String Type = "1";

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_DATA_FINISH:

				if (adapter != null) {
					// Load-more appends the new page after the items already shown, while refresh
					// below replaces them.
					adapter._Items.addAll((ArrayList<listDate>) msg.obj);
					adapter.notifyDataSetChanged();
				}

				listView.onLoadMoreComplete();
				break;

			case REFRESH_DATA_FINISH:

				if (adapter != null) {
					adapter._Items = ((ArrayList<listDate>) msg.obj);
					adapter.notifyDataSetChanged();
				}

				listView.onRefreshComplete();
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_zixun_page);

		Show();
		AsyWeb("yes", "正在加载中...");

	}

	private void Show() {

		listView = (CustomListView) findViewById(R.id.listview);

		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		listView.setOnItemClickListener(this);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		// The position is shifted down by one, so the row at position 1 opens the first item's
		// URL.
		Uri content_url = Uri.parse(adapter._Items.get(position - 1).getUp6());
		intent.setData(content_url);
		startActivity(intent);
	}

	@Override
	public void onRefresh() {

		Log.e("shop>>>", "onRefresh");
		type = 0;
		first = 0;
		fenye = 1;
		AsyWeb("yes", "nil");
	}

	@Override
	public void onLoadMore() {
		Log.e("shop>>>", "onLoad");
		type = 1;
		first = 1;
		fenye++;
		AsyWeb("no", "nil");
	}

	private void AsyWeb(String reset, String message) {
		// A reset empties the old rows and detaches the adapter before the new request; on the
		// first call list is still null, so nothing is cleared.
		if (reset.equals("yes")) {
			if (list != null) {
				list.clear();
				adapter._Items.clear();
				listView.setAdapter(null);
			}

		}
		// With Type "1" and fenye 2, the request string is
		// NewListService;types'1;pgsiz'10;pages'2;.
		jsonTask1 = new JsonTask1(this, message,
				"NewListService;types'" + Type + ";pgsiz'10;pages'" + fenye
						+ ";");
		jsonTask1.execute();
		jsonTask1.setDataDownloadListener(this);
	}

	@Override
	public void dataDownloadedSuccessfully1(Object data) {
		try {
			JSONArray jsonArray = new JSONArray(data.toString());
			for (int i = 0; i < jsonArray.length(); i++) {
				if (!jsonArray.getJSONObject(i).getString("result")
						.equals("false")) {
					// A data string of two characters or fewer, such as "[]", counts as no rows
					// and stops further loading.
					if (jsonArray.getJSONObject(i).getString("data").length() > 2) {
						list = new ArrayList<listDate>();
						JSONArray dataArray = new JSONArray(jsonArray
								.getJSONObject(i).getString("data"));

						for (int j = 0; j < dataArray.length(); j++) {
							listDate item = new listDate();
							item.setUp1(dataArray.getJSONObject(j).getString(
									"IDKEY"));
							item.setUp2(dataArray.getJSONObject(j).getString(
									"TITLE"));
							// The IMGS value is appended to RandomUtil.imgUrl to form the image
							// address.
							item.setUp3(RandomUtil.imgUrl
									+ dataArray.getJSONObject(j).getString(
											"IMGS"));
							item.setUp4(dataArray.getJSONObject(j).getString(
									"CONTENTS"));
							item.setUp5(dataArray.getJSONObject(j).getString(
									"TIMES"));
							item.setUp6(dataArray.getJSONObject(j).getString(
									"URLS"));
							item.setUp7(dataArray.getJSONObject(j).getString(
									"TYPES"));
							item.setUp8(dataArray.getJSONObject(j).getString(
									"INFOS"));

							list.add(item);
						}
						setAdapter();
					} else {
						listView.setCanLoadMore(false);
						listView.onRefreshComplete();
					}
				} else {
					// A result of "false" refreshes the view and turns off load-more only when an
					// adapter exists.
					if (adapter != null) {
						adapter.notifyDataSetChanged();
						listView.setCanLoadMore(false);
					}
					listView.onRefreshComplete();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			listView.setCanLoadMore(false);
			listView.onRefreshComplete();
			return;
		}
	}

	@Override
	public void dataDownloadFailed1() {
		Toast.makeText(this, "亲～数据获取失败,请稍后重试...", Toast.LENGTH_LONG).show();
		// A failed load-more steps the page back, so the next one asks for the same page.
		if (type == 1)
			fenye--;
		// Both completion calls are made because the failed request may have been either a refresh
		// or a load-more.
		listView.onRefreshComplete();
		listView.onLoadMoreComplete();
		return;
	}

	private void setAdapter() {
		try {
			// A page with fewer than 10 rows, for example 7, is taken as the last one and disables
			// load-more.
			if (list.size() < 10) {
				listView.setCanLoadMore(false);
			} else {
				listView.setCanLoadMore(true);
			}
			// Because onRefresh also resets first to 0, every refresh builds a new adapter on the
			// fresh list before the refresh message is posted.
			if (first == 0) {
				adapter = new ZiXunVideoListAdapter(this, list,
						R.layout.arme_zixunvideo_item);
				listView.setAdapter(adapter);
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

	/**
	 * Empties the list and the adapter rows, detaches the adapter and cancels any request still
	 * running.
	 */
	private void clear() {
		intent = null;
		if (list != null) {
			list.clear();
			list.clear();
			adapter._Items.clear();
			listView.setAdapter(null);

		}
		if (jsonTask1 != null && !jsonTask1.isCancelled())
			jsonTask1.cancel(true);
		jsonTask1 = null;
		System.gc();
	}

	@Override
	protected void onDestroy() {
		clear();
		super.onDestroy();
	}

}
