/*
 * Shows a pageable, pull-to-refresh list of comments in one of two categories, chosen by two tab
 * buttons, and deletes an entry after a long press. Every fetch goes through AsyWeb, which sends
 * JsonTask1 a request string built from the user key, the category Type and the page number fenye.
 * The reply comes back in dataDownloadedSuccessfully1, which parses it into listDate items and
 * hands them to setAdapter. setAdapter reads first and type to decide whether to build a new
 * adapter or to post a message to mHandler, which replaces or appends the adapter items. Deletion
 * goes through JsonTask2 and, on success, reloads from page one, so the paging fields must be set
 * before each AsyWeb call.
 */
package com.pelrorex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.pelrorex.baseadapter.MyPinglunListAdapter;
import com.pelrorex.entity.listDate;
import com.pelrorex.getsetDate.GetData;
import com.pelrorex.util.RandomUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 运动空间---我的评论列表
 */
public class MyPingLunListActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemLongClickListener, CustomListView.OnRefreshListener,
		CustomListView.OnLoadMoreListener, DataDownloadListListener1,DataDownloadListListener2 {

	/**
	 * Message codes for mHandler: LOAD_DATA_FINISH appends a page to the adapter items, and
	 * REFRESH_DATA_FINISH replaces them.
	 */
	private final int LOAD_DATA_FINISH = 10;
	private final int REFRESH_DATA_FINISH = 11;
	/**
	 * 0 means reload and 1 means append; setAdapter reads this only when first is not 0.
	 */
	private int type;
	private CustomListView listView = null;
	private List<listDate> list = null;
	private MyPinglunListAdapter adapter = null;
	private Button bt1 = null, bt2 = null, bt3 = null;
	/**
	 * Page number sent as pages; it starts at 1, onLoadMore raises it, and a refresh, a tab switch
	 * or a delete resets it to 1.
	 */
	private int fenye = 1;
	/**
	 * While this is 0, setAdapter builds a new adapter instead of only posting to mHandler.
	 */
	private int first = 0;
	/**
	 * Category sent as type in the request, set to "0" or "1" by the two tab buttons.
	 */
	private String Type = "0";
	private JsonTask1 jsonTask1 = null;
	private JsonTask2 jsonTask2 = null;
	/**
	 * Only element 0 is used, as the useridkey value of each list request.
	 */
	private String[] Mymessage = null;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_DATA_FINISH:
				if (adapter != null) {
					// Appends the new page after the rows already shown, so page 2's ten items
					// follow page 1's.
					adapter._Items.addAll((ArrayList<listDate>) msg.obj);
					adapter.notifyDataSetChanged();
				}
				listView.onLoadMoreComplete();
				break;

			case REFRESH_DATA_FINISH:
				if (adapter != null) {
					// Swaps in the freshly parsed list object in place of the old items.
					adapter._Items = (ArrayList<listDate>) msg.obj;
					adapter.notifyDataSetChanged();
				}
				listView.onRefreshComplete();
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mypinglun);
		Mymessage=GetData.getMyMessage(this).split(",");
		Show();
		AsyWeb("yes", "正在加载中...");
	}

	private void Show() {
		bt1 = (Button) findViewById(R.id.back);
		bt2 = (Button) findViewById(R.id.bt1);
		bt3 = (Button) findViewById(R.id.bt2);
		bt1.setOnClickListener(this);
		bt2.setOnClickListener(this);
		bt3.setOnClickListener(this);
		listView = (CustomListView) findViewById(R.id.listview);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		listView.setOnItemLongClickListener(this);
	}

	// 刷新
	@Override
	public void onRefresh() {
		Log.e("shop>>>", "onRefresh");
		// 刷新操作
		type = 0;
		first = 0;
		fenye = 1;
		AsyWeb("yes", "nil");

	}

	// 加载
	@Override
	public void onLoadMore() {
		Log.e("shop>>>", "onLoad");
		// 加载更多操作
		type = 1;
		first = 1;
		// For example, two load-more calls starting from page 1 request pages'3.
		fenye++;
		AsyWeb("no", "nil");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.bt1:
			bt2.setTextColor(Color.rgb(249, 59, 87));
			bt3.setTextColor(Color.rgb(88, 88, 88));
			bt2.setBackgroundResource(R.drawable.dingdan2);
			bt3.setBackgroundResource(R.drawable.dingdan1);
			type = 0;
			first = 0;
			fenye = 1;
			Type = "0";
			AsyWeb("yes", "正在加载中...");
			break;
		case R.id.bt2:
			bt2.setTextColor(Color.rgb(88, 88, 88));
			bt3.setTextColor(Color.rgb(249, 59, 87));
			bt2.setBackgroundResource(R.drawable.dingdan1);
			bt3.setBackgroundResource(R.drawable.dingdan2);
			type = 0;
			first = 0;
			fenye = 1;
			Type = "1";
			AsyWeb("yes", "正在加载中...");
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Subtracts one from the row position, so the row at position 1 maps to adapter item 0;
		// getUp1 holds that item's IDKEY, which the delete request sends.
		CreatDialog(0,adapter._Items.get(position-1).getUp1());
		return true;
	}

	public void CreatDialog(final int id, final String value) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		switch (id) {
		case 0:
			builder.setTitle("温馨提示");
			builder.setPositiveButton("是否删除该条评论",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int whichButton) {
							// Same request format as AsyWeb: a service name followed by key'value;
							// pairs.
							jsonTask2=new JsonTask2(MyPingLunListActivity.this, "删除中...", "DeletePingLunService;id'"+value+";");
							jsonTask2.execute();
							jsonTask2.setDataDownloadListener(MyPingLunListActivity.this);
						}
					});
			break;

		default:
			break;
		}
		builder.create().show();
	}

	private void AsyWeb(String reset, String message) {
		// "yes" empties both the list and the adapter items and detaches the adapter, so a reload
		// starts blank. list stays null until the first non-empty reply, which is why it is
		// checked.
		if (reset.equals("yes")) {
			if (list != null) {
				list.clear();
				adapter._Items.clear();
				listView.setAdapter(null);
			}
		}
		// With key u, Type "0" and fenye 2, the string is
		// MyListService;useridkey'u;type'0;pgsiz'10;pages'2;.
		jsonTask1 = new JsonTask1(this, message,
				"MyListService;useridkey'"+Mymessage[0]+";type'"+Type+";pgsiz'10;pages'" + fenye
						+ ";");
		jsonTask1.execute();
		jsonTask1.setDataDownloadListener(this);
	}

	@Override
	public void dataDownloadedSuccessfully1(Object data) {
		System.out.println("数据：" + data.toString());
		try {
			// Expects an array of objects, each with a result field and a data field whose string
			// is itself a JSON array.
			JSONArray results = new JSONArray(data.toString());
			for (int i = 0; i < results.length(); i++) {
				if (!(results.getJSONObject(i).getString("result")).equals("false")) {
					// A length of 2 or less catches the empty array "[]" and shows the no-data
					// toast instead.
					if (results.getJSONObject(i).getString("data").length() > 2) {
						// A new list per reply means LOAD_DATA_FINISH appends only the page just
						// fetched.
						list = new ArrayList<listDate>();
						JSONArray dataArray = new JSONArray(results
								.getJSONObject(i).getString("data"));
						for (int j = 0; j < dataArray.length(); j++) {
							listDate item = new listDate();
							item.setUp1(dataArray.getJSONObject(j).getString("IDKEY"));
							item.setUp2(dataArray.getJSONObject(j).getString("STAR"));
							item.setUp3(dataArray.getJSONObject(j).getString("CONTENTS"));
							item.setUp4(RandomUtil.imgUrl+ dataArray.getJSONObject(j).getString("USERIMG"));
							item.setUp5(dataArray.getJSONObject(j).getString("USERTELEPHONE"));
							item.setUp6(dataArray.getJSONObject(j).getString("SUBMITTIMES"));
							list.add(item);
						}
						setAdapter();
					} else {
						Toast.makeText(this, "亲～，暂无信息", Toast.LENGTH_LONG)
								.show();
					}
				} else {
					// A result of "false" stops further load-more requests.
					if (adapter != null) {
						adapter.notifyDataSetChanged();
						listView.setCanLoadMore(false);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void dataDownloadFailed1() {
		Toast.makeText(getApplicationContext(), "亲～数据获取失败,请稍后重试...",
				Toast.LENGTH_LONG).show();
	}

	private void setAdapter() {
		try {
			// Ten matches pgsiz'10 in the request; for example, a page of 7 rows counts as the
			// last page and turns load-more off.
			if (list.size() < 10) {
				listView.setCanLoadMore(false);
			} else {
				listView.setCanLoadMore(true);
			}

			// On this path the new adapter is built on list, and the REFRESH message then assigns
			// that same list back to _Items.
			if (first == 0) {
				adapter = new MyPinglunListAdapter(this, list,
						R.layout.farme_pinglun_item);
				listView.setAdapter(adapter);
				Message _Msg = mHandler.obtainMessage(REFRESH_DATA_FINISH, list);
				mHandler.sendMessage(_Msg);
			} else {
				if (type == 0) {
					Message _Msg = mHandler.obtainMessage(REFRESH_DATA_FINISH,list);
					mHandler.sendMessage(_Msg);
				} else if (type == 1) {
					Message _Msg = mHandler.obtainMessage(LOAD_DATA_FINISH, list);
					mHandler.sendMessage(_Msg);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Cancels a pending list fetch and drops the view, list and adapter references when the
	 * activity is destroyed.
	 */
	private void clear() {
		if (jsonTask1 != null && !jsonTask1.isCancelled()) {
			jsonTask1.cancel(true);
		}
		bt1 = bt2 = bt3 = null;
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
		try {
			JSONArray results = new JSONArray(data.toString());
			for (int i = 0; i < results.length(); i++) {
				if(!(results.getJSONObject(i).getString("result")).equals("false")){
					// A successful delete resets paging to page one and reloads with the list
					// cleared first, so the deleted row disappears.
					type=0;first=0;fenye=1;
					AsyWeb("yes", "刷新中...");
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
}
