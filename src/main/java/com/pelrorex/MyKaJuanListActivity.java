/*
 * Shows a paged list of records for the stored user, ten per page, from MyCardVolumeListService.
 * onCreate reads the user id and wires the list, then loads page 1. Pull-to-refresh resets to page
 * 1 and load-more asks for the next page. Each reply is parsed into a fresh listDate list.
 * setAdapter uses type and first to decide whether it replaces or appends, and posts a message to
 * mHandler, which updates the adapter and ends the list's refresh or load indicator. onDestroy
 * cancels the request and drops the view and data references.
 */
package com.pelrorex;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.pelrorex.asytask.JsonTask1;
import com.pelrorex.baseadapter.KaJuanListAdapter;
import com.pelrorex.entity.listDate;
import com.pelrorex.getsetDate.GetData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class MyKaJuanListActivity extends Activity implements View.OnClickListener,
       AdapterView.OnItemClickListener,CustomListView.OnRefreshListener, CustomListView.OnLoadMoreListener,DataDownloadListListener1{

	/**
	 * type is 0 for a refresh and 1 for load-more; first is 0 while a new adapter must be built.
	 * Both start at 0, so the first load builds the adapter.
	 */
	private int type,first;
	final private int LOAD_DATA_FINISH = 10; 
	final private int REFRESH_DATA_FINISH = 11;
	private CustomListView listView = null;
	private List<listDate> list = null;
	private KaJuanListAdapter adapter = null;
	private Button bt1=null;//返回按钮
	/**
	 * Current page number, starting at 1, sent as the pages field.
	 */
	private int fenye=1;
	private String Type="0";
	private JsonTask1 jsonTask1=null;
	private String[] Mymessage=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mykajuan);
		// Index 0 is the user id; splitting an empty string still yields one empty element, so
		// index 0 always exists.
		Mymessage=GetData.getMyMessage(this).split(",");
		Show();
		// "yes" would clear the list, but on the first call the list is still null, so nothing is
		// cleared.
		AsyWeb("yes", "正在加载中...");
	}

	private void Show() {
		//返回
		bt1=(Button)findViewById(R.id.back);
		bt1.setOnClickListener(this);
		listView = (CustomListView) findViewById(R.id.listview);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		listView.setOnItemClickListener(this);
	}
    
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {}

	@Override
	public void onRefresh() {
		Log.e("shop>>>", "onRefresh");
		type = 0;
		first = 0;
		// A refresh restarts at page 1 and, with first at 0, gets a brand-new adapter.
		fenye=1;
		AsyWeb("yes", "nil");
	}

	@Override
	public void onLoadMore() {
		Log.e("shop>>>", "onLoad");
		type = 1;
		first=1;
		// The page is advanced before the request; dataDownloadFailed1 steps it back if the
		// request fails.
		fenye++;
		AsyWeb("no", "nil");
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {//返回
		case R.id.back:
			this.finish();
			break;
	   }
	}

	private void AsyWeb(String reset, String message) {
		if(reset.equals("yes")&&list!=null) {
			list.clear();
		    adapter._Items.clear();
	     }
        // Example: user "12" on page 2 sends
        // "MyCardVolumeListService;userid'12;pgsiz'10;pages'2;".
        jsonTask1 = new JsonTask1(MyKaJuanListActivity.this,message,"MyCardVolumeListService;userid'"+Mymessage[0]+";pgsiz'10;"+"pages'"+fenye+";");
		jsonTask1.execute();
	    jsonTask1.setDataDownloadListener(this);
     }
	
	@Override
	public void dataDownloadedSuccessfully1(Object data) {
		System.out.println("卡劵数据：" + data.toString());
		try {
			JSONArray results = new JSONArray(data.toString());
			for(int i=0;i<results.length();i++) {
				if (!(results.getJSONObject(i).getString("result")).equals("false")) {
				  // A data string of two characters or fewer, such as "[]", counts as no rows; it
				  // ends the refresh and turns off load-more.
				  if(results.getJSONObject(i).getString("data").length()>2){
					 // A new list per reply; for load-more it holds only the new page, which the
					 // handler appends to the adapter's items.
					 list=new ArrayList<listDate>();
					 JSONArray dataArray = new JSONArray(results.getJSONObject(i).getString("data"));
 				     for (int j = 0; j < dataArray.length(); j++) {
						listDate listDate=new listDate();
						listDate.setUp1(dataArray.getJSONObject(j).getString("IDKEY"));
						listDate.setUp2(dataArray.getJSONObject(j).getString("TITLE"));
						listDate.setUp3(dataArray.getJSONObject(j).getString("AMOUNT"));
						listDate.setUp4(dataArray.getJSONObject(j).getString("TIMES"));
						listDate.setUp5(dataArray.getJSONObject(j).getString("STATE"));
						listDate.setUp6(dataArray.getJSONObject(j).getString("USERIDKEY"));
						list.add(listDate);
				     }
 				    setAdapter();
				   }else{
					listView.onRefreshComplete();
					listView.setCanLoadMore(false);
				   }
				}else{
					if(adapter!=null) {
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
		if(type == 1) {
			// The page is rolled back so the next load-more asks for the same page again.
			fenye--; // 加载失败，退回页码
		}
		listView.onRefreshComplete();
		listView.onLoadMoreComplete();
	}

	private void setAdapter() {
		try {
			// Page size is 10, so a short page is taken as the last one. Example: 7 rows disables
			// load-more, and 10 rows keeps it on.
			if(list.size()<10) {
				listView.setCanLoadMore(false);
				
			} else { 
				listView.setCanLoadMore(true);
			}
			// first is 0 on the initial load and after a refresh, so the adapter is rebuilt over
			// the new list before the refresh message.
			if(first==0) {
				adapter = new KaJuanListAdapter(this,list,R.layout.farme_kajuan_item);
				listView.setAdapter(adapter);
				Message _Msg = mHandler.obtainMessage(REFRESH_DATA_FINISH,list);
				mHandler.sendMessage(_Msg);
			} else if(type == 0){
				Message _Msg = mHandler.obtainMessage(REFRESH_DATA_FINISH,list);
				mHandler.sendMessage(_Msg);
			} else if(type == 1){
				Message _Msg = mHandler.obtainMessage(LOAD_DATA_FINISH,list);
				mHandler.sendMessage(_Msg);
			}				
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
    /**
     * The handler is created on the main thread as a field, so adapter updates and indicator calls
     * run there. REFRESH replaces the items and LOAD appends them.
     */
    @SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case REFRESH_DATA_FINISH:
				if(adapter != null) {
					adapter._Items = (ArrayList<listDate>) msg.obj;
					adapter.notifyDataSetChanged();
				}
				listView.onRefreshComplete();
				break;
			case LOAD_DATA_FINISH:
				if(adapter != null) {
					adapter._Items.addAll((ArrayList<listDate>) msg.obj);
					adapter.notifyDataSetChanged();
				}
				listView.onLoadMoreComplete();
				break;
			}
		}
	};
		
	private void clear() {
		// The pending request is cancelled before the references it would update are set to null.
		if(jsonTask1 !=null && !jsonTask1.isCancelled()) {
		   jsonTask1.cancel(true);
	    }
		bt1 = null;
		if(list != null) {
			list.clear();
			list = null;
		}
		if(adapter != null) {
		    listView.setAdapter(null);
			adapter = null;
		}
		listView = null;
		jsonTask1 = null;
		System.gc();	//老夫要清理垃圾了。。。
	}
	
	@Override
	protected void onDestroy() {
		clear();
		super.onDestroy();
	}


}
