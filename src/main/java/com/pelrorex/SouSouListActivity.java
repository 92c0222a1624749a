/*
 * Shows a paged, searchable list of either venues or coaches and opens a detail screen for a
 * tapped row. The "val" extra picks the kind and "val2" names the list service. The search button,
 * pull-to-refresh and load-more each set the page counter fenye and the mode fields type and
 * first, then call AsyWeb to start a JsonTask1 request. Results come back through
 * dataDownloadedSuccessfully1 or dataDownloadFailed1. Parsed rows go to setAdapter, which either
 * binds a new adapter or posts a message so mHandler replaces or appends the adapter's items on
 * the main thread.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.pelrorex.Controls.CustomListView;
import com.pelrorex.Interface.DataDownloadListListener1;
import com.pelrorex.asytask.JsonTask1;
import com.pelrorex.baseadapter.ShouCangListAdapter;
import com.pelrorex.entity.listDate;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 搜搜界面 Activity
 * */
public class SouSouListActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener,
CustomListView.OnRefreshListener,CustomListView.OnLoadMoreListener, DataDownloadListListener1{
	
	private String Type;//数据是场馆还是教练 0 场馆 1 教练
	private String service;//列表请求的服务名（场馆或教练列表）
	private String search="nil";//搜索条件，未搜索时为nil（不限）
	private int type;//说明是加载更多数据还是刷新数据  0 刷新 1加载更多
	/**
	 * Message codes for mHandler: LOAD_DATA_FINISH appends a page to the shown items, and
	 * REFRESH_DATA_FINISH replaces them.
	 */
	private final int LOAD_DATA_FINISH= 10;
    private final int REFRESH_DATA_FINISH= 11;
    
	private CustomListView listView=null;
	private List<listDate> list=null;
	private ShouCangListAdapter adapter=null;
	private Intent intent=null;
	private Button bt1=null;//返回
	private Button bt2=null;//搜索
	private EditText ed=null;//搜索条件
	
	
	/**
	 * One-based page number sent as pages'. onLoadMore adds one, refresh and search reset it to 1,
	 * and a failed load-more takes one back.
	 */
	private int fenye=1;//分页
	/**
	 * Read by setAdapter: 0 makes it build and bind a new adapter, and 1 makes it reuse the
	 * existing adapter and post a message chosen by type.
	 */
	private int first=0;
	private JsonTask1 jsonTask1=null;
	

	
    @SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOAD_DATA_FINISH:
                   if(adapter != null){
                        // msg.obj is always the list built for one page in
                        // dataDownloadedSuccessfully1, so the cast holds.
                        adapter._Items.addAll((ArrayList<listDate>) msg.obj);
                        adapter.notifyDataSetChanged();
                    }
                    listView.onLoadMoreComplete();
                    break;
                case REFRESH_DATA_FINISH:
                    
                    if(adapter != null){
                        // Swaps in the new page's list instead of copying it, so the adapter and
                        // the list field share one object afterwards.
                        adapter._Items = (ArrayList<listDate>) msg.obj;
                        adapter.notifyDataSetChanged();
                    }
                    listView.onRefreshComplete();
                    break;

            }
        }
    };
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_sousou);		
		intent=this.getIntent();
		Type=intent.getStringExtra("val");
		service=intent.getStringExtra("val2");
		Show();
	}
	
	
	/***
	 * 初始化界面数据
	 */
	private void Show()
	{
		ed=(EditText)this.findViewById(R.id.ed);
		bt1=(Button)this.findViewById(R.id.back);
		bt2=(Button)this.findViewById(R.id.sousou);
		bt1.setOnClickListener(this);
		bt2.setOnClickListener(this);
		listView=(CustomListView)this.findViewById(R.id.listview);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		listView.setOnItemClickListener(this);
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// "0" opens the venue detail screen; any other value opens the coach detail screen.
		if(Type.equals("0"))
		{
			System.out.println((position-1));
			intent=new Intent(this.getApplication(), ChangGuanConActivity.class);
			// The row position is shifted down by one, so position 1 reads item 0. up1 holds the
			// IDKEY parsed for the row.
			intent.putExtra("Id", adapter._Items.get(position-1).getUp1());
			intent.putExtra("shoucang","0");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			this.overridePendingTransition(R.anim.zoom_out, R.anim.zoom_in);
		}
		else
		{
			System.out.println((position-1));
			intent=new Intent(this.getApplication(), JiaoLianConActivity.class);
			intent.putExtra("Id", adapter._Items.get(position-1).getUp1());
			intent.putExtra("shoucang","0");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			this.overridePendingTransition(R.anim.zoom_out, R.anim.zoom_in);
		}
		
	}


	@Override
	public void onRefresh() {
    	Log.e("shop>>>", "onRefresh");
    	// Starts over at page 1 while keeping the current search term. With first=0, setAdapter
    	// binds a fresh adapter, and "yes" clears the old rows before the request.
    	type=0;
    	first=0;
         fenye=1;
         AsyWeb("yes","nil");
         
	}


	@Override
	public void onLoadMore() {
		Log.e("shop>>>", "onLoad");
		// Asks for the next page without clearing anything. first=1 and type=1 make setAdapter
		// post LOAD_DATA_FINISH so the rows are appended.
		type=1;
		first=1;
        fenye +=1;
        AsyWeb("no","nil");
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
        case R.id.sousou:
			// Only the length is checked, so input made only of spaces is still sent as the search
			// term.
			if(ed.getText().toString().length()==0)
			{
				Toast.makeText(this, "亲～，搜索条件不能为空", Toast.LENGTH_LONG).show();
				return;
			}
			// Kept in the field, so later refresh and load-more requests reuse this term until a
			// new search.
			search=ed.getText().toString();
			type=0;
	    	first=0;
	        fenye=1;
	        AsyWeb("yes","正在加载中...");
	        break;
		default:
			break;
		}
	}
	

	
    /***
     * 异步请求数据
     * flag:yes 刷新加载
     * flag:no 加载更多
     * message:显示中止对话框提示信息
     */
    @SuppressWarnings("static-access")
	private void AsyWeb(String reset,String message)
    {
    	
        // A reset clears both lists and detaches the adapter. This only happens once list exists,
        // which is after at least one page has been parsed.
        if(reset.equals("yes"))
        {
	    	 if (list != null)
			 {
				list.clear();
			    adapter._Items.clear();
			    listView.setAdapter(null);
			 }
        }  
    	if(Type.equals("0"))//场馆
    	{
            // Builds the service name followed by name'value pairs, each ended by ';'. For
            // example, fenye=2 and search "abc" give …pages'2;…search'abc;. Venue requests also
            // send lat1 and lng1.
            jsonTask1=new JsonTask1(this, message, service+";lat1'nil;"
            		+"lng1'nil;"
                    +"types'nil;" 
            		+"pgsiz'10;"
                    +"pages'"+fenye+";"
                    +"areaname'nil;"
                    +"sorting'nil;"
                    +"search'"+search+";");
    	}
    	else//教练
    	{
    		jsonTask1=new JsonTask1(this, message, service+";types'nil;"
    				+"pgsiz'10;"
    				+"pages'"+fenye+";"
    				+"areaname'nil;"
    				+"sorting'nil;"
    				+"search'"+search+";");
    	}
        jsonTask1.execute();
        jsonTask1.setDataDownloadListener(this);
    }


	@Override
	public void dataDownloadedSuccessfully1(Object data) {
		System.out.println("数据："+data.toString());
        JSONArray jsonArray;
		try {
			// Expects a JSON array of objects, each with a "result" field and, unless that is
			// "false", a "data" field holding another JSON array as text.
			jsonArray = new JSONArray(data.toString());
			
	    	for (int i = 0; i < jsonArray.length(); i++) 
	    	{
	    		
	    		// A "false" result turns off load-more and ends the refresh indicator without
	    		// changing the items.
	    		if(jsonArray.getJSONObject(i).getString("result").equals("false"))
	    		{
	    			if(adapter != null){
	                      adapter.notifyDataSetChanged();	                      
	                      listView.setCanLoadMore(false);
	                  }
	    			listView.onRefreshComplete();
	    		}
	    		else 
	    		{
	    			// "[]" is two characters, so an empty page falls to the else branch, which
	    			// stops further loading.
	    			if(jsonArray.getJSONObject(i).getString("data").length()>2)
		    		{
		    			// A new list for each page. mHandler either makes it the adapter's item
		    			// list or appends its contents.
		    			list=new ArrayList<listDate>();
		    			JSONArray jsonArray2 = new JSONArray(jsonArray.getJSONObject(i).getString("data"));
		    			for (int j = 0; j < jsonArray2.length(); j++)
					    {
		    				 listDate item =new listDate();
		    				 //场馆
				    		 if(Type.equals("0"))
				             {
				    			 // Venue rows fill up1 through up17.
				    			 System.out.println("场馆");
				    			 item.setUp1(jsonArray2.getJSONObject(j).getString("IDKEY"));
						    	 item.setUp2(jsonArray2.getJSONObject(j).getString("TITLE"));
						    	 item.setUp3(jsonArray2.getJSONObject(j).getString("FACILITIESIMG"));
						    	 item.setUp4(jsonArray2.getJSONObject(j).getString("IMGS"));
						    	 item.setUp5(jsonArray2.getJSONObject(j).getString("CONTENTS"));
						    	 item.setUp6(jsonArray2.getJSONObject(j).getString("STAR"));
						    	 item.setUp7(jsonArray2.getJSONObject(j).getString("AUTHENTICATION"));
						    	 item.setUp8(jsonArray2.getJSONObject(j).getString("DISTANCE"));
						    	 item.setUp9(jsonArray2.getJSONObject(j).getString("TYPES"));
						    	 item.setUp10(jsonArray2.getJSONObject(j).getString("OPERATINGITEMS"));
						    	 item.setUp11(jsonArray2.getJSONObject(j).getString("DISCOUNTS"));
						    	 item.setUp12(jsonArray2.getJSONObject(j).getString("BUSINESSTIMES"));
						    	 item.setUp13(jsonArray2.getJSONObject(j).getString("ADDRESS"));
						    	 item.setUp14(jsonArray2.getJSONObject(j).getString("LATITUDE"));
						    	 item.setUp15(jsonArray2.getJSONObject(j).getString("PROVINCESIDKEY"));
						    	 item.setUp16(jsonArray2.getJSONObject(j).getString("FITPRICE"));
						    	 item.setUp17(jsonArray2.getJSONObject(j).getString("MEMBERPRICE"));
				             }
				    		 else//教练
				    		 {
				    			 System.out.println("教练");
				    			 // Coach rows fill up1 through up16 with different keys at some
				    			 // positions, for example up3 gets HEADIMGS instead of
				    			 // FACILITIESIMG. The meaning of each upN therefore depends on
				    			 // Type.
				    			 item.setUp1(jsonArray2.getJSONObject(j).getString("IDKEY"));
						    	 item.setUp2(jsonArray2.getJSONObject(j).getString("TITLE"));
						    	 item.setUp3(jsonArray2.getJSONObject(j).getString("HEADIMGS"));
						    	 item.setUp4(jsonArray2.getJSONObject(j).getString("IMGS"));
						    	 item.setUp5(jsonArray2.getJSONObject(j).getString("CONTENTS"));
						    	 item.setUp6(jsonArray2.getJSONObject(j).getString("STAR"));
						    	 item.setUp7(jsonArray2.getJSONObject(j).getString("AUTHENTICATION"));
						    	 item.setUp8(jsonArray2.getJSONObject(j).getString("DISTANCE"));
						    	 item.setUp9(jsonArray2.getJSONObject(j).getString("TYPES"));
						    	 item.setUp10(jsonArray2.getJSONObject(j).getString("TRAININGPRO"));
						    	 item.setUp11(jsonArray2.getJSONObject(j).getString("STATES"));
						    	 item.setUp12(jsonArray2.getJSONObject(j).getString("LATITUDE"));
						    	 item.setUp13(jsonArray2.getJSONObject(j).getString("PROVINCESIDKEY"));
						    	 item.setUp14(jsonArray2.getJSONObject(j).getString("FITPRICE"));
						    	 item.setUp15(jsonArray2.getJSONObject(j).getString("MEMBERPRICE"));
					             item.setUp16(jsonArray2.getJSONObject(j).getString("COACH"));
				    		 }
				    		 list.add(item);
				    		
					     }
		    			// Called once per page, after every row has been added.
		    			setAdapter();
		    		}
		    		else
		    		{
		    			listView.onRefreshComplete();
		    			listView.setCanLoadMore(false);
		    		}
	    		}
	    		  
	        }
	    		
		} catch (JSONException e) {
			e.printStackTrace();
			// A parse error stops further load-more requests.
			listView.setCanLoadMore(false);
		} 
    		
	}


	@Override
	public void dataDownloadFailed1() {
		Toast.makeText(this.getApplicationContext(), "亲～数据获取失败,请稍后重试...",
                Toast.LENGTH_LONG).show();
		//加载更多失败时退回当前页，下次加载仍取这一页
		if(type==1)
		{
			fenye-=1;
		}
		// The failed request may have been a refresh or a load-more, so both indicators are ended.
		listView.onRefreshComplete();
		listView.onLoadMoreComplete();
	}
	
	
    /***
     * 为ListView绑定数据适配器
     */
    private void setAdapter()
    {
    	try {
    		// The page size is 10, matching pgsiz'10, so a short page means it is the last one.
    		// For example, 7 rows turn load-more off and 10 rows keep it on.
    		if(list.size()<10)
            {
            	listView.setCanLoadMore(false);
            }
            else
            {
            	listView.setCanLoadMore(true);
            }
    		// On the first page, a new adapter is built over list. The REFRESH message then sets
    		// _Items to that same list and completes the refresh indicator.
    		if(first==0)
            {
            	adapter=new ShouCangListAdapter(this,list,Type);
                // 给列表设置Adapter
                listView.setAdapter(adapter);
                Message _Msg=mHandler.obtainMessage(REFRESH_DATA_FINISH,list);
                mHandler.sendMessage(_Msg);
            }
            else
            {
            	if(type==0)//刷新
            	{
            		Message _Msg =mHandler.obtainMessage(REFRESH_DATA_FINISH,list);
            		mHandler.sendMessage(_Msg);
            	}
            	else
            	{
            		if(type==1)//加载更多
                	{
            			Message _Msg =mHandler.obtainMessage(LOAD_DATA_FINISH,list);
            			mHandler.sendMessage(_Msg);
                	}
            	}	
            }	
    		
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    
    /***
     * 清理资源
     */
    private void clear()
    {
    	// Cancels an unfinished request before the view and data references below are dropped.
    	if(jsonTask1!=null)
		{
			if (!jsonTask1.isCancelled())
			{
				jsonTask1.cancel(true);
			}
		}
		
		 intent=null;
		 bt1=null;
		 bt2=null;
		 if(list!=null)
		 {
			 list.clear();
			 list=null;
		 }
		 if(adapter!=null)
		 {
			listView.setAdapter(null);
			adapter=null;	
		 }
		 
		 listView=null;
		 jsonTask1=null;
		 System.gc();
    }
	
	@Override
	protected void onDestroy() {
		// Runs before super.onDestroy so the pending request is cancelled while the activity is
		// still being torn down.
		clear();
		super.onDestroy();
	}



}
