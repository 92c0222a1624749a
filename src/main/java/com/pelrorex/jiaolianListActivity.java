/*
 * Shows a paged list of coaches: each request asks AndroidcoachesListService for page fenye with
 * 10 rows, dataDownloadedSuccessfully1 turns the JSON data into listDate rows, and setAdapter
 * either installs a fresh adapter (first load or refresh, first = 0) or appends the page (load
 * more, first = 1) through mHandler. Refresh resets to page 1 and empties the list first, while
 * load more moves to the next page. Load-more is turned off when a page comes back short, flagged
 * false or unparsable.
 */
package com.pelrorex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.pelrorex.Controls.CustomListView;
import com.pelrorex.Interface.DataDownloadListListener1;
import com.pelrorex.asytask.JsonTask1;
import com.pelrorex.baseadapter.JiaoLianListAdapter;
import com.pelrorex.entity.listDate;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 教练列表：分页（每页10条）、下拉刷新、加载更多；点一行进教练详情，搜索进搜搜界面（教练）。
 */
public class jiaolianListActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, CustomListView.OnRefreshListener,
		CustomListView.OnLoadMoreListener, DataDownloadListListener1 {
	/**
	 * Message codes for mHandler: append a page, or replace the rows after a refresh.
	 */
	private final int LOAD_DATA_FINISH = 10, REFRESH_DATA_FINISH = 11;
	private CustomListView listView = null;
	private List<listDate> list = null;
	private JiaoLianListAdapter adapter = null;
	private Intent intent = null;
	private Button bt1, bt2;// 返回、搜索
	/**
	 * fenye is the 1-based page sent in the request. first picks replace (0) or append (1) when
	 * the answer arrives, so it must be set before AsyWeb is called.
	 */
	private int fenye = 1, first = 0;// 页数, 首次加载标识
	private JsonTask1 jsonTask1 = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_jiaolianlist);
		bt1 = (Button) findViewById(R.id.back);
		bt2 = (Button) findViewById(R.id.sousou);
		bt1.setOnClickListener(this);
		bt2.setOnClickListener(this);
		listView = (CustomListView) findViewById(R.id.listview);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		listView.setOnItemClickListener(this);
		AsyWeb("yes", "正在加载中...");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.sousou:
			intent = new Intent(this, SouSouListActivity.class);
			intent.putExtra("val", "1");
			// Hands the search screen the type "1" and the same service this list uses.
			intent.putExtra("val2", "AndroidcoachesListService");
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		intent = new Intent(getApplication(), JiaoLianConActivity.class);
		// List positions are one ahead of the adapter's rows (position 1 is _Items[0]), because
		// the first position of this list is not a coach.
		intent.putExtra("Id", adapter._Items.get(position - 1).getUp1());
		intent.putExtra("shoucang", "0");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	@Override
	public void onRefresh() {
		first = 0;
		fenye = 1;
		AsyWeb("yes", "nil");
	}

	@Override
	public void onLoadMore() {
		first = 1;
		fenye++;
		AsyWeb("no", "nil");
	}

	private void AsyWeb(String reset, String message) {
		// Skipped on the first load, when list and adapter are still null. On refresh, both the
		// last page's list and the adapter's own list are cleared before the new page is
		// requested.
		if (reset.equals("yes") && list != null) {
			list.clear();
			adapter._Items.clear();
			listView.setAdapter(null);
		}
		// The page size of 10 here must match the >= 10 test in setAdapter; the other filters are
		// sent as nil.
		jsonTask1 = new JsonTask1(this, message, "AndroidcoachesListService;types'nil;pgsiz'10;pages'"
				+ fenye + ";areaname'nil;sorting'nil;search'nil;");
		jsonTask1.execute();
		jsonTask1.setDataDownloadListener(this);
	}

	@Override
	public void dataDownloadedSuccessfully1(Object data) {
		try {
			JSONArray jArray = new JSONArray(data.toString());
			for (int i = 0; i < jArray.length(); i++) {
				// A result of "false" ends paging: nothing is appended and load-more is switched
				// off.
				if (jArray.getJSONObject(i).getString("result").equals("false")) {
					if (adapter != null) {
						adapter.notifyDataSetChanged();
						listView.setCanLoadMore(false);
					}
				} else if (jArray.getJSONObject(i).getString("data").length() > 2) {
					list = new ArrayList<listDate>();
					JSONArray jArray1 = new JSONArray(jArray.getJSONObject(i).getString("data"));
					for (int j = 0; j < jArray1.length(); j++) {
						listDate item = new listDate();
						// getString throws if any of these keys is missing, which the catch below
						// turns into no further loading.
						item.setUp1(jArray1.getJSONObject(j).getString("IDKEY"));
						item.setUp2(jArray1.getJSONObject(j).getString("TITLE"));
						item.setUp3(jArray1.getJSONObject(j).getString("HEADIMGS"));
						item.setUp4(jArray1.getJSONObject(j).getString("IMGS"));
						item.setUp5(jArray1.getJSONObject(j).getString("CONTENTS"));
						item.setUp6(jArray1.getJSONObject(j).getString("STAR"));
						item.setUp7(jArray1.getJSONObject(j).getString("AUTHENTICATION"));
						item.setUp8(jArray1.getJSONObject(j).getString("DISTANCE"));
						item.setUp9(jArray1.getJSONObject(j).getString("TYPES"));
						item.setUp10(jArray1.getJSONObject(j).getString("TRAININGPRO"));
						item.setUp11(jArray1.getJSONObject(j).getString("STATES"));
						item.setUp12(jArray1.getJSONObject(j).getString("LATITUDE"));
						item.setUp13(jArray1.getJSONObject(j).getString("PROVINCESIDKEY"));
						item.setUp14(jArray1.getJSONObject(j).getString("FITPRICE"));
						item.setUp15(jArray1.getJSONObject(j).getString("MEMBERPRICE"));
						item.setUp16(jArray1.getJSONObject(j).getString("COACH"));
						list.add(item);
					}
					setAdapter();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			listView.setCanLoadMore(false);
		}
	}

	@Override
	public void dataDownloadFailed1() {
		Toast.makeText(getApplicationContext(), "亲～数据获取失败,请稍后重试...", Toast.LENGTH_LONG).show();
	}

	private void setAdapter() {
		// A full page of 10 means there may be more; a page of 7 rows switches load-more off.
		listView.setCanLoadMore(list.size() >= 10);
		if (first == 0) {
			adapter = new JiaoLianListAdapter(this, list, R.layout.farme_jiaolian_item);
			listView.setAdapter(adapter);
			// The new adapter already holds list, so the REFRESH message only notifies and ends
			// the refresh state.
			mHandler.sendMessage(mHandler.obtainMessage(REFRESH_DATA_FINISH, list));
		} else {
			mHandler.sendMessage(mHandler.obtainMessage(LOAD_DATA_FINISH, list));
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_DATA_FINISH:
				if (adapter != null) {
					// Appends the page to the adapter's own list, so earlier pages stay shown.
					adapter._Items.addAll((ArrayList<listDate>) msg.obj);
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

	@Override
	protected void onDestroy() {
		// Stops a request that is still running when the screen closes.
		if (jsonTask1 != null && !jsonTask1.isCancelled()) {
			jsonTask1.cancel(true);
		}
		super.onDestroy();
	}
}
