/*
 * Drives a home screen. onCreateView starts two background JSON tasks, one for a news list and one
 * for banner entries, plus an optional weather request, and the tasks report back through the
 * DataDownloadListListener1/2 methods. The banner callback builds the pager pages and indicator
 * dots, then starts a Handler loop that advances the ViewPager every 3000 ms until onDestroyView
 * stops it. The news callback fills the list view. list2 and list stay as fields so that later row
 * and banner taps can look up ids, types and URLs by position, while all button taps go through
 * one onClick switch.
 */
package com.pelrorex;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.show.api.ShowApiRequest;
import com.pelrorex.Controls.MyDialog;
import com.pelrorex.Controls.MyListView;
import com.pelrorex.Controls.ViewFactory;
import com.pelrorex.Interface.DataDownloadListListener1;
import com.pelrorex.Interface.DataDownloadListListener2;
import com.pelrorex.Interface.MemberListener;
import com.pelrorex.asytask.JsonTask1;
import com.pelrorex.asytask.JsonTask2;
import com.pelrorex.baseadapter.MyPagerAdapter;
import com.pelrorex.baseadapter.ZiXunListAdapter;
import com.pelrorex.entity.listDate;
import com.pelrorex.getsetDate.GetData;
import com.pelrorex.util.ImageLoader;
import com.pelrorex.util.RandomUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment 
implements MemberListener,ViewPager.OnPageChangeListener,View.OnClickListener,
		AdapterView.OnItemClickListener,DataDownloadListListener1,DataDownloadListListener2{
	private ViewPager viewPager;
	private LinearLayout pointGroup;
	private Intent intent = null;
	private JsonTask1 jsonTask1 = null;
	private JsonTask2 jsonTask2 = null;
	/**
	 * Rows from the latest accepted news response; onItemClick reads ids from it by row position,
	 * so it must stay the list given to adapterlist.
	 */
	private ArrayList<listDate> list2 ;
	private Button bt1,bt2,bt3,bt4,bt5,bt6,bt7;
	private TextView tv1,tv2;//更多
	private ImageLoader imageLoader = null;
	ViewFactory factory=null;
	AsyncHttpResponseHandler resHandler=null;
	ImageView imageView = null;
	MyPagerAdapter adapter=null;
	private ListView listView=null;
	private ZiXunListAdapter adapterlist = null; 
	/**
	 * Index in pointGroup of the enabled dot; it starts at 0, matching the dot that
	 * setphotoAdapter enables first.
	 */
	protected int lastPosition; //上一个小点的位置
	/**
	 * One page view per banner entry; its size is the modulus that folds pager positions back onto
	 * banner indexes.
	 */
	private ArrayList<ImageView> imageList;//广告数据集合
	/**
	 * Banner entries in the same order as imageList, read by onMemberSelected.
	 */
	private ArrayList<listDate> list ;
	/**
	 * Set once the banner pager is built and cleared in onDestroyView, so a message already being
	 * handled does not queue another.
	 */
	private boolean isRunning = false;
	private MyDialog dialog;
	/**
	 * Each message moves the pager one page forward and, while isRunning, posts the next one 3000
	 * ms later, so a single sendEmptyMessageDelayed call keeps the carousel turning. Every message
	 * uses what 0, which lets onDestroyView drop them with removeMessages(0).
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
			if (isRunning)
				handler.sendEmptyMessageDelayed(0, 3000);
		}
	};
	/**
	 * Views are looked up before the tasks start because the callbacks write into listView,
	 * viewPager and pointGroup. Weather is requested only when GetData.getCity returns a non-empty
	 * string.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState){
			View mView = inflater.inflate(R.layout.activity_home, null);
			dialog = new MyDialog(getActivity(), "");
			imageLoader = new ImageLoader(getActivity());
			factory = new ViewFactory(getActivity());
			viewPager = (ViewPager) mView.findViewById(R.id.viewpager);
			pointGroup = (LinearLayout) mView.findViewById(R.id.point_group);
			imageView = (ImageView)mView.findViewById(R.id.i2);
			bt1 = (Button)mView.findViewById(R.id.o1);
			bt2 = (Button)mView.findViewById(R.id.o2);
			bt3 = (Button)mView.findViewById(R.id.o3);
			bt4 = (Button)mView.findViewById(R.id.o4);
			bt5 = (Button)mView.findViewById(R.id.o5);
			bt6 = (Button)mView.findViewById(R.id.o6);
			bt7 = (Button)mView.findViewById(R.id.open);
			tv1 = (TextView)mView.findViewById(R.id.more);
			tv2 = (TextView)mView.findViewById(R.id.tv2);
			listView = (MyListView)mView.findViewById(R.id.listview);
			listView.setFocusable(false);
			//请求数据
			jsonTask1 = new JsonTask1(getActivity(), "正在加载中","NewListService;types'0;pgsiz'10;pages'1;");
			// News results arrive in dataDownloadedSuccessfully1 and banner results in
			// dataDownloadedSuccessfully2, through the listener set on each task.
			jsonTask1.execute();
			jsonTask1.setDataDownloadListener(this);
			jsonTask2 = new JsonTask2(getActivity(), "nil","PopularPartService;bannerpostion'首页;");
			jsonTask2.execute();
			jsonTask2.setDataDownloadListener(this);
			//获取天气
			if(!GetData.getCity(getActivity()).equals(""))
			getWeaher();
			return mView;
	}
	/**
	 * Listeners are attached here, after onCreateView has found the views. Every button and the
	 * "more" text share the single onClick.
	 */
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		viewPager.setOnPageChangeListener(this);
		tv1.setOnClickListener(this);
		bt1.setOnClickListener(this);
		bt2.setOnClickListener(this);
		bt3.setOnClickListener(this);
		bt4.setOnClickListener(this);
		bt5.setOnClickListener(this);
		bt6.setOnClickListener(this);
		bt7.setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}
    /**
     * 这里只付了天气请求显示
     */
	private void getWeaher() {
		// On success the body is decoded as UTF-8 and showapi_res_body.f1 is read. tv2 then shows
		// the city, the night and day temperatures, the wind direction and the wind power: night
		// "12" and day "20" give " City|12-20°c " followed by direction and power. day_weather_pic
		// is loaded into imageView. Encoding, JSON and network errors are only printed, which
		// leaves tv2 and imageView unchanged.
		resHandler = new AsyncHttpResponseHandler(){
	        @Override
	        public void onFailure(int statusCode, Header[] headers, byte[] responseBody,Throwable error) {
	            error.printStackTrace();
	        }
	        @Override
	        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
	            try {
	            	System.out.println("response is :"+ new String(responseBody,"utf-8"));
					JSONObject jsonObject = new JSONObject(new String(responseBody,"utf-8")).getJSONObject("showapi_res_body").getJSONObject("f1");
					tv2.setText(" "+GetData.getCity(getActivity())+"|"+
							jsonObject.getString("night_air_temperature")+"-"+
							jsonObject.getString("day_air_temperature")+"°c "+
							jsonObject.getString("day_wind_direction")+jsonObject.getString("day_wind_power"));
					imageLoader.DisplayImage(jsonObject.getString("day_weather_pic"), imageView);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
	            
	        }
	    };
		  // Sends the stored location as lng and lat together with fixed from, needMoreDay and
		  // needIndex values; the reply goes to resHandler.
		  new ShowApiRequest("http://route.showapi.com/9-5", "YOUR_APP_ID", "YOUR_APP_SECRET")
	        .setResponseHandler(resHandler)
	        .addTextPara("from", "5")
	        .addTextPara("lng", GetData.getLong(getActivity()))
	        .addTextPara("lat", GetData.getLat(getActivity()))
	        .addTextPara("needMoreDay", "0")
	        .addTextPara("needIndex", "0")
	        .post();
	}
	
	public void onPageScrollStateChanged(int state) {
		
	}
	public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {
		
	}
	/**
	 * 当某一条被选中的时候
	 */
	public void onPageSelected(int position) {
		// Pager positions are folded onto banner indexes, so 3 banners and position 7 give dot 1.
		// The new dot is enabled and the previous one disabled.
		int newPosition = position % imageList.size(); // 获取当前的位置
		pointGroup.getChildAt(newPosition).setEnabled(true); // 获取下标对应的小点
		pointGroup.getChildAt(lastPosition).setEnabled(false);
		lastPosition = newPosition;
	}
	/**
	 * 新闻资讯
	 */
	public void dataDownloadedSuccessfully1(Object data) {
		// The response is a JSON array. Each element whose result is not "false" carries its rows
		// as a JSON string in data, and a data string of 2 characters or fewer, such as "[]",
		// shows a toast instead. Otherwise list2 is replaced and the adapter rebuilt, so when
		// several elements qualify the last one wins. A JSONException stops parsing of the
		// remaining elements and is only printed.
		try {
			JSONArray jsonArray = new JSONArray(data.toString());
			for(int i =0;i<jsonArray.length();i++){
				if(!jsonArray.getJSONObject(i).getString("result").equals("false")){
					if(jsonArray.getJSONObject(i).getString("data").length()>2){
					list2 = new ArrayList<listDate>();
				JSONArray dataArray = new JSONArray(jsonArray.getJSONObject(i).getString("data"));
				for(int j =0;j<dataArray.length();j++){
					listDate item =new listDate();
					item.setUp1(dataArray.getJSONObject(j).getString("IDKEY"));//Id
					item.setUp2(dataArray.getJSONObject(j).getString("TITLE"));//标题
					// Image paths get RandomUtil.imgUrl put in front before they are stored.
					item.setUp3(RandomUtil.imgUrl+dataArray.getJSONObject(j).getString("IMGS"));//图片
					item.setUp4(dataArray.getJSONObject(j).getString("CONTENTS"));	//内容
					item.setUp5(dataArray.getJSONObject(j).getString("TIMES"));//时间
					item.setUp6(dataArray.getJSONObject(j).getString("URLS"));//链接
					item.setUp7(dataArray.getJSONObject(j).getString("TYPES"));//类别
					item.setUp8(dataArray.getJSONObject(j).getString("INFOS"));
					list2.add(item);
				}
				setAdapterlist();
				}else{
					//如果没有消息就显示暂无信息
					Toast.makeText(getActivity(), "亲～，暂无信息", Toast.LENGTH_LONG).show();
				}
				
			}
		}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * On failure nothing is shown, and list2 keeps its earlier value.
	 */
	public void dataDownloadFailed1() {
		
	}
	/**
	 * 首页广告
	 */
	public void dataDownloadedSuccessfully2(Object data) {
		// Uses the same response layout as the news callback. Up1 holds the full image URL, Up2
		// the target id, Up3 a link and Up4 the type that onMemberSelected dispatches on.
		try {
			JSONArray jsonArray = new JSONArray(data.toString());
			for(int i =0;i<jsonArray.length();i++){
				if(!jsonArray.getJSONObject(i).getString("result").equals("false")){
				JSONArray dataArray = new JSONArray(jsonArray.getJSONObject(i).getString("data"));
				list=new ArrayList<listDate>();
				for(int j =0;j<dataArray.length();j++){
					listDate item =new listDate();
					item.setUp1(RandomUtil.imgUrl+dataArray.getJSONObject(j).getString("BANNERIMG"));//图片
					item.setUp2(dataArray.getJSONObject(j).getString("PARENTIDKEY"));//Id
					item.setUp3(dataArray.getJSONObject(j).getString("BANNERURL"));//链接
					item.setUp4(dataArray.getJSONObject(j).getString("BANNERTYPES"));	//类别
					list.add(item);
				}
				setphotoAdapter();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * On failure the banner pager and dots stay empty and the carousel never starts, since only
	 * setphotoAdapter sets isRunning.
	 */
	public void dataDownloadFailed2() {
	}
	
	/**
	 * A new adapter is built for each response instead of updating the old one, so the list always
	 * shows the current list2.
	 */
	private void setAdapterlist() {
		adapterlist = new ZiXunListAdapter(getActivity(), list2, R.layout.farme_zixun_item);
		listView.setAdapter(adapterlist);
	}
	/**
	 * Builds one page image through ViewFactory and one indicator dot for each banner entry, in
	 * the same order, with a 20-pixel right margin between dots. Only the first dot starts
	 * enabled, matching lastPosition 0. The fragment registers as MemberListener so banner taps
	 * reach onMemberSelected, then the first carousel message is queued. An exception thrown
	 * before isRunning is set is printed and leaves the carousel stopped.
	 */
	private void setphotoAdapter() {
		try {
			imageList = new ArrayList<ImageView>();
			for (int i = 0; i < list.size(); i++) {
				imageList.add(factory.getImageView(getActivity(), list.get(i).getUp1()));
				ImageView point = new ImageView(getActivity());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
					params.rightMargin = 20;
				
				point.setLayoutParams(params);
				point.setBackgroundResource(R.drawable.point_bg);
				if (i == 0) {
					point.setEnabled(true);
				} else {
					point.setEnabled(false);
				}
				pointGroup.addView(point);
			}
			// 适配器
			adapter = new MyPagerAdapter(imageList);
			viewPager.setAdapter(adapter);
			adapter.setMemberListener(this);
			isRunning = true;
			handler.sendEmptyMessageDelayed(0, 3000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Stops the carousel with the view (离开界面时停止轮播); the banner answer that onCreateView asks
	 * for starts it again.
	 */
	public void onDestroyView() {
		// Pending messages are removed as well as the flag cleared, so a message already waiting
		// its 3000 ms cannot move a pager whose view is gone.
		isRunning = false;
		handler.removeMessages(0);
		super.onDestroyView();
	}
	//每个view的点击事件
	public void onClick(View v) {
		// o3, o4 and o5 all call dialog.CreatDialog with the same argument, 3. open toggles the
		// sliding menu that MainActivity holds statically.
		switch (v.getId()) {
		case R.id.open:
			MainActivity.mSlidingMenu.toggle();
			break;
		case R.id.o1:
			intent = new Intent(getActivity(),ChangGuanListActivity.class);
			startActivity(intent);
			break;
		case R.id.o2:
			intent = new Intent(getActivity(),jiaolianListActivity.class);
			startActivity(intent);
			break;
		case R.id.o3:
			dialog.CreatDialog(3);
							break;
		case R.id.o4:
			dialog.CreatDialog(3);
				break;
		case R.id.o5:
			dialog.CreatDialog(3);
				break;
		case R.id.o6:
			intent = new Intent(getActivity(),ShangChengListActivity.class);
			startActivity(intent);
				break;
		case R.id.more:
			intent = new Intent(getActivity(),ZiXunActivity.class);
			startActivity(intent);
				break;
		default:
			break;
		}
		
	}
	/**
	 * 资讯详情
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// position indexes list2 directly. Up1 of that row is passed as "Id", and the type is the
		// same fixed string that the banner news branch uses.
		intent = new Intent(getActivity(),ZiXunConActivity.class);
		intent.putExtra("Id", list2.get(position).getUp1());
		intent.putExtra("types", "新闻");
		startActivity(intent);
	}
	/**
	 * 广告栏点击事件
	 */
	public void onMemberSelected(int pos) {
		// Taps are folded onto banner indexes the same way as page changes, and Up4 picks the
		// target. "直播" and "商城" open Up3 as a URL with ACTION_VIEW. "新闻", "场馆" and "教练" open
		// detail screens with Up2 as "Id", but only when Up2 is not "0". The venue and coach
		// screens also get "shoucang" set to "0", and any other type does nothing.
		int newPosition = pos % imageList.size(); // 获取当前的位置
		if(list.get(newPosition).getUp4().equals("直播")){
			intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse(list.get(newPosition).getUp3());
			intent.setData(content_url);
			startActivity(intent);
		}else if(list.get(newPosition).getUp4().equals("新闻")){
			if(!list.get(newPosition).getUp2().equals("0")){
			intent = new Intent(getActivity(),ZiXunConActivity.class);
			intent.putExtra("Id", list.get(newPosition).getUp2());
			intent.putExtra("types", "新闻");
			startActivity(intent);
			}
		}else if(list.get(newPosition).getUp4().equals("场馆")){
			if(!list.get(newPosition).getUp2().equals("0")){
			intent = new Intent(getActivity(),ChangGuanConActivity.class);
			intent.putExtra("Id", list.get(newPosition).getUp2());
			intent.putExtra("shoucang", "0");
			startActivity(intent);
			}
		}else if(list.get(newPosition).getUp4().equals("教练")){
			if(!list.get(newPosition).getUp2().equals("0")){
			intent = new Intent(getActivity(),JiaoLianConActivity.class);
			intent.putExtra("Id", list.get(newPosition).getUp2());
			intent.putExtra("shoucang", "0");
			startActivity(intent);
			}
		}else if(list.get(newPosition).getUp4().equals("商城")){
			intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse(list.get(newPosition).getUp3());
			intent.setData(content_url);
			startActivity(intent);
		}
	}
	
}
