/*
 * Shows a paged list of news or live items under an auto-rotating banner gallery, with two tab
 * buttons to switch between them. AsyWeb starts JsonTask1 for a page of ten items and AsyWeblubo
 * starts JsonTask2 for the banners; their callbacks parse the JSON into listDate objects for
 * setAdapter and setphotoAdapter. Before each request, onRefresh, onLoadMore and the tab clicks
 * set the shared fields first, type and fenye, which tell setAdapter whether to build a new
 * adapter, replace the rows or append them. A Timer task and a helper thread advance the banner;
 * clear stops both on destroy.
 */
package com.pelrorex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pelrorex.Controls.CustomListView;
import com.pelrorex.Controls.GuideGallery;
import com.pelrorex.Interface.DataDownloadListListener1;
import com.pelrorex.Interface.DataDownloadListListener2;
import com.pelrorex.asytask.JsonTask1;
import com.pelrorex.asytask.JsonTask2;
import com.pelrorex.baseadapter.PhotoListAdapter;
import com.pelrorex.baseadapter.ZiXunListAdapter;
import com.pelrorex.entity.listDate;
import com.pelrorex.util.RandomUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;

public class ZiXunListActivity extends Activity implements AdapterView.OnItemSelectedListener,View.OnClickListener,
AdapterView.OnItemClickListener,CustomListView.OnRefreshListener,CustomListView.OnLoadMoreListener,DataDownloadListListener1,DataDownloadListListener2{
	/**
	 * Message codes for mHandler: append a loaded page, or replace the rows after a refresh.
	 */
	private final int LOAD_DATA_FINISH =10;
	private final int REFRESH_DATA_FINISH =11;
	private CustomListView listView=null;   //listview 控件
	private List<listDate> list=null;       //正常集合
    private ZiXunListAdapter adapter=null;
	private Intent intent = null;
	private Button bt1=null;//返回
	private Button bt2=null;//新闻
	private Button bt3=null;//直播
	/**
	 * Page number sent as pages' in the request; it starts at 1 and is reset to 1 on refresh and
	 * on tab switch.
	 */
	private int fenye=1;              //分页加载
    /**
     * 0 makes the next parsed page build and attach a new adapter; 1 makes it reuse the existing
     * one.
     */
    private int first=0;               //是否第一次加载
    private int type;                 //判断是加载还是刷新
    private JsonTask1 jsonTask1=null;
    private PhotoListAdapter adapter2;
    LinearLayout pointLinear;
	/**
	 * Index of the dot that is currently highlighted, so changePointView knows which one to switch
	 * off.
	 */
	private int positon = 0;
	private GuideGallery gallery;
	private Thread timeThread = null;
	/**
	 * Read and reset by the helper thread in setphotoAdapter; when it is false, that thread wakes
	 * the timer task.
	 */
	public boolean timeFlag = true;
	/**
	 * Set by clear to end the helper thread's loop.
	 */
	private boolean isExit = false;
    public ImageTimerTask timeTaks = null;
	/**
	 * Next banner index worked out by the timer task.
	 */
	int gallerypisition = 0;
	private ArrayList<listDate> list2;
	private JsonTask2 jsonTask2=null; 
	/**
	 * Which tab is shown, for requests and clicks: "0" for news, "1" for live.
	 */
	private String Type="0";
	/**
	 * Once 1, setphotoAdapter only swaps the gallery adapter and adds no new dots or timers.
	 */
	private int tabSwitched = 0;
	View mHeaderView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//没有标题	
		setContentView(R.layout.activity_zixun);
		Show();
		AsyWeb("yes","正在加载中...");
		AsyWeblubo("新闻");
		
	}
	private void Show() {
		mHeaderView =LayoutInflater.from(this).inflate(R.layout.gallery_head, null);
		gallery = (GuideGallery) mHeaderView.findViewById(R.id.gallery);
		pointLinear = (LinearLayout) mHeaderView.findViewById(R.id.point_group);
		gallery.setOnItemSelectedListener(this);
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {

					if (Type.equals("0")) {
						// For news, a banner with a PARENTIDKEY other than "0" opens that item in
						// ZiXunConActivity.
						if (!list2.get(position).getUp2().equals("0")) {
							intent = new Intent(getApplication(),ZiXunConActivity.class);
							intent.putExtra("Id", list2.get(position).getUp2());
							intent.putExtra("types", "新闻");
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
						}
					} else {
						// For live, only a banner whose PARENTIDKEY is "0" opens its BANNERURL in
						// a browser through ACTION_VIEW.
						if (list2.get(position).getUp2().equals("0")) {
							Intent intent = new Intent();
							intent.setAction("android.intent.action.VIEW");
							Uri content_url = Uri.parse(list2.get(position).getUp3());   
							intent.setData(content_url);
							startActivity(intent);
						}

					}
				
				}
			
		});
		bt1=(Button)findViewById(R.id.back);
		findViewById(R.id.open).setVisibility(View.GONE);
    	bt2=(Button)findViewById(R.id.button_state1);	
    	bt3 = (Button) findViewById(R.id.button_state2);
    	bt1.setOnClickListener(this); 
    	bt2.setOnClickListener(this);
    	bt3.setOnClickListener(this);
    	listView=(CustomListView)findViewById(R.id.listview);
    	// The gallery scrolls with the list as its header row.
    	listView.addHeaderView(mHeaderView);
    	listView.setOnRefreshListener(this);
    	listView.setOnLoadListener(this); 
    	listView.setOnItemClickListener(this);
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows are offset by 2 from adapter._Items, so position 2 maps to the first item and
		// position 5 to the fourth.
		System.out.println(">>>>" + (position - 2));
		// Live rows open their URLS value (up6) in a browser, and news rows open their IDKEY (up1)
		// in the detail screen.
		if(Type.equals("1")){
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse(adapter._Items.get(position-2).getUp6());   
			intent.setData(content_url);
			startActivity(intent);
		}else{
		intent = new Intent(getApplication(), ZiXunConActivity.class);
		intent.putExtra("Id",adapter._Items.get(position-2).getUp1());
		intent.putExtra("types", "新闻");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	  }
	} 
    @SuppressLint("HandlerLeak") private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Load more appends the new page to the current rows.
			case LOAD_DATA_FINISH:
			if(adapter !=null){
				adapter._Items.addAll((ArrayList<listDate>) msg.obj);
				adapter.notifyDataSetChanged();
			}
			listView.onLoadMoreComplete();
			break;
			
			case REFRESH_DATA_FINISH:
			if(adapter !=null){
				// A refresh replaces the row list with the new page instead of copying into it.
				adapter._Items= (ArrayList<listDate>) msg.obj;
				adapter.notifyDataSetChanged();
			}
			listView.onRefreshComplete();
			break;
         }
       }
    };
	
		@Override
		public void onRefresh() { 
			Log.e("shop>>>", "onRefresh");
			// A pull-to-refresh starts again at page 1 with a new adapter; it passes "yes" so old
			// rows are cleared, and "nil" so no progress dialog shows.
			type = 0;
			first = 0;
			fenye = 1;
		   AsyWeb("yes","nil");
		}
	
		@Override
		public void onLoadMore() {
			Log.e("shop>>>", "onLoad");
			type = 1;
			first = 1;
			// Load more asks for the next page and appends it (type 1). The progress text "nil" means
			// no progress dialog.
			fenye++;
			AsyWeb("no","nil");
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.button_state1:
				// Highlights the news tab, then reloads page 1 and the news banners.
				bt2.setTextColor(Color.rgb(18, 109, 182));
				bt3.setTextColor(Color.rgb(255, 255, 255));
				bt2.setBackgroundResource(R.drawable.ic_tab1_selected);
				bt3.setBackgroundResource(R.drawable.ic_tab2);
				// tabSwitched = 1 keeps setphotoAdapter from adding more dots and starting another
				// timer on tab switches.
				tabSwitched=1;
				type = 0;
				first = 0;
				fenye = 1;
				Type = "0";
				AsyWeb("yes","正在加载中...");
				AsyWeblubo("新闻");
			break;
			case R.id.button_state2:
				// Highlights the live tab, then reloads page 1 and the live banners.
				bt2.setTextColor(Color.rgb(255, 255, 255));
				bt3.setTextColor(Color.rgb(18, 109, 182));
				bt2.setBackgroundResource(R.drawable.ic_tab1);
				bt3.setBackgroundResource(R.drawable.ic_tab2_selected);
				tabSwitched=1;
				type = 0;
				first = 0;
				fenye = 1;
				Type = "1";
				AsyWeb("yes","正在加载中...");
				AsyWeblubo("直播");
				break;
			}
		}
		
	
		private void AsyWeb(String reset,String message){
			// On "yes" the old rows are emptied and the adapter detached, so the new page starts
			// from a blank list.
			if(reset.equals("yes")){			
				if(list !=null){
					list.clear();
					adapter._Items.clear();
					listView.setAdapter(null);
				 }
			 }
			// With Type "0" and fenye 3 the request is "NewListService;types'0;pgsiz'10;pages'3;".
			jsonTask1=new JsonTask1(ZiXunListActivity.this, message,
					"NewListService;types'"+Type+";pgsiz'10;pages'"+fenye+";");
			jsonTask1.execute();
			jsonTask1.setDataDownloadListener(ZiXunListActivity.this);
			
		}
		
		//图片轮播
		private void AsyWeblubo(String bannerPosition){
			// Requests the banners for one position name: "新闻" on the news tab and "直播" on the
			// live tab.
			jsonTask2=new JsonTask2(ZiXunListActivity.this, "nil",
					"PopularPartService;bannerpostion'"+bannerPosition+";");
			jsonTask2.execute();
			jsonTask2.setDataDownloadListener(ZiXunListActivity.this);
			
		}
		
	@Override
	public void dataDownloadedSuccessfully1(Object data) {
		System.out.println("数据："+data.toString());
		try {
			JSONArray jsonArray = new JSONArray(data.toString());
			for(int i=0;i<jsonArray.length();i++){
			   // Each element carries a "result" flag and a "data" string holding a JSON array of
			   // rows.
			   if(!jsonArray.getJSONObject(i).getString("result").equals("false")){
				   // A length over 2 skips an empty "[]", which holds just two characters.
				   if(jsonArray.getJSONObject(i).getString("data").length()>2){
				    // Each page gets a new list, and setAdapter passes it on to mHandler.
				    list=new ArrayList<listDate>();
				    JSONArray dataArray=new JSONArray(jsonArray.getJSONObject(i).getString("data")); 
					for(int j=0;j<dataArray.length();j++){			
					      listDate item=new listDate(); 
					      item.setUp1(dataArray.getJSONObject(j).getString("IDKEY"));
					      item.setUp2(dataArray.getJSONObject(j).getString("TITLE")); 
					      item.setUp3(RandomUtil.imgUrl+dataArray.getJSONObject(j).getString("IMGS"));
					      item.setUp4(dataArray.getJSONObject(j).getString("CONTENTS"));
					      item.setUp5(dataArray.getJSONObject(j).getString("TIMES"));
					      item.setUp6(dataArray.getJSONObject(j).getString("URLS"));
					      item.setUp7(dataArray.getJSONObject(j).getString("TYPES"));
					      item.setUp8(dataArray.getJSONObject(j).getString("INFOS"));
					      list.add(item);
			         }
				   setAdapter();
                 }else{
                	 // No rows in the answer: tell the user, stop load more and end the refresh
                	 // spinner.
                	 Toast.makeText(ZiXunListActivity.this, "亲～，暂无信息", Toast.LENGTH_LONG).show();
                	 listView.setCanLoadMore(false);
                	 listView.onRefreshComplete();
                 }
			   }else
			   {
				   // A "false" result, like a parse error below, leaves the rows as they are and
				   // turns off load more.
				   if(adapter !=null)
					   adapter.notifyDataSetChanged();
				   listView.setCanLoadMore(false);
				   listView.onRefreshComplete();
			   }
		   }
			
			
		} catch (JSONException e){
			e.printStackTrace();
			  if(adapter !=null)
				  adapter.notifyDataSetChanged();
			  listView.setCanLoadMore(false);
			  listView.onRefreshComplete();
		  }	
}

	@Override
	public void dataDownloadFailed1() {
		Toast.makeText(getApplicationContext(),"亲～数据获取失败,请稍后重试...", Toast.LENGTH_LONG).show();
		// Only a failed load more has moved fenye forward, so only that case steps it back; a
		// failed page 4 request leaves fenye at 3.
		if(type == 1)//加载更多失败，页数退回
			fenye--;
		// Both spinners are ended, since the request could have come from either gesture.
		listView.onRefreshComplete();
		listView.onLoadMoreComplete();
	}


    private void setAdapter(){
      try {
		// A page shorter than the page size of 10 is taken as the last one; for example, 7 rows
		// turn load more off.
		if (list.size() < 10)
			listView.setCanLoadMore(false);
		else
			listView.setCanLoadMore(true);
		// first is 0 on the first load, a refresh or a tab switch, so a new adapter is attached;
		// it still goes through REFRESH_DATA_FINISH to end the refresh spinner.
		if (first == 0) {
			adapter = new ZiXunListAdapter(ZiXunListActivity.this,list, R.layout.farme_zixun_item);
			listView.setAdapter(adapter);
			Message _Msg = mHandler.obtainMessage(REFRESH_DATA_FINISH,list);
			mHandler.sendMessage(_Msg);
			
		} else {
			if (type == 0) {
				Message _Msg = mHandler.obtainMessage(REFRESH_DATA_FINISH,list);
				mHandler.sendMessage(_Msg);
				
			} else if (type == 1) {
				Message _Msg = mHandler.obtainMessage(LOAD_DATA_FINISH,list);
				mHandler.sendMessage(_Msg); 
				
			}
		}
	} 
      catch (Exception e)
      {
		e.printStackTrace();
	}
	}
    private void clear(){
    	// Cancels the pending list request before the views it would touch are dropped.
    	if(jsonTask1 !=null && !jsonTask1.isCancelled())
		   jsonTask1.cancel(true);
    	// The banner request too, so no answer starts the carousel after it is stopped here.
    	if(jsonTask2 !=null && !jsonTask2.isCancelled())
    		jsonTask2.cancel(true);
    	isExit = true;
    	// Stops the banner timer; isExit, set just above, ends the helper thread's loop within
    	// about 1.5 s.
    	autoGallery.cancel();
    	intent = null;
    	bt1=null;
    	bt2=null;
		bt3 = null;
    	if(list !=null){ 
    	    list.clear();
    	    list = null;
    	    }
    	if(adapter !=null){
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
		System.out.println("商城图片集："+data.toString());
		try {
			JSONArray jsonArray = new JSONArray(data.toString());
			for(int i=0;i<jsonArray.length();i++){
			   if(!jsonArray.getJSONObject(i).getString("result").equals("false")){
				    // Each banner row keeps the full image URL in up1, PARENTIDKEY in up2 and
				    // BANNERURL in up3, which the gallery click handler reads.
				    JSONArray dataArray=new JSONArray(jsonArray.getJSONObject(i).getString("data")); 
				    list2=new ArrayList<listDate>();
					for(int j=0;j<dataArray.length();j++){
						listDate item=new listDate();
						item.setUp1(RandomUtil.imgUrl+dataArray.getJSONObject(j).getString("BANNERIMG"));
						item.setUp2(dataArray.getJSONObject(j).getString("PARENTIDKEY"));
						item.setUp3(dataArray.getJSONObject(j).getString("BANNERURL"));
						list2.add(item);
					}
						setphotoAdapter();
			   }
		   }
			
		} catch (JSONException e){
			e.printStackTrace();
		  }	
	}
	@Override
	public void dataDownloadFailed2() {
		
	}
	@SuppressLint("NewApi")
	private void setphotoAdapter() {
		adapter2 = new PhotoListAdapter(ZiXunListActivity.this, list2,R.layout.farme_gallerylist_item);
		gallery.setAdapter(adapter2);
		// Dots, the timer and the helper thread are set up only on the first banner load. After a
		// tab switch only the adapter is swapped.
		if(tabSwitched !=1){
		for (int i = 0; i < list2.size(); i++) {
			ImageView pointView = new ImageView(this);
			// One dot per banner, with the first one shown as selected.
			if (i == 0) {
				pointView.setBackgroundResource(R.drawable.ic_viewpager_select);
				} else {
					pointView.setBackgroundResource(R.drawable.ic_viewpager_noselect);
				}
				pointLinear.addView(pointView);
			}
			
		timeTaks = new ImageTimerTask();
		// The timer task runs every 3000 ms, starting 3000 ms after this call.
		autoGallery.scheduleAtFixedRate(timeTaks, 3000, 3000);
		// Every 1500 ms, under the task's lock, this thread sets timeCondition and wakes the task
		// if timeFlag is false. It then sets timeFlag back to true.
		timeThread = new Thread() {
			@Override
			public void run() {
				while (!isExit) {
					try {
						Thread.sleep(1500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					synchronized (timeTaks) {
						if (timeFlag == false) {
							timeTaks.timeCondition = true;
							timeTaks.notifyAll();
						}
					}
					timeFlag = true;	
				}
			}
		};
		timeThread.start();
		}
	}
	Timer autoGallery = new Timer();
	public class ImageTimerTask extends TimerTask {
		public volatile boolean timeCondition = true;
		public void run() {

			synchronized (this) {
				// Blocks the timer thread while timeCondition is false, until the helper thread
				// calls notifyAll.
				while (!timeCondition) {
					try {
						Thread.sleep(100);
						wait();
					} catch (InterruptedException e) {
						Thread.interrupted();
					}
				}
			}
			try {
				// Steps to the next banner and wraps at the end; with 4 banners and banner 3
				// selected, 4 equals the size, so it goes back to 0.
				gallerypisition = gallery.getSelectedItemPosition() + 1;
				if (gallerypisition == list2.size())
					gallerypisition = 0;
					Message msg = new Message();
					Bundle date = new Bundle();
					date.putInt("pos", gallerypisition);
					msg.setData(date);
					msg.what = 1;
					// The Timer runs on its own thread, so the new position is sent to a Handler
					// built when the activity was created, and the gallery changes there.
					autoGalleryHandler.sendMessage(msg);

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}

	@SuppressLint("HandlerLeak")
	final Handler autoGalleryHandler = new Handler() {
		public void handleMessage(Message message) {
			super.handleMessage(message);
			switch (message.what) {
			case 1:
				gallery.setSelection(message.getData().getInt("pos"));
				break;
			}

		}

	};

	public void changePointView(int cur) {
		// Turns off the old dot and lights the new one, but only when both dots exist; otherwise
		// positon stays as it was.
		View view = pointLinear.getChildAt(positon);
		View curView = pointLinear.getChildAt(cur);
		if (view != null && curView != null) {
			ImageView pointView = (ImageView) view;
			ImageView curPointView = (ImageView) curView;
			pointView.setBackgroundResource(R.drawable.ic_viewpager_noselect);
			curPointView.setBackgroundResource(R.drawable.ic_viewpager_select);
			positon = cur;
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
		try {
			// Keeps the dot row in step with the banner the gallery has selected. Any error while
			// updating it is caught and only printed.
			changePointView(position);
			positon = position;
			} catch (Exception e) {
					e.printStackTrace();
				}
		}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

}
