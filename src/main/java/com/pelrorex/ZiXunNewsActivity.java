/*
 * Shows a paged news list under an auto-scrolling banner carousel. onCreate sends two requests:
 * NewListService on JsonTask1 for page fenye of the list, 10 items per page, and
 * PopularPartService on JsonTask2 for the banners. List replies pass through setAdapter and
 * mHandler, which build the adapter, replace its items on refresh or append them on load-more,
 * using type and first to know which action started the request. Banner replies build one
 * ImageView and one indicator dot per banner, and handler advances the pager every three seconds
 * while isRunning is set. Clicks on rows or banners open ZiXunConActivity with the item's key.
 */
package com.pelrorex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pelrorex.Controls.CustomListView;
import com.pelrorex.Controls.ViewFactory;
import com.pelrorex.Interface.DataDownloadListListener1;
import com.pelrorex.Interface.DataDownloadListListener2;
import com.pelrorex.Interface.MemberListener;
import com.pelrorex.asytask.JsonTask1;
import com.pelrorex.asytask.JsonTask2;
import com.pelrorex.baseadapter.MyPagerAdapter;
import com.pelrorex.baseadapter.ZiXunListAdapter;
import com.pelrorex.entity.listDate;
import com.pelrorex.util.RandomUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ZiXunNewsActivity extends Activity implements  MemberListener,ViewPager.OnPageChangeListener,AdapterView.OnItemClickListener,CustomListView.OnRefreshListener,CustomListView.OnLoadMoreListener,DataDownloadListListener1,DataDownloadListListener2{
	/**
	 * Message codes for mHandler: LOAD_DATA_FINISH appends a page, REFRESH_DATA_FINISH replaces
	 * the list.
	 */
	private final int LOAD_DATA_FINISH = 10,REFRESH_DATA_FINISH = 11;
	private CustomListView listView=null; 
	private  List<listDate> list=null,list2=null;
	private ZiXunListAdapter adapter = null; 
	private Intent intent=null;
	/**
	 * fenye is the 1-based page to request; first is 0 until a load-more, and while it is 0
	 * setAdapter builds a new adapter; type is 0 for refresh and 1 for load-more.
	 */
	private int fenye=1,first=0,type;
	private JsonTask1 jsonTask1=null;
	private MyPagerAdapter adapter2 = null; 
	private JsonTask2 jsonTask2=null;
	/**
	 * Sent as the types parameter of the list request and tested in onMemberSelected, where "0"
	 * takes the in-app detail branch.
	 */
	private String Type="0";
	private View mHeaderView;
	ViewFactory factory;
	private ViewPager viewPager;
	private LinearLayout pointGroup;
	private ArrayList<ImageView> imageList;
	/**
	 * Index of the indicator dot last enabled, so onPageSelected can turn it off.
	 */
	protected int lastPosition;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_zixun_page);
		Show();
		AsyWeb("yes","正在加载中...");
		AsyWeblubo("新闻");
	}
	private void Show() {
		factory=new ViewFactory(this);
		mHeaderView = LayoutInflater.from(this).inflate(R.layout.fragment_head, null);
	    viewPager = (ViewPager) mHeaderView.findViewById(R.id.viewpager);
		pointGroup = (LinearLayout) mHeaderView.findViewById(R.id.point_group);
		listView=(CustomListView)findViewById(R.id.listview);
		// The banner header becomes part of the list, so click positions count header rows.
		listView.addHeaderView(mHeaderView); 
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		listView.setOnItemClickListener(this);
		viewPager.setOnPageChangeListener(this);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		intent=new Intent(ZiXunNewsActivity.this,ZiXunConActivity.class);
		// Subtracts 2 from the clicked position to skip the rows ahead of the data, so position 2
		// maps to item 0.
		intent.putExtra("Id", adapter._Items.get(position-2).getUp1());
		intent.putExtra("types", "新闻");
		startActivity(intent);
	}
	@Override
	public void onPageScrollStateChanged(int state) {
	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}
	@Override
	public void onPageSelected(int position) {
		// The pager position is folded with modulo onto the banner count: with 3 banners, position
		// 7 selects dot 1.
		int newPosition = position % imageList.size();
		pointGroup.getChildAt(newPosition).setEnabled(true);
		pointGroup.getChildAt(lastPosition).setEnabled(false);
		lastPosition = newPosition;
	}
	@Override
	public void onRefresh() {
		Log.e("shop>>>", "onRefresh");
		// Refresh restarts from page 1 and treats the reply as a fresh list.
		type=0;
		first=0;
		fenye=1;
		AsyWeb("yes","nil");
	}
	@Override
	public void onLoadMore() {
		Log.e("shop>>>", "onLoad");
		type=1;
		first=1;
		// Load-more asks for the next page; dataDownloadFailed1 steps fenye back if that request
		// fails.
		fenye++;
		AsyWeb("no","nil");
	}
	private void AsyWeb(String reset,String message) {
		// With reset "yes" the shown rows are emptied before the request; on the first call list
		// is still null, so nothing is cleared. Load-more passes "no" so existing rows stay.
		if(reset.equals("yes")){//只能在非加载更多的前提下才可以清空
			if(list!=null){
				list.clear();
				adapter._Items.clear();
				listView.setAdapter(null);
			}
		}
		// message is the progress text given to JsonTask1; refresh and load-more pass "nil"
		// instead of the loading text.
		jsonTask1 = new JsonTask1(ZiXunNewsActivity.this, message, "NewListService;types'"+Type+";pgsiz'"+10+";pages'"+fenye+";");
		jsonTask1.execute();
		jsonTask1.setDataDownloadListener(this);
	}
	private void AsyWeblubo(String bannerPosition) {
		// Before fetching banners again, old images, dots, pending auto-scroll messages and the
		// pager adapter are dropped, and the pager goes back to item 0.
		if(list2!=null){
			list2.clear();
		}
		if(imageList!=null){
			imageList.clear();
			pointGroup.removeAllViews();
			isRunning=false;
			handler.removeMessages(0);
			viewPager.setAdapter(null);
			viewPager.setCurrentItem(0);		
		}
		
		jsonTask2 = new JsonTask2(ZiXunNewsActivity.this, "nil", "PopularPartService;bannerpostion'"+bannerPosition+";");
		jsonTask2.execute();
		jsonTask2.setDataDownloadListener(this);
	}
	@Override
	public void dataDownloadedSuccessfully1(Object data) {
		try {
			JSONArray jsonArray=new JSONArray(data.toString());
			for (int i = 0; i < jsonArray.length(); i++) {
				if(!jsonArray.getJSONObject(i).getString("result").equals("false")){
					// A "data" string of two characters or fewer, such as "[]", counts as an empty
					// page: load-more is turned off and the refresh indicator closed.
					if(jsonArray.getJSONObject(i).getString("data").length()>2){
						// Each reply builds a new list holding only this page; setAdapter decides
						// whether it replaces or extends the shown items.
						list=new ArrayList<listDate>();
						JSONArray dataArray=new JSONArray(jsonArray.getJSONObject(i).getString("data"));
						for (int j = 0; j < dataArray.length(); j++) {
							listDate _Item=new listDate();
							_Item.setUp1(dataArray.getJSONObject(j).getString("IDKEY"));
							_Item.setUp2(dataArray.getJSONObject(j).getString("TITLE"));
							// Image paths from the server are prefixed with RandomUtil.imgUrl.
							_Item.setUp3(RandomUtil.imgUrl+dataArray.getJSONObject(j).getString("IMGS"));
							_Item.setUp4(dataArray.getJSONObject(j).getString("CONTENTS"));
							_Item.setUp5(dataArray.getJSONObject(j).getString("TIMES"));
							_Item.setUp6(dataArray.getJSONObject(j).getString("URLS"));
							_Item.setUp7(dataArray.getJSONObject(j).getString("TYPES"));
							_Item.setUp8(dataArray.getJSONObject(j).getString("INFOS"));
							list.add(_Item);
						}
						setAdapter();
					}else{
						listView.setCanLoadMore(false);
						listView.onRefreshComplete();
					}
				}else{
					// A "false" result turns load-more off when an adapter exists, and always
					// closes the refresh indicator.
					if(adapter!=null){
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
		}
	}
	@Override
	public void dataDownloadFailed1() {
		Toast.makeText(ZiXunNewsActivity.this, "亲～数据获取失败,请稍后重试...", Toast.LENGTH_LONG).show();
		// Example: load-more moved fenye from 2 to 3, the request fails, fenye returns to 2, so
		// the next load-more asks for page 3 again.
		if(type==1){//加载更多失败，页数退回
			fenye--;
		}
		listView.onRefreshComplete();
		listView.onLoadMoreComplete();
	}
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){ 
		@Override 
		public void handleMessage(Message msg) { 
			switch (msg.what) { 
			case LOAD_DATA_FINISH: 
				if(adapter!=null){
					// Load-more appends this page to the items already shown.
					adapter._Items.addAll((ArrayList<listDate>) msg.obj); 
					adapter.notifyDataSetChanged(); 
				}
				listView.onLoadMoreComplete(); 
				break; 
			case REFRESH_DATA_FINISH: 
				if(adapter!=null){
					// Refresh replaces the adapter's item list with the new page.
					adapter._Items= (ArrayList<listDate>) msg.obj; 
					adapter.notifyDataSetChanged(); 
				}
				listView.onRefreshComplete(); 
				break; 
			}
		} 
	};
	private void setAdapter() {
		try {
			// A page shorter than the page size of 10 is taken as the last one and load-more is
			// switched off; a full page of 10 keeps it on.
			if(list.size()<10){
				listView.setCanLoadMore(false);
			}else{
				listView.setCanLoadMore(true);
			}
			// While first is 0 a new adapter is built from this page; results then go through
			// mHandler, so the item change and the refresh or load-more completion happen together
			// on the handler's thread.
			if(first==0){
				adapter = new ZiXunListAdapter(ZiXunNewsActivity.this, list,R.layout.farme_zixun_item);
				listView.setAdapter(adapter);
				Message _Msg = mHandler.obtainMessage(REFRESH_DATA_FINISH, list); 
				mHandler.sendMessage(_Msg); 
			}else if (type==0) {
				Message _Msg = mHandler.obtainMessage(REFRESH_DATA_FINISH, list); 
				mHandler.sendMessage(_Msg); 
			}else if (type==1) { 
				Message _Msg = mHandler.obtainMessage(LOAD_DATA_FINISH, list); 
				mHandler.sendMessage(_Msg); 
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	@Override
	public void dataDownloadedSuccessfully2(Object data) {
		try {
			JSONArray jsonArray=new JSONArray(data.toString());
			for (int i = 0; i < jsonArray.length(); i++) {
				if(!jsonArray.getJSONObject(i).getString("result").equals("false")){
					// The banner "data" field is a JSON array in string form and is parsed again.
					JSONArray dataArray=new JSONArray(jsonArray.getJSONObject(i).getString("data"));
					list2=new ArrayList<listDate>();
					for (int j = 0; j < dataArray.length(); j++) {
						listDate _Item=new listDate();
						// up1 holds the image URL, up2 the parent key used on click, up3 the link
						// opened in the other click branch.
						_Item.setUp1(RandomUtil.imgUrl+dataArray.getJSONObject(j).getString("BANNERIMG"));
						_Item.setUp2(dataArray.getJSONObject(j).getString("PARENTIDKEY"));
						_Item.setUp3(dataArray.getJSONObject(j).getString("BANNERURL"));
						list2.add(_Item);
					}	
					setphotoAdapter();		
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void dataDownloadFailed2() {

		
	}
	@SuppressLint("NewApi")
	private void setphotoAdapter() {
		try {
			//循环创建需要显示的imageView
			imageList = new ArrayList<ImageView>();
			for (int i = 0; i < list2.size(); i++) {
				ImageView imageView =	factory.getImageView(ZiXunNewsActivity.this, list2.get(i).getUp1());
				imageList.add(imageView);
				
				//点
				ImageView point = new ImageView(ZiXunNewsActivity.this);
				//初始化状态
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 
											LinearLayout.LayoutParams.WRAP_CONTENT);
				// Each dot gets a 20-pixel right margin; only the first starts enabled, matching
				// lastPosition's initial 0.
				params.rightMargin = 20;
				point.setLayoutParams(params);
				point.setBackgroundResource(R.drawable.point_bg);
				if (i == 0) {
					point.setEnabled(true);
				}else {
					point.setEnabled(false);
				}
				// 将指示器添加到布局
				pointGroup.addView(point);
	        }
			//实例化自定义的PageAdapter
			adapter2 = new MyPagerAdapter(imageList);
			//为ViewPager绑定Adapter
			viewPager.setAdapter(adapter2);
			adapter2.setMemberListener(this);
			 // 开始定时轮转
            isRunning = true;
            // First auto-advance after 3000 ms; handler then reschedules itself while isRunning
            // stays true.
            handler.sendEmptyMessageDelayed(0, 3000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	

		
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Advances one page per tick; clearing isRunning and removing message 0, as AsyWeblubo
			// and clear do, stops the loop.
			viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            if (isRunning)
                handler.sendEmptyMessageDelayed(0, 3000);
			
		}
	};
	private boolean isRunning = false;
	@Override
        public void onMemberSelected(int pos) {          //点击事件。
            Log.e("-->", pos%imageList.size()+"");
            // The same modulo fold as onPageSelected maps the clicked pager position to a banner
            // index.
            int newPosition = pos % imageList.size();
            if(Type.equals("0")){
            	 // In this branch banners whose parent key is "0" open nothing; others open
            	 // ZiXunConActivity with that key as "Id".
            	 if(!list2.get(newPosition).getUp2().equals("0")){
                 	intent=new Intent(ZiXunNewsActivity.this,ZiXunConActivity.class);
                	intent.putExtra("Id", list2.get(newPosition).getUp2());
             		intent.putExtra("types", "新闻");
             		startActivity(intent);
                 }
            }else{
            	// In the other branch only banners with parent key "0" react, opening their
            	// BANNERURL through an ACTION_VIEW intent.
            	if(list2.get(newPosition).getUp2().equals("0")){
                	Intent intent = new Intent();        
                	intent.setAction("android.intent.action.VIEW");
                	Uri content_url = Uri.parse(list2.get(newPosition).getUp3());   
                	intent.setData(content_url);  
                	startActivity(intent);
                }
            }
        }

	private void clear() {
		factory=null;
		intent=null;
		// List data and adapter rows are released only if a list was loaded.
		if(list!=null){
			list.clear();
			list.clear();
			adapter._Items.clear();
			listView.setAdapter(null);
		}
		if(list2!=null){
			list2.clear();
			list2=null;
		}
		
		if(imageList!=null){
			imageList.clear();
			pointGroup.removeAllViews();
			isRunning=false;
			handler.removeMessages(0);
			adapter2=null;
			viewPager.setAdapter(null);
		}
		
		// Requests still running are cancelled before both task references are dropped.
		if(jsonTask1!=null&&!jsonTask1.isCancelled()){
			jsonTask1.cancel(true);
		}

		if(jsonTask2!=null&&!jsonTask2.isCancelled()){
			jsonTask2.cancel(true);
		}
		jsonTask1=null;
		jsonTask2=null;
		System.gc();
	}
	@Override
	protected void onDestroy() {
		clear();
		super.onDestroy();
	}
}
