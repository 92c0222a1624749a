/*
 * Shows a paged list of venues under an auto-advancing banner, with area, sort and type filters,
 * each of which reloads the list from page one. onCreate starts three downloads: the banner
 * images, the type list for the type dialog, and the first venue page. The area list is fetched
 * only when the area button is pressed while no area data is held. Each JsonTask reports back
 * through the matching dataDownloadedSuccessfullyN or dataDownloadFailedN method. The filter
 * fields, the page number fenye and the flags first and type are shared state: AsyWeb builds every
 * query from them, and setAdapter reads first and type to decide, through mHandler, whether a page
 * replaces the rows or is appended to them.
 */
package com.pelrorex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelrorex.Controls.CustomListView;
import com.pelrorex.Controls.ViewFactory;
import com.pelrorex.Interface.DataDownloadListListener1;
import com.pelrorex.Interface.DataDownloadListListener2;
import com.pelrorex.Interface.DataDownloadListListener3;
import com.pelrorex.Interface.DataDownloadListListener4;
import com.pelrorex.Interface.MemberListener;
import com.pelrorex.Interface.MemberListener2;
import com.pelrorex.asytask.JsonTask1;
import com.pelrorex.asytask.JsonTask2;
import com.pelrorex.asytask.JsonTask3;
import com.pelrorex.asytask.JsonTask4;
import com.pelrorex.baseadapter.ChangGuanListAdapter;
import com.pelrorex.baseadapter.ExpandableListViewAdapter;
import com.pelrorex.baseadapter.MyPagerAdapter;
import com.pelrorex.baseadapter.TypeListAdapter;
import com.pelrorex.entity.AreaDto;
import com.pelrorex.entity.listDate;
import com.pelrorex.getsetDate.GetData;
import com.pelrorex.util.RandomUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The activity is the listener for its own pager, list refresh and load-more, the four download
 * tasks, the banner and area adapters, and clicks, so every callback lands on this one instance
 * and its fields.
 */
public class ChangGuanListActivity extends Activity implements
		OnPageChangeListener, CustomListView.OnRefreshListener,
		CustomListView.OnLoadMoreListener, DataDownloadListListener1,
		DataDownloadListListener2, DataDownloadListListener3,
		DataDownloadListListener4, MemberListener, MemberListener2,
		OnClickListener, OnItemClickListener {
	private ViewPager viewPager;// 图片轮播控件
	/**
	 * Message codes for mHandler. LOAD_DATA_FINISH appends a page to the rows and
	 * REFRESH_DATA_FINISH replaces them.
	 */
	private final int LOAD_DATA_FINISH = 10;
	private final int REFRESH_DATA_FINISH = 11;
	private LinearLayout pointGroup;// 点组
	private ArrayList<ImageView> imageList;
	private CustomListView listView = null;
	private ListView listView2 = null;
	/**
	 * Rows of the most recent venue response. It is a new list for each non-empty page, so after a
	 * load-more it holds only that page.
	 */
	private List<listDate> list = null;
	/**
	 * list2 holds banner entries (up1 image URL, up2 venue id or "0"). list3 holds venue types
	 * (up1 id, up2 name, up3 image URL).
	 */
	private ArrayList<listDate> list2 = null, list3 = null;
	private List<String> groups = null;
	/**
	 * One array per area group, holding the names of areas whose parent id is that group's id.
	 */
	private String[][] childs = null;
	/**
	 * Parsed area response. Once it is set, the area button reopens the menu instead of
	 * downloading again.
	 */
	private AreaDto jsonArea;
	private RelativeLayout all ;
	// 点组之前最后一个位置
	protected int lastPosition;
	ExpandableListView mExpandableListView = null;
	ExpandableListViewAdapter mExpandableListViewAdapter = null;
	private ChangGuanListAdapter adapter = null;
	private TypeListAdapter adapter3 = null;
	private JsonTask1 jsonTask1 = null;
	private JsonTask2 jsonTask2 = null;
	private JsonTask3 jsonTask3 = null;
	private JsonTask4 jsonTask4 = null;
	private Intent intent = null;
	private Button bt4, bt5, bt6;
	/**
	 * fenye is the page requested and starts at 1. first is 0 when the next result should build a
	 * new adapter, and 1 when it should reuse the adapter.
	 */
	private int fenye = 1, first = 0;
	/**
	 * "nil" marks an unset value in the query string. The clear-filter buttons set Typeid, area
	 * and sorting back to "nil", and search is not changed here.
	 */
	private String Typeid = "nil", lat1 = "nil", lng1 = "nil", area = "nil",
			sorting = "nil", search = "nil";
	TextView mCancel = null;
	ViewFactory factory;
	MyPagerAdapter adapter2 = null;
	/**
	 * Sent as the parent id in the area request and not changed here.
	 */
	private String ParentIdkey = "nil";
	/**
	 * Area menu panel that is shown and hidden over the list.
	 */
	private RelativeLayout layout;
	private Animation animationShow, animationHide;
	/**
	 * 0 means the next venue page replaces the rows and 1 means it is appended.
	 * dataDownloadFailed3 also reads it to undo a page step.
	 */
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, otherwise Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_changguanlist);
		factory = new ViewFactory(this);
		initAnimation();
		// Views are bound before any task starts, because the callbacks write to listView,
		// pointGroup and viewPager.
		Show();
		jsonTask1 = new JsonTask1(this, "nil",
				"PopularPartService;bannerpostion'场馆;");
		jsonTask1.execute();
		jsonTask1.setDataDownloadListener(this);

		// First venue page. list is still null, so AsyWeb has nothing to clear.
		AsyWeb("yes", "获取中...");

		// Downloads the venue types that feed the type dialog.
		jsonTask2 = new JsonTask2(this, "获取中...", "typelistlService;");
		jsonTask2.execute();
		jsonTask2.setDataDownloadListener(this);
	}

	private Button bt1, bt2, bt3;
	public String[] group;
	public String[][] gridViewChild;
	/**
	 * Binds the views and sends their clicks to onClick, page changes to onPageSelected, and list
	 * pulls to onRefresh and onLoadMore.
	 */
	private void Show() {
		mCancel = (TextView) this.findViewById(R.id.cancel);
		layout = (RelativeLayout) this.findViewById(R.id.area_view);
		all = (RelativeLayout) this.findViewById(R.id.all);
		mExpandableListView = (ExpandableListView) this
				.findViewById(R.id.expandableListView);
		viewPager = (ViewPager) findViewById(R.id.viewpager);// 图片轮播控件
		pointGroup = (LinearLayout) findViewById(R.id.point_group);// 点组

		bt1 = (Button) findViewById(R.id.back);
		bt2 = (Button) findViewById(R.id.sousou);
		bt3 = (Button) findViewById(R.id.map);

		bt4 = (Button) findViewById(R.id.button_state1);
		bt5 = (Button) findViewById(R.id.button_state2);
		bt6 = (Button) findViewById(R.id.button_state3);

		bt1.setOnClickListener(this);
		bt2.setOnClickListener(this);
		bt3.setOnClickListener(this);
		bt4.setOnClickListener(this);
		bt5.setOnClickListener(this);
		bt6.setOnClickListener(this);

		viewPager.setOnPageChangeListener(this);
		mCancel.setOnClickListener(this);
		all.setOnClickListener(this);
		listView = (CustomListView) findViewById(R.id.listview);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		listView.setOnItemClickListener(this);
		// The area adapter is built here but attached only in initArea, once area data has
		// arrived.
		mExpandableListViewAdapter = new ExpandableListViewAdapter(this);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// The auto-advance handler keeps adding one to the pager item, so the position can run
		// past the image count. The modulo maps it onto a dot: with 4 images, position 9 lights
		// dot 1.
		position = position % imageList.size();
		pointGroup.getChildAt(position).setEnabled(true);
		pointGroup.getChildAt(lastPosition).setEnabled(false);
		lastPosition = position;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		System.out.println((position-2));
		intent = new Intent(getApplication(), ChangGuanConActivity.class);
		intent.putExtra("Id", adapter._Items.get(position-1).getUp1());
		intent.putExtra("shoucang", "0");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		overridePendingTransition(R.anim.zoom_out, R.anim.zoom_in);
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.button_state1:
			// The first press downloads the area list, and initArea then opens the menu. Later
			// presses reuse jsonArea.
			if(jsonArea != null){
				showMenu();
			}else{
				if (jsonArea == null) {
					jsonTask4 = new JsonTask4(this, "获取中...",
							"provinceslistlService;ParentIdkey'" + ParentIdkey
									+ ";");
					jsonTask4.execute();
					jsonTask4.setDataDownloadListener(this);
				}
			}
			break;
		case R.id.button_state2:
			showDialog(true);
			break;
		case R.id.button_state3:
			showDialog2(true);
			break;
		case R.id.map:
			intent = new Intent(this, MapNearChangGuanListActivity.class);
			// The map screen gets a copy of the rows shown, or null if no page has loaded yet.
			intent.putExtra("list", adapter == null ? null : new ArrayList<listDate>(adapter._Items));
			startActivity(intent);
			break;
		case R.id.sousou:
			intent = new Intent(this, SouSouListActivity.class);
			intent.putExtra("val", "0");
			intent.putExtra("val2", "AndroidvenuesListService");
			startActivity(intent);
			break;
		case R.id.cancel:
			hideMenu();
			break;
		// Clears the area filter, restores the button label and reloads page 1.
		case R.id.all:
			bt4.setText("区域");
			area = "nil";
			type = 0;
			first = 0;
			fenye = 1;
			AsyWeb("yes", "获取中...");
			hideMenu();
			break;
		default:
			break;
		}
	}

	/**
	 * When reset is "yes", the rows shown are cleared and the adapter detached before the new
	 * query. "no" keeps them so a later page can be appended. message is the progress text, and
	 * "nil" is passed when the list's own refresh indicator is shown instead.
	 */
	private void AsyWeb(String reset, String message) {
		// Before the first response, list and adapter are both null, so there is nothing to clear.
		if (reset.equals("yes") && list != null) {
			list.clear();
			// adapter._Items is cleared as well, because after a load-more it is a different list
			// from list and holds earlier pages.
			adapter._Items.clear();
			listView.setAdapter(null);
		}
		try {
			// Coordinates are read again for every query, so the distance values follow the latest
			// stored location.
			lat1 = GetData.getLat(this);
			lng1 = GetData.getLong(this);
			// The query is the service name followed by key'value; pairs. Page 2 with no filters
			// sends types'nil;pgsiz'10;pages'2;areaname'nil;sorting'nil;search'nil;. The page size
			// of 10 matches the check in setAdapter.
			jsonTask3 = new JsonTask3(this, message,
					"AndroidvenuesListService;" + "lat1'" + lat1 + ";"
							+ "lng1'" + lng1 + ";" + "types'" + Typeid + ";"
							+ "pgsiz'10;pages'" + fenye + ";areaname'" + area
							+ ";sorting'" + sorting + ";search'" + search + ";");
			jsonTask3.execute();
			jsonTask3.setDataDownloadListener(this);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void dataDownloadedSuccessfully1(Object obj) {
		System.out.println("商城图片集：" + obj.toString());
		try {
			// The response is a JSON array of objects, each with result and data. Only entries
			// whose result is not "false" are used.
			JSONArray jsonArray = new JSONArray(obj.toString());
			JSONArray jsonArray2 = null;
			for (int i = 0; i < jsonArray.length(); i++) {
				if (!jsonArray.getJSONObject(i).getString("result")
						.equals("false")) {
					// data is parsed from its string form, which works whether the field holds an
					// array or a string of one.
					jsonArray2 = new JSONArray(jsonArray.getJSONObject(i)
							.getString("data"));
					list2 = new ArrayList<listDate>();
					for (int j = 0; j < jsonArray2.length(); j++) {
						listDate Items2 = new listDate();
						// Image paths are made absolute with the RandomUtil.imgUrl prefix.
						// PARENTIDKEY is kept in up2 for onMemberSelected.
						Items2.setUp1(RandomUtil.imgUrl
								+ jsonArray2.getJSONObject(j).getString(
										"BANNERIMG"));
						Items2.setUp2(jsonArray2.getJSONObject(j).getString(
								"PARENTIDKEY"));
						list2.add(Items2);
					}
					setphotoAdapter();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void dataDownloadFailed1() {
	}

	@Override
	public void dataDownloadedSuccessfully2(Object obj) {
		System.out.println("tpyes：" + obj.toString());
		try {
			JSONArray jsonArray = new JSONArray(obj.toString());
			JSONArray jsonArray2 = null;
			for (int i = 0; i < jsonArray.length(); i++) {
				if (!jsonArray.getJSONObject(i).getString("result")
						.equals("false")) {
					// list3 stays null until this response arrives, and the type dialog reads it.
					list3 = new ArrayList<listDate>();

					jsonArray2 = new JSONArray(jsonArray.getJSONObject(i)
							.getString("data"));

					for (int j = 0; j < jsonArray2.length(); j++) {
						listDate Items2 = new listDate();
						// IDKEY becomes the types filter when picked, and NAMES becomes the button
						// label.
						Items2.setUp1(jsonArray2.getJSONObject(j).getString(
								"IDKEY"));
						Items2.setUp2(jsonArray2.getJSONObject(j).getString(
								"NAMES"));
						Items2.setUp3(RandomUtil.imgUrl
								+ jsonArray2.getJSONObject(j).getString("IMGS"));
						list3.add(Items2);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void dataDownloadFailed2() {

	}

	@Override
	public void dataDownloadedSuccessfully3(Object obj) {
		System.out.println("数据：" + obj.toString());
		try {
			JSONArray jsonArray = new JSONArray(obj.toString());
			JSONArray jsonArray2 = null;
			for (int i = 0; i < jsonArray.length(); i++) {
				if (!jsonArray.getJSONObject(i).getString("result")
						.equals("false")) {
					// Empty array text "[]" has length 2, so an empty page goes to the else
					// branch, which ends the refresh and stops load-more.
					if (jsonArray.getJSONObject(i).getString("data")
							.length() > 2) {
						// Each page gets a new list, so the LOAD handler appends it to the
						// adapter's list without the two being the same object.
						list = new ArrayList<listDate>();
						jsonArray2 = new JSONArray(jsonArray.getJSONObject(i)
								.getString("data"));

						for (int j = 0; j < jsonArray2.length(); j++) {
							listDate Items = new listDate();
							// up1 holds the venue id that onItemClick passes on. The other fields
							// feed ChangGuanListAdapter and the map screen.
							Items.setUp1(jsonArray2.getJSONObject(j).getString(
									"IDKEY"));
							Items.setUp2(jsonArray2.getJSONObject(j).getString(
									"TITLE"));
							Items.setUp3(jsonArray2.getJSONObject(j).getString(
									"FACILITIESIMG"));
							Items.setUp4(jsonArray2.getJSONObject(j).getString(
									"IMGS"));
							Items.setUp5(jsonArray2.getJSONObject(j).getString(
									"CONTENTS"));
							Items.setUp6(jsonArray2.getJSONObject(j).getString(
									"STAR"));
							Items.setUp7(jsonArray2.getJSONObject(j).getString(
									"AUTHENTICATION"));
							Items.setUp8(jsonArray2.getJSONObject(j).getString(
									"DISTANCE"));
							Items.setUp9(jsonArray2.getJSONObject(j).getString(
									"TYPES"));
							Items.setUp10(jsonArray2.getJSONObject(j)
									.getString("OPERATINGITEMS"));
							Items.setUp11(jsonArray2.getJSONObject(j)
									.getString("DISCOUNTS"));
							Items.setUp12(jsonArray2.getJSONObject(j)
									.getString("BUSINESSTIMES"));
							Items.setUp13(jsonArray2.getJSONObject(j)
									.getString("ADDRESS"));
							Items.setUp14(jsonArray2.getJSONObject(j)
									.getString("LATITUDE"));
							Items.setUp15(jsonArray2.getJSONObject(j)
									.getString("PROVINCESIDKEY"));
							Items.setUp16(jsonArray2.getJSONObject(j)
									.getString("FITPRICE"));
							Items.setUp17(jsonArray2.getJSONObject(j)
									.getString("MEMBERPRICE"));
							list.add(Items);
						}
						setAdapter();
					} else {
						listView.onRefreshComplete();
						listView.setCanLoadMore(false);
					}
				} else {
					// A "false" result redraws the rows already held and stops further load-more
					// requests.
					if (adapter != null) {
						adapter.notifyDataSetChanged();
						listView.setCanLoadMore(false);
					}
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A response that fails to parse also stops load-more.
			listView.setCanLoadMore(false);
		}
	}

	@Override
	public void dataDownloadFailed3() {
		Toast.makeText(getApplicationContext(), "亲～数据获取失败,请稍后重试...",
				Toast.LENGTH_LONG).show();
		// A failed load-more steps back to the page shown, so the next one asks for it again.
		if (type == 1) {
			fenye--;
		}
		listView.onRefreshComplete();
		listView.onLoadMoreComplete();
	}

	@Override
	public void dataDownloadedSuccessfully4(Object obj) {
		System.out.println("区域数据：" + obj.toString());
		try {
			Gson gson = new Gson();
			Type listType = new TypeToken<AreaDto>() {
			}.getType();
			// Drops the first and last characters, so "[{...}]" becomes "{...}" for Gson. The
			// catch covers both parse errors and a string too short to cut.
			jsonArea = gson.fromJson(obj.toString().substring(1,
					obj.toString().length() - 1), listType);
			// The menu is built only from non-empty data.
			if (jsonArea.data != null && jsonArea.data.size() > 0) {
				initArea();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void dataDownloadFailed4() {
	}

	private void setAdapter() {
		try {
			// Fewer than 10 rows means this was the last page. Exactly 10 allows one more request,
			// which may come back empty.
			if (list.size() < 10) {
				listView.setCanLoadMore(false);
			} else {
				listView.setCanLoadMore(true);
			}
			// With first 0, a new adapter is attached and a REFRESH message is still sent so the
			// handler ends the refresh indicator.
			if (first == 0) {
				adapter = new ChangGuanListAdapter(this, list,
						R.layout.farme_changguan_item);
				listView.setAdapter(adapter);
				// Posting through mHandler moves the adapter update and indicator reset to a later
				// pass of the main thread's message loop.
				Message _Msg = mHandler.obtainMessage(REFRESH_DATA_FINISH, list);
				mHandler.sendMessage(_Msg);
			} else {
				if (type == 0) {
					Message _Msg = mHandler.obtainMessage(REFRESH_DATA_FINISH,
							list);
					mHandler.sendMessage(_Msg);
				} else if (type == 1) {
					Message _Msg = mHandler
							.obtainMessage(LOAD_DATA_FINISH, list);
					mHandler.sendMessage(_Msg);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void clear() {
		// The banner, venue list and area tasks are cancelled here, and a posted list message
		// dropped, so none of them reaches the views after they go.
		if (jsonTask1 != null && !jsonTask1.isCancelled()) {
			jsonTask1.cancel(true);
		}
		if (jsonTask3 != null && !jsonTask3.isCancelled()) {
			jsonTask3.cancel(true);
		}
		if (jsonTask4 != null && !jsonTask4.isCancelled()) {
			jsonTask4.cancel(true);
		}
		mHandler.removeCallbacksAndMessages(null);
		intent = null;
		bt1 = null;
		bt2 = null;
		bt3 = null;
		bt4 = null;
		bt5 = null;

		if (list != null) {
			list.clear();
			list = null;
		}
		if (adapter != null) {
			listView.setAdapter(null);
			adapter = null;
		}
		// Setting isRunning to false and removing message 0 together stop the auto-advance loop. A
		// message already being handled would otherwise post itself again.
		if (imageList != null) {
			imageList.clear();
			imageList = null;
			pointGroup.removeAllViews();
			isRunning = false;
			handler.removeMessages(0);
		}
		// listView is cleared only after the adapter is detached above, which needs it.
		listView = null;
		jsonTask1 = null;
		System.gc();
	}

	@Override
	protected void onDestroy() {// 内存管理, 生命周期 Activity 视图已被关闭, 但可以执行相关操作
		// Cleanup runs before the base class tears the activity down.
		clear();
		super.onDestroy();
	}

	@SuppressLint("NewApi")
	private void setphotoAdapter() {
		try {
			// One ImageView per banner, loaded from its URL, plus one dot. Only the first dot is
			// enabled, to match lastPosition.
			imageList = new ArrayList<ImageView>();
			for (int i = 0; i < list2.size(); i++) {
				imageList.add(factory.getImageView(this, list2.get(i).getUp1()));
				ImageView point = new ImageView(this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// Margins in LinearLayout params are in pixels.
				params.rightMargin = 20;
				point.setLayoutParams(params);
				point.setBackgroundResource(R.drawable.point_bg);
				if (i == 0) {
					point.setEnabled(true);
				} else {
					point.setEnabled(false);
				}
				pointGroup.addView(point);// 给LinearLayout添加几个点
			}
			adapter2 = new MyPagerAdapter(imageList);
			viewPager.setAdapter(adapter2);
			// Banner taps reach onMemberSelected with the pager position.
			adapter2.setMemberListener(this);
			isRunning = true;
			// Starts the auto-advance loop, first step after 3000 ms.
			handler.sendEmptyMessageDelayed(0, 3000);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void initArea() {
		// Top-level areas are those whose PARENTIDKEY is "0". Each is kept as "IDKEY,NAMES", and
		// concatenating with "" also turns a null into "null".
		groups = new ArrayList<String>();
		for (int i = 0; i < jsonArea.data.size(); i++) {
			if ((jsonArea.data.get(i).PARENTIDKEY + "").equals("0")) {
				groups.add(jsonArea.data.get(i).IDKEY + "," + jsonArea.data.get(i).NAMES);
			}
		}
		childs = new String[groups.size()][];
		for (int i = 0; i < groups.size(); i++) {
			List<String> llist = new ArrayList<String>();
			for (int j = 0; j < jsonArea.data.size(); j++) {
				// str[0] is the group id. A group "12,East" collects every area whose PARENTIDKEY
				// is "12", and a comma inside a name leaves str[0] unchanged.
				String[] str = groups.get(i).split(",");
				if ((jsonArea.data.get(j).PARENTIDKEY + "").equals(str[0])) {
					Log.e(">>>", jsonArea.data.get(j).NAMES);
					llist.add(jsonArea.data.get(j).NAMES);
				}
			}
			Log.e("list", llist.size() + "");
			childs[i] = llist.toArray(new String[llist.size()]);
			Log.e("childs", childs[i].length + "");
		}
		// The group and child arrays are assigned straight into the adapter's fields before it is
		// attached.
		mExpandableListViewAdapter.group = groups.toArray((new String[groups
				.size()]));
		mExpandableListViewAdapter.gridViewChild = childs;
		mExpandableListView.setAdapter(mExpandableListViewAdapter);
		// Area picks made inside the adapter come back through onMemberSelected2.
		mExpandableListViewAdapter.setMemberListener(this);
		mExpandableListViewAdapter.notifyDataSetChanged();
		try {
			mExpandableListView
					.setOnGroupClickListener(new OnGroupClickListener() {

						@Override
						public boolean onGroupClick(ExpandableListView parent,
								View v, int groupPosition, long id) {
							// Returning false lets the list expand and collapse the group itself.
							return false;
						}
					});
			mExpandableListView
					.setOnChildClickListener(new OnChildClickListener() {

						@Override
						public boolean onChildClick(ExpandableListView parent,
								View v, int groupPosition, int childPosition,
								long id) {
							// The area name is read from the clicked row's label, then applied as
							// the area filter and page 1 is reloaded.
							TextView TV = (TextView) v
									.findViewById(R.id.channel_group_name);
							Log.e("街道", TV.getText().toString());
							bt4.setText(TV.getText().toString());
							area = TV.getText().toString();
							type = 0;
							first = 0;
							fenye = 1;
							AsyWeb("yes", "获取中...");
							hideMenu();
							return false;
						}
					});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Opens the menu as soon as it is built, finishing the first press of the area button.
		showMenu();
	}

	// 显示菜单
	public void showMenu() {
		try {
			// Showing only when the panel is hidden avoids toggling it twice. The list is disabled
			// so touches do not reach it behind the panel.
			if (layout.getVisibility() != View.VISIBLE) {
				layout.setVisibility(View.VISIBLE);
				listView.setFocusable(false);
				listView.setEnabled(false);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	

	// 隐藏菜单
	public void hideMenu() {
		// The panel stays visible while the hide animation plays. The animation listener in
		// initAnimation sets it to GONE at the end.
		if (layout.getVisibility() == View.VISIBLE) {
			layout.startAnimation(animationHide);
			listView.setFocusable(true);
			listView.setEnabled(true);
		}
	}

	// 初始化菜单动画
	public void initAnimation() {
		animationShow = AnimationUtils.loadAnimation(this,
				R.anim.animation_show_direction_up);
		animationHide = AnimationUtils.loadAnimation(this,
				R.anim.animation_hide_direction_up);
		animationHide.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			// Hiding on animation end rather than at start lets the slide-out be seen.
			public void onAnimationEnd(Animation animation) {
				layout.setVisibility(View.GONE);
			}
		});

	}

	Button buxian, btDistance, btPrice, btScore;

	/**
	 * Each option writes its button text into sorting, which the query sends as is, then reloads
	 * page 1. The first option clears the sort.
	 */
	private void showDialog(boolean isGone) {
		View view = getLayoutInflater().inflate(
				R.layout.sorting_choose_dialog, null);
		buxian = (Button) view.findViewById(R.id.buxian);
		buxian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bt5.setText("排序");
				sorting = "nil";
				dialog.dismiss();
				type = 0;
				first = 0;
				fenye = 1;
				AsyWeb("yes", "获取中...");
			}
		});
		btDistance = (Button) view.findViewById(R.id.Distance);
		btDistance.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bt5.setText(btDistance.getText().toString());
				sorting = btDistance.getText().toString();
				dialog.dismiss();
				type = 0;
				first = 0;
				fenye = 1;
				AsyWeb("yes", "获取中...");
			}
		});
		btPrice = (Button) view.findViewById(R.id.Price);
		btPrice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bt5.setText(btPrice.getText().toString());
				sorting = btPrice.getText().toString();
				dialog.dismiss();
				type = 0;
				first = 0;
				fenye = 1;
				AsyWeb("yes", "获取中...");
			}
		});
		btScore = (Button) view.findViewById(R.id.Score);
		btScore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bt5.setText(btScore.getText().toString());
				sorting = btScore.getText().toString();
				dialog.dismiss();
				type = 0;
				first = 0;
				fenye = 1;
				AsyWeb("yes", "获取中...");
			}
		});
		View Cancel = view.findViewById(R.id.Cancel);
		Cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// One dialog is reused across openings, and its content is replaced each time with the
		// freshly inflated view.
		if (dialog == null) {
			dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		}
		dialog.setContentView(view, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Offsets the window by the full display height and spans the screen width, placing the
		// sheet against the lower edge.
		wl.y = this.getWindowManager().getDefaultDisplay().getHeight();
		wl.width = LayoutParams.MATCH_PARENT;
		wl.height = LayoutParams.WRAP_CONTENT;

		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	Dialog dialog, dialog2;

	private void showDialog2(boolean isGone) {
		View view = getLayoutInflater().inflate(
				R.layout.sorting_choose_dialog2, null);
		listView2 = (ListView) view.findViewById(R.id.listview2);
		// Lists the venue types from list3. Picking one sets Typeid to its id and the button label
		// to its name.
		adapter3 = new TypeListAdapter(this, list3, R.layout.farme_type_text);
		listView2.setAdapter(adapter3);

		listView2
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						dialog2.dismiss();
						Typeid = list3.get(position).getUp1();
						bt6.setText(list3.get(position).getUp2());
						type = 0;
						first = 0;
						fenye = 1;
						AsyWeb("yes", "获取中...");

					}
				});
		View buxian = view.findViewById(R.id.buxian);
		buxian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bt6.setText("种类");
				Typeid = "nil";
				dialog2.dismiss();
				type = 0;
				first = 0;
				fenye = 1;
				AsyWeb("yes", "获取中...");
			}
		});
		View Cancel = view.findViewById(R.id.Cancel);
		Cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog2.dismiss();
			}
		});
		// dialog2 is reused the same way as dialog.
		if (dialog2 == null) {
			dialog2 = new Dialog(this, R.style.transparentFrameWindowStyle);
		}
		dialog2.setContentView(view, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		Window window = dialog2.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = this.getWindowManager().getDefaultDisplay().getHeight();
		wl.width = LayoutParams.MATCH_PARENT;
		wl.height = LayoutParams.WRAP_CONTENT;

		dialog2.onWindowAttributesChanged(wl);
		dialog2.setCanceledOnTouchOutside(true);
		dialog2.show();
	}

	@Override
	public void onMemberSelected2(String value) {
		System.out.println("当前区域：" + value);
		bt4.setText(value);
		area = value;
		type = 0;
		first = 0;
		fenye = 1;
		AsyWeb("yes", "获取中...");
		hideMenu();
	}

	private boolean isRunning = false;// 是否在轮播
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case LOAD_DATA_FINISH:
				if (adapter != null) {
					// Appends the new page to the shown rows, then ends the load-more indicator.
					adapter._Items.addAll((ArrayList<listDate>) msg.obj);
					adapter.notifyDataSetChanged();
				}
				listView.onLoadMoreComplete();
				break;
			case REFRESH_DATA_FINISH:
				if (adapter != null) {
					// Replaces the rows with the page's list, which is a new object for each page.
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
	// 轮播图自动翻页
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
			// 发消息,形成循环
			if (isRunning) {
				handler.sendEmptyMessageDelayed(0, 3000);
			}
		};
	};

	@Override
	public void onMemberSelected(int pos) {
		Log.e("-->", pos % imageList.size() + "");
		// Maps the pager position back to a banner entry: with 4 images, position 6 gives index 2.
		// Entries whose up2 is "0" open nothing.
		int index = pos % imageList.size();
		if (!list2.get(index).getUp2().equals("0")) {
			intent = new Intent(getApplication(), ChangGuanConActivity.class);
			intent.putExtra("Id", list2.get(index).getUp2());
			intent.putExtra("shoucang", "0");
			startActivity(intent);
			overridePendingTransition(R.anim.zoom_out, R.anim.zoom_in);
		}
	}
}
