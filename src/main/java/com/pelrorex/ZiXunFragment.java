/*
 * Shows a paged list of items with a swipeable, self-advancing banner carousel as its header, and
 * switches between two tabs that send a different Type to the server. List pages and banner data
 * each come from a separate JSON download, whose result arrives through
 * dataDownloadedSuccessfully1 or dataDownloadedSuccessfully2. The fields type, first and fenye
 * must be set before AsyWeb is called, because setAdapter reads them when the reply arrives to
 * decide whether the page replaces the rows or is appended to them. Tapping a row or a banner
 * opens a detail screen or an outside URL, depending on the current tab.
 */
package com.pelrorex;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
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

public class ZiXunFragment extends Fragment implements MemberListener,
		ViewPager.OnPageChangeListener, View.OnClickListener,
		AdapterView.OnItemClickListener, CustomListView.OnRefreshListener,
		CustomListView.OnLoadMoreListener, DataDownloadListListener1,
		DataDownloadListListener2 {

	/**
	 * What codes for mHandler: 10 appends a page after load more, 11 replaces the rows after a
	 * refresh or first load.
	 */
	private final int LOAD_DATA_FINISH = 10; // 上拉加载更多
	private final int REFRESH_DATA_FINISH = 11; // 下拉刷新

	private CustomListView listView = null;
	private List<listDate> list = null;
	private List<listDate> list2 = null;
	private ZiXunListAdapter adapter = null;
	private Intent intent = null;
	private Button bt1 = null, bt2 = null, bt3 = null, bt4 = null;
	/**
	 * Page number put in the request; starts at 1, goes up by one on each load more, and drops
	 * back by one if that load fails.
	 */
	private int fenye = 1;
	/**
	 * 0 makes setAdapter build a new adapter for the page; onLoadMore sets 1 so later pages reuse
	 * the existing adapter.
	 */
	private int first = 0;
	private JsonTask1 jsonTask1 = null;
	MyPagerAdapter adapter2 = null;
	private JsonTask2 jsonTask2 = null;
	/**
	 * Tab selector sent as the types parameter: "0" for button_state1, "1" for button_state2; it
	 * also decides where row and banner taps lead.
	 */
	private String Type = "0";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.activity_zixun, null);
		factory = new ViewFactory(getActivity());

		// Both downloads start with the default state (Type "0", page 1); their replies arrive
		// later and use the listView, viewPager and pointGroup looked up below.
		AsyWeb("yes", "正在加载中...");
		AsyWeblubo("新闻");

		mHeaderView = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_head, null);
		// 轮播图部分
		viewPager = (ViewPager) mHeaderView.findViewById(R.id.viewpager);
		pointGroup = (LinearLayout) mHeaderView.findViewById(R.id.point_group);
		//轮播图结束
		
		bt1 = (Button) mView.findViewById(R.id.back);
		bt1.setVisibility(View.GONE);
		bt2 = (Button) mView.findViewById(R.id.button_state1);
		bt3 = (Button) mView.findViewById(R.id.button_state2);
		bt4 = (Button) mView.findViewById(R.id.open);
		listView = (CustomListView) mView.findViewById(R.id.listview);

		// The carousel header becomes a row of the list, so the data rows no longer start at
		// position 0 (see onItemClick).
		listView.addHeaderView(mHeaderView);

		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		bt1.setOnClickListener(this);
		bt2.setOnClickListener(this);
		bt3.setOnClickListener(this);
		bt4.setOnClickListener(this);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		listView.setOnItemClickListener(this);
		
		// Keeps the indicator dots in step with the page shown, whether the user swipes or the
		// timer advances it.
		viewPager.setOnPageChangeListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Subtracting 2 skips the rows ahead of the data: a tap on position 2 reads adapter item
		// 0.
		System.out.println(">>>>" + (position - 2));
		// On tab "1" the row's URLS value (up6) opens in whatever app handles ACTION_VIEW;
		// otherwise the row's IDKEY (up1) is passed to ZiXunConActivity.
		if (Type.equals("1")) {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse(adapter._Items.get(position - 2)
					.getUp6());
			intent.setData(content_url);
			startActivity(intent);
		} else {
			this.intent = new Intent(getActivity(), ZiXunConActivity.class);
			this.intent
					.putExtra("Id", adapter._Items.get(position - 2).getUp1());
			this.intent.putExtra("types", "新闻");
			this.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(this.intent);
		}
	}

	// 切换界面两个按钮
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.open:
			MainActivity.mSlidingMenu.toggle();
			break;
		case R.id.button_state1:
			bt2.setTextColor(Color.rgb(18, 109, 182));
			bt3.setTextColor(Color.rgb(255, 255, 255));
			bt2.setBackgroundResource(R.drawable.ic_tab1_selected);
			bt3.setBackgroundResource(R.drawable.ic_tab2);
			// Switching tabs resets paging like a pull-to-refresh, then reloads both the list and
			// the banner for that tab.
			type = 0;
			first = 0;
			fenye = 1;
			Type = "0";
			AsyWeb("yes", "正在加载中...");
			AsyWeblubo("新闻");
			break;
		case R.id.button_state2:
			bt2.setTextColor(Color.rgb(255, 255, 255));
			bt3.setTextColor(Color.rgb(18, 109, 182));
			bt2.setBackgroundResource(R.drawable.ic_tab1);
			bt3.setBackgroundResource(R.drawable.ic_tab2_selected);
			type = 0;
			first = 0;
			fenye = 1;
			Type = "1";
			AsyWeb("yes", "正在加载中...");
			AsyWeblubo("直播");
			break;

		default:
			break;
		}
	}

	private int type;// 0表示下拉刷新，1表示加载更多
	private void AsyWeb(String reset, String message) {
		// With "yes" the old rows are cleared and the adapter detached before the new page
		// arrives; with "no" (load more) the rows stay so the next page can be appended.
		if (reset.equals("yes") && list != null) {
			list.clear();
			adapter._Items.clear();
			listView.setAdapter(null);
		}
		// Example: Type "1" and fenye 3 give the request
		// "NewListService;types'1;pgsiz'10;pages'3;", so each page asks for 10 items.
		jsonTask1 = new JsonTask1(getActivity(), message,
				"NewListService;types'" + Type + ";pgsiz'10;pages'" + fenye
						+ ";");
		jsonTask1.execute();
		// 调用回调函数
		jsonTask1.setDataDownloadListener(this);
	}

	// 获取轮播图部分的网络数据
	private void AsyWeblubo(String bannerPosition) {
		// Clears the old banner data before the request; list2 is filled again only when a
		// successful reply comes back.
		if (list2 != null)
			list2.clear();
		
		jsonTask2 = new JsonTask2(getActivity(), "nil",
				"PopularPartService;bannerpostion'" + bannerPosition + ";");
		jsonTask2.execute();
		// 调用回调函数
		jsonTask2.setDataDownloadListener(this);
	}

	// 数据加载成功
	@Override
	public void dataDownloadedSuccessfully1(Object data) {
		try {
			JSONArray jsonArray = new JSONArray(data.toString());
			for (int i = 0; i < jsonArray.length(); i++) {
				// Each element of the reply carries a result flag and a data string; a data string
				// of 2 characters or fewer is treated as holding no items.
				if (!jsonArray.getJSONObject(i).getString("result")
						.equals("false")) {
					if (jsonArray.getJSONObject(i).getString("data").length() > 2) {
						// A new list is made for each page, so after a load more, list holds only
						// the latest page and not everything shown.
						list = new ArrayList<listDate>();
						JSONArray dataArray = new JSONArray(jsonArray
								.getJSONObject(i).getString("data"));
						for (int j = 0; j < dataArray.length(); j++) {
							listDate item = new listDate();
							item.setUp1(dataArray.getJSONObject(j).getString(
									"IDKEY"));// id
							item.setUp2(dataArray.getJSONObject(j).getString(
									"TITLE"));// 标题
							item.setUp3(RandomUtil.imgUrl
									+ dataArray.getJSONObject(j).getString(
											"IMGS"));// 图片
							item.setUp4(dataArray.getJSONObject(j).getString(
									"CONTENTS"));// 内容
							item.setUp5(dataArray.getJSONObject(j).getString(
									"TIMES"));// 时间
							item.setUp6(dataArray.getJSONObject(j).getString(
									"URLS"));// 直播跳转地址
							item.setUp7(dataArray.getJSONObject(j).getString(
									"TYPES"));// 直播类型
							item.setUp8(dataArray.getJSONObject(j).getString(
									"INFOS"));// 直播介绍

							list.add(item);
						}
						setAdapter();
					} else {
						Toast.makeText(getActivity(), "亲～，暂无信息",
								Toast.LENGTH_LONG).show();
						// No items means there is nothing further to page through, so load more is
						// turned off and the refresh spinner is stopped.
						listView.setCanLoadMore(false);
						listView.onRefreshComplete();
					}
				} else {
					if (adapter != null)
						adapter.notifyDataSetChanged();
					listView.setCanLoadMore(false);
					listView.onRefreshComplete();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			if (adapter != null)
				adapter.notifyDataSetChanged();
			listView.setCanLoadMore(false);
			listView.onRefreshComplete();
		}

	}

	// 数据加载失败
	@Override
	public void dataDownloadFailed1() {
		Toast.makeText(getActivity(), "亲～数据获取失败,请稍后重试...",
				Toast.LENGTH_LONG).show();
		// A failed load more steps the page back, so the next one asks for the same page.
		if (type == 1)
			fenye = fenye - 1;
		listView.onRefreshComplete();
		listView.onLoadMoreComplete();
	}

	@SuppressWarnings("unchecked")
	private void setAdapter() {
		try {
			// A short page marks the end: if the server returns 7 items against a page size of 10,
			// load more is turned off.
			if (list.size() < 10)
				listView.setCanLoadMore(false);
			else
				listView.setCanLoadMore(true);
			// first wins over type: a first load or refresh builds a new adapter, and only a later
			// page with type 1 is appended.
			if (first == 0) {
				// 设置数据源，并与listView绑定
				adapter = new ZiXunListAdapter(getActivity(), list,
						R.layout.farme_zixun_item);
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

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			// 加载更多
			case LOAD_DATA_FINISH:
				// The new page is added after the rows already shown, then the load more footer is
				// stopped.
				if (adapter != null) {
					adapter._Items.addAll((ArrayList<listDate>) msg.obj);
					adapter.notifyDataSetChanged();
				}
				listView.onLoadMoreComplete();
				break;

			// 下拉刷新
			case REFRESH_DATA_FINISH:
				if (adapter != null) {
					// The adapter's rows become the list object itself, so the next reset in
					// AsyWeb, which clears list, also empties the rows.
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

	// 数据加载成功
	@Override
	public void dataDownloadedSuccessfully2(Object data) {
		try {
			JSONArray jsonArray = new JSONArray(data.toString());
			for (int i = 0; i < jsonArray.length(); i++) {
				if (!jsonArray.getJSONObject(i).getString("result")
						.equals("false")) {
					// Each banner item keeps its image URL (prefixed with RandomUtil.imgUrl) in
					// up1, PARENTIDKEY in up2 and BANNERURL in up3.
					JSONArray dataArray = new JSONArray(jsonArray
							.getJSONObject(i).getString("data"));
					list2 = new ArrayList<listDate>();
					for (int j = 0; j < dataArray.length(); j++) {
						listDate item = new listDate();
						item.setUp1(RandomUtil.imgUrl
								+ dataArray.getJSONObject(j).getString(
										"BANNERIMG"));
						item.setUp2(dataArray.getJSONObject(j).getString(
								"PARENTIDKEY"));
						item.setUp3(dataArray.getJSONObject(j).getString(
								"BANNERURL"));
						list2.add(item);
					}
					setphotoAdapter();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	// 数据加载失败
	@Override
	public void dataDownloadFailed2() {

	}

	// 轮播图部分 开始

	private ViewPager viewPager;
	/**
	 * One view per banner, built in setphotoAdapter; its size is the divisor for every page
	 * position.
	 */
	private ArrayList<ImageView> imageList;
	ViewFactory factory;
	private LinearLayout pointGroup;
	/**
	 * Index of the dot that is currently enabled; onPageSelected disables it when another page
	 * shows.
	 */
	protected int lastPosition;
	View mHeaderView;

	@SuppressLint("NewApi")
	private void setphotoAdapter() {
		try {
			// Stop the carousel and drop pending ticks before rebuilding, so the old timer does not
			// advance a pager that is being rebuilt, and new dots are not added after the old ones.
			if(imageList!=null){
				// A rebuild resets the dot index to 0 to match the new first dot, which is the one
				// enabled below.
				imageList.clear();
				pointGroup.removeAllViews();
				lastPosition = 0;
				isRunning = false;
				handler.removeMessages(0);
			}
			imageList = new ArrayList<ImageView>();
			for (int i = 0; i < list2.size(); i++) {
				imageList.add(factory.getImageView(getActivity(), list2.get(i)
						.getUp1()));
				// 指示点
				ImageView point = new ImageView(getActivity());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// Leaves 20 pixels between neighbouring dots.
				params.rightMargin = 20;
				point.setLayoutParams(params);
				point.setBackgroundResource(R.drawable.point_bg);
				// Only the first dot starts enabled, matching lastPosition 0.
				if (i == 0) {
					point.setEnabled(true);
				} else {
					point.setEnabled(false);
				}
				pointGroup.addView(point);
			}
			adapter2 = new MyPagerAdapter(imageList);
			viewPager.setAdapter(adapter2);
			// Banner taps reach this fragment through onMemberSelected.
			adapter2.setMemberListener(this);
			// 开始自动切换lunbo
			isRunning = true;
			// The first tick comes 3 seconds after the rebuild; each tick then queues the next
			// while isRunning stays true.
			handler.sendEmptyMessageDelayed(0, 3000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onMemberSelected(int position) {
		Log.e("-->", (position % imageList.size()) + "");
		// Needs at least one banner image, since the modulo divides by the image count: with 3
		// images, position 7 maps to banner 1.
		int p = position % imageList.size();

		if (Type.equals("0")) {
			// On tab "0" a banner opens ZiXunConActivity only if its PARENTIDKEY is not "0"; on
			// tab "1" only banners whose PARENTIDKEY is "0" open their BANNERURL.
			if (!list2.get(p).getUp2().equals("0")) {
				this.intent = new Intent(getActivity(), ZiXunConActivity.class);
				this.intent.putExtra("Id", list2.get(p).getUp2());
				this.intent.putExtra("types", "新闻");
				startActivity(this.intent);
			}
		} else {
			if (list2.get(p).getUp2().equals("0")) {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(list2.get(p).getUp3());
				intent.setData(content_url);
				startActivity(intent);
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * Example with 4 images: moving from position 5 to 6 enables dot 2 and disables dot 1, the
	 * value lastPosition held.
	 */
	@Override
	public void onPageSelected(int position) {
		// position的范围是无限大，所以要除以图片个数得到真实的索引
		int p = position % imageList.size();
		// 获取将要显示的索引的点对象，将该点对象enabled改成true
		pointGroup.getChildAt(p).setEnabled(true);
		// 获取上一个显示的点对象，将该点对象enabled改成false
		pointGroup.getChildAt(lastPosition).setEnabled(false);
		// 改变当前的位置
		lastPosition = p;
	}

	/**
	 * Guards the carousel loop; cleared on rebuild and on onDestroyView.
	 */
	private boolean isRunning = false;
	/**
	 * One message code (0) drives the carousel; each tick moves the pager forward one position.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// 执行动画切换
			// 显示viewpager下一个页面
			viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
			// Clearing isRunning stops the loop after the current tick; removeMessages in
			// setphotoAdapter and onDestroyView cancels the tick already queued.
			if (isRunning) {
				// 使用Handler延时3秒发一个消息
				handler.sendEmptyMessageDelayed(0, 3000);
			}
		};
	};

	@Override
	public void onDestroyView() {
		// 离开界面时停止轮播
		isRunning = false;
		// Drops the tick already queued so the timer stops touching viewPager once this fragment's
		// view is gone.
		handler.removeMessages(0);
		super.onDestroyView();
	}

	// 轮播图部分 结束

	@Override
	public void onRefresh() {
		Log.e("shop>>>", "onRefresh");
		// Pull-to-refresh reloads page 1 of the current tab and replaces the rows, but does not
		// reload the banner.
		type = 0;
		first = 0;
		fenye = 1;
		AsyWeb("yes", "nil");
	}

	@Override
	public void onLoadMore() {
		Log.e("shop>>>", "onLoad");
		// type and first both become 1, so setAdapter sends LOAD_DATA_FINISH; example: fenye goes
		// from 1 to 2 and the request asks for pages'2 without clearing the rows.
		type = 1;
		first = 1;
		fenye = fenye + 1;
		AsyWeb("no", "nil");
	}

}
