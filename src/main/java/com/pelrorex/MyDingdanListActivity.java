/*
 * Shows the signed-in user's orders in a paged, pull-to-refresh list, filtered by a status tab
 * (state) and a category tab (Type), and lets an unpaid order be paid again. AsyWeb sends the list
 * request through JsonTask1; dataDownloadedSuccessfully1 parses the reply and setAdapter routes
 * the rows through mHandler, which either replaces or appends adapter items. Re-payment starts in
 * onMemberSelected, may check the server clock through JsonTask3, opens showDialog2, and a
 * successful result from either payment class is posted with JsonTask2, whose success reloads page
 * 1. The fields type, first and fenye are shared paging state that every reload path resets to 0,
 * 0 and 1 before calling AsyWeb.
 */
package com.pelrorex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.pelrorex.Controls.CustomListView;
import com.pelrorex.Interface.DataDownloadListListener1;
import com.pelrorex.Interface.DataDownloadListListener2;
import com.pelrorex.Interface.DataDownloadListListener3;
import com.pelrorex.Interface.MemberListener;
import com.pelrorex.Interface.ZhiFuListener;
import com.pelrorex.asytask.JsonTask1;
import com.pelrorex.asytask.JsonTask2;
import com.pelrorex.asytask.JsonTask3;
import com.pelrorex.baseadapter.MyDingDanListAdapter;
import com.pelrorex.entity.listDate;
import com.pelrorex.getsetDate.GetData;
import com.pelrorex.getsetDate.SetData;
import com.pelrorex.util.RandomUtil;
import com.pelrorex.zhifu.WeiXinZhiFu;
import com.pelrorex.zhifu.ZhiFuActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class MyDingdanListActivity extends Activity implements ZhiFuListener, MemberListener, View.OnClickListener,
		AdapterView.OnItemClickListener, CustomListView.OnRefreshListener, CustomListView.OnLoadMoreListener,
		DataDownloadListListener1, DataDownloadListListener2, DataDownloadListListener3
{
	/**
	 * Message codes for mHandler: LOAD_DATA_FINISH appends the rows in msg.obj,
	 * REFRESH_DATA_FINISH replaces the adapter's rows with them.
	 */
	private final int LOAD_DATA_FINISH = 10, REFRESH_DATA_FINISH = 11; // 加载数据完毕标识，刷新数据完毕标识
	private CustomListView listView = null; // 自定义List
	private List<listDate> list = null; // lIST
	private MyDingDanListAdapter adapter = null;
	private Intent intent = null;
	private Button bt1 = null, bt2 = null, bt3 = null, bt4 = null, bt5 = null, bt6 = null;
	/**
	 * type is 0 for a refresh and 1 for load-more, first is 0 when setAdapter must build a new
	 * adapter, and fenye is the 1-based page number sent to the server.
	 */
	private int type, fenye = 1, first = 0;
	/**
	 * Category tab value sent as the types parameter and passed to the adapter; button_state1 sets
	 * "0", button_state2 sets "1".
	 */
	private String Type = "0";
	private JsonTask1 jsonTask1 = null;
	/**
	 * Comma-split user data; index 0 is sent as the userid of the list request.
	 */
	private String[] Mymessage = null;
	/**
	 * Order status filter sent with every list request; the three status tabs set it.
	 */
	private String state = "已付款";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Restores the order being paid, so onResume can still report a payment result after the
		// activity is recreated.
		if (savedInstanceState != null)
			order = (listDate) savedInstanceState.getSerializable("order");
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mydingdan);
		// 获取用户数据
		Mymessage = GetData.getMyMessage(this).split(",");
		// 实例化对象
		Show();
		// 服务器获取数据(true刷新或首次加载)
		AsyWeb("yes", "正在加载中...");
	}

	private void Show()
	{
		// 实例化
		bt1 = (Button) this.findViewById(R.id.back);
		bt2 = (Button) this.findViewById(R.id.button_state1);
		bt3 = (Button) this.findViewById(R.id.button_state2);
		bt4 = (Button) this.findViewById(R.id.bt1);
		bt5 = (Button) this.findViewById(R.id.bt2);
		bt6 = (Button) this.findViewById(R.id.bt3);
		// 监听事件
		bt1.setOnClickListener(this);
		bt2.setOnClickListener(this);
		bt3.setOnClickListener(this);
		bt4.setOnClickListener(this);
		bt5.setOnClickListener(this);
		bt6.setOnClickListener(this);
		listView = (CustomListView) this.findViewById(R.id.listview);
		listView.setOnRefreshListener(this); // 刷新事件
		listView.setOnLoadListener(this); // 加载事件
		listView.setOnItemClickListener(this); //选择点击
	}

	/**
	 * Runs on the main thread, so the adapter and list view are updated there; both branches also
	 * end the list view's pending load or refresh state.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			switch (msg.what)
			{
				case LOAD_DATA_FINISH: // 加载数据完毕
					if (adapter != null)
					{
						// Load-more appends the new page below the rows already shown.
						adapter._Items.addAll((ArrayList<listDate>) msg.obj);
						adapter.notifyDataSetChanged();
					}
					listView.onLoadMoreComplete();
					break;
				case REFRESH_DATA_FINISH: // 刷新数据完毕	
					if (adapter != null)
					{
						// Refresh swaps in the new list instead of merging it.
						adapter._Items = ((ArrayList<listDate>) msg.obj);
						adapter.notifyDataSetChanged();
					}
					listView.onRefreshComplete();
					break;
			}
		};
	};

	//选择点击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// List positions are read one lower, so position 1 maps to adapter item 0.
		Log.e("pos", (position - 1) + "");
		// Only orders whose STATE field (up12) is 已完结 open the review screen; up14 (PARENTIDKEY)
		// is passed as the Id.
		if (adapter._Items.get(position - 1).getUp12().equals("已完结"))
		{
			intent = new Intent(getApplication(), WritePingLunActivity.class);
			intent.putExtra("Id", adapter._Items.get(position - 1).getUp14());
			intent.putExtra("Type", Type);
			startActivity(intent);
		}
	}

	// 刷新数据事件
	@Override
	public void onRefresh()
	{
		Log.e("shop>>>", "onRefresh");
		// Pull-to-refresh restarts at page 1 and clears the current rows through the "yes" reset.
		type = 0;
		first = 0;
		fenye = 1;
		AsyWeb("yes", "nil");
	}

	// 加载更多数据事件
	@Override
	public void onLoadMore()
	{
		Log.e("shop>>>", "onLoad");
		type = 1;
		first = 1;
		// Moves to the next page before the request; dataDownloadFailed1 rolls it back if the
		// request fails.
		fenye++;
		AsyWeb("no", "nil");
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.back:
				this.finish();
				break;
			// The three status tabs restyle themselves so only the chosen one is highlighted, then
			// reload page 1 with the new state.
			case R.id.bt1:
				bt4.setTextColor(Color.rgb(249, 59, 87));
				bt5.setTextColor(Color.rgb(88, 88, 88));
				bt6.setTextColor(Color.rgb(88, 88, 88));
				bt4.setBackgroundResource(R.drawable.d2);
				bt5.setBackgroundResource(R.drawable.d1);
				bt6.setBackgroundResource(R.drawable.d1);
				state = "已付款";
				type = 0;
				first = 0;
				fenye = 1;
				AsyWeb("yes", "正在加载中...");
				break;
			case R.id.bt2:
				bt4.setTextColor(Color.rgb(88, 88, 88));
				bt5.setTextColor(Color.rgb(249, 59, 87));
				bt6.setTextColor(Color.rgb(88, 88, 88));
				bt4.setBackgroundResource(R.drawable.d1);
				bt5.setBackgroundResource(R.drawable.d2);
				bt6.setBackgroundResource(R.drawable.d1);
				state = "未付款";
				type = 0;
				first = 0;
				fenye = 1;
				AsyWeb("yes", "正在加载中...");
				break;
			case R.id.bt3:
				bt4.setTextColor(Color.rgb(88, 88, 88));
				bt5.setTextColor(Color.rgb(88, 88, 88));
				bt6.setTextColor(Color.rgb(249, 59, 87));
				bt4.setBackgroundResource(R.drawable.d1);
				bt5.setBackgroundResource(R.drawable.d1);
				bt6.setBackgroundResource(R.drawable.d2);
				state = "已完结";
				type = 0;
				first = 0;
				fenye = 1;
				AsyWeb("yes", "正在加载中...");
				break;
			// The two category tabs change Type and reload page 1; the status filter in state is
			// kept.
			case R.id.button_state1:
				bt2.setTextColor(Color.rgb(153, 153, 153));
				bt3.setTextColor(Color.rgb(84, 84, 84));
				bt2.setBackgroundResource(R.drawable.ic_tab1_selected);
				bt3.setBackgroundResource(R.drawable.ic_tab2);
				type = 0;
				first = 0;
				fenye = 1;
				Type = "0";
				AsyWeb("yes", "正在加载中...");
				break;
			case R.id.button_state2:
				bt2.setTextColor(Color.rgb(84, 84, 84));
				bt3.setTextColor(Color.rgb(153, 153, 153));
				bt2.setBackgroundResource(R.drawable.ic_tab22);
				bt3.setBackgroundResource(R.drawable.ic_tab1_selected2);
				type = 0;
				first = 0;
				fenye = 1;
				Type = "1";
				AsyWeb("yes", "正在加载中...");
				break;
		}
	}

	/******************************************************************
	 *@Description:异步加载服务器数据
	 *@Parameters:	reset=yes表示刷新
	 *@Return:
	 *@throws:
	 *******************************************************************/
	private void AsyWeb(String reset, String message)
	{
		// On a reset the old rows are cleared before the request so a refresh never shows stale
		// rows next to new ones; nothing is cleared on the first load, when list is still null.
		if (reset.equals("yes"))
			if (list != null)
			{
				list.clear();
				adapter._Items.clear();
				listView.setAdapter(null);
			}

		// The request is one string of name'value pairs ended by semicolons, with a fixed page
		// size of 10 that setAdapter uses to detect the last page.
		jsonTask1 = new JsonTask1(this, message, "MyorderListService;userid'" + Mymessage[0] + ";types'" + Type + ";state'" + state + ";pgsiz'" + 10
				+ ";pages'" + fenye + ";");
		// 执行异步任务，向服务器发送请求
		jsonTask1.execute();
		// listen for them.
		jsonTask1.setDataDownloadListener(this);
	}

	/**
	 * 数据获取成功时
	 * @param data 获取的java object数据
	 */
	@Override
	public void dataDownloadedSuccessfully1(Object data)
	{
		System.out.println("数据：" + data.toString());
		try
		{
			// The reply is an array of result objects; each one whose result is not "false"
			// carries its rows as a JSON string in data.
			JSONArray jsonArray = new JSONArray(data.toString());
			for (int i = 0; i < jsonArray.length(); i++)
			{
				if (!jsonArray.getJSONObject(i).getString("result").equals("false"))
				{
					// A data string of length 2 or less, such as an empty array "[]", means no
					// rows, so the refresh ends and load-more is turned off.
					if (jsonArray.getJSONObject(i).getString("data").length() > 2)
					{
						// A fresh list is built for each reply; in setAdapter it replaces or
						// extends the adapter's rows depending on type.
						list = new ArrayList<listDate>();
						JSONArray array = new JSONArray(jsonArray.getJSONObject(i).getString("data"));
						for (int j = 0; j < array.length(); j++)
						{
							listDate shopModel = new listDate();
							shopModel.setUp1(array.getJSONObject(j).getString("IDKEY"));
							shopModel.setUp2(array.getJSONObject(j).getString("NAMES"));
							// The image field is a relative path joined to RandomUtil.imgUrl to
							// form the full URL.
							shopModel.setUp3(RandomUtil.imgUrl + array.getJSONObject(j).getString("IMGS"));
							shopModel.setUp4(array.getJSONObject(j).getString("TYPES"));
							shopModel.setUp5(array.getJSONObject(j).getString("ORDERSCODE"));
							shopModel.setUp6(array.getJSONObject(j).getString("AMOUNT"));
							shopModel.setUp7(array.getJSONObject(j).getString("TIMES"));
							shopModel.setUp8(array.getJSONObject(j).getString("FIELD"));
							shopModel.setUp9(array.getJSONObject(j).getString("PROJECT"));
							shopModel.setUp10(array.getJSONObject(j).getString("CARDVOLUMEIDKEY"));
							shopModel.setUp11(array.getJSONObject(j).getString("CARDVOLUMEYESORNO"));
							// STATE (up12) drives onItemClick, TIMES (up7) drives the expiry
							// check, and IDKEY, NUMID and PERIOD (up1, up15, up16) are sent back
							// when an order is marked paid.
							shopModel.setUp12(array.getJSONObject(j).getString("STATE"));
							shopModel.setUp13(array.getJSONObject(j).getString("SUBMITTIME"));
							shopModel.setUp14(array.getJSONObject(j).getString("PARENTIDKEY"));
							shopModel.setUp15(array.getJSONObject(j).getString("NUMID"));
							shopModel.setUp16(array.getJSONObject(j).getString("PERIOD"));
							list.add(shopModel);
						}
						setAdapter();
					}
					else
					{
						listView.onRefreshComplete();
						listView.setCanLoadMore(false); //设置不能加载更多
					}
				}
				else
				{
					if (adapter != null)
						adapter.notifyDataSetChanged();
					listView.onRefreshComplete();
					listView.setCanLoadMore(false); //设置不能加载更多
				}
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 数据获取失败时
	 */
	@Override
	public void dataDownloadFailed1()
	{
		Toast.makeText(getApplicationContext(), "亲～数据获取失败,请稍后重试...", Toast.LENGTH_LONG).show();
		// Only load-more advanced the page, so only it is undone; for example fenye 3 returns to 2
		// and the next load-more asks for page 3 again.
		if (type == 1)
			fenye--; // 加载失败，退回页码
		// Both completions are called because the failed request may have been either a refresh or
		// a load-more.
		listView.onRefreshComplete();
		listView.onLoadMoreComplete();
	}

	/**
	 * 数据获取成功时
	 * @param data 获取的java object数据
	 */
	@Override
	public void dataDownloadedSuccessfully2(Object data)
	{
		System.out.println("更改订单：" + data.toString());
		try
		{
			JSONArray jsonArray = new JSONArray(data.toString());
			for (int i = 0; i < jsonArray.length(); i++)
			{
				if (!jsonArray.getJSONObject(i).getString("result").equals("false"))
				{
					// A confirmed order update reloads page 1 so the paid order moves out of the
					// current status list.
					type = 0;
					first = 0;
					fenye = 1;
					AsyWeb("yes", "刷新中...");
				}
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void dataDownloadFailed2()
	{

	}

	/************************************************************************
	 *@Description:设置不同的适配器
	 *@Parameters:
	 *@Return:
	 *@throws:
	 *************************************************************************/
	private void setAdapter()
	{
		try
		{
			// A page shorter than 10 rows is the last one; for example 7 rows turns load-more off,
			// while exactly 10 keeps it on.
			if (list.size() < 10)
			{
				listView.setCanLoadMore(false); // 设置不能加载更多
			}
			else
			{
				listView.setCanLoadMore(true); // 设置能加载更多
			}
			// first is 0 on the initial load and on every reset, so those paths build a new
			// adapter and register this activity as its re-pay listener.
			if (first == 0)
			{
				// 创建适配器
				adapter = new MyDingDanListAdapter(this, list, R.layout.farme_mydingdan_item, Type);
				// 配置适配器
				listView.setAdapter(adapter);
				// 监听适配器接口
				adapter.setMemberListener(this);
				// With a new adapter this replaces _Items with the same list and ends the refresh
				// indicator.
				Message _Msg = mHandler.obtainMessage(REFRESH_DATA_FINISH, list);
				mHandler.sendMessage(_Msg);

			}
			else if (type == 0) // 刷新数据
			{
				Message _Msg = mHandler.obtainMessage(REFRESH_DATA_FINISH, list);
				mHandler.sendMessage(_Msg);
			}
			else if (type == 1) // 加载数据
			{
				Message _Msg = mHandler.obtainMessage(LOAD_DATA_FINISH, list);
				mHandler.sendMessage(_Msg);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/************************************************************************
	 *@Description:清理资源
	 *@Parameters:
	 *@Return:
	 *@throws:
	 *************************************************************************/
	private void clear()
	{
		// Clears the stored payment result so it is not handled by a later screen.
		SetData.setWeiXin(this, "");
		// Cancels an unfinished list request so its callback does not touch views that are being
		// released.
		if (jsonTask1 != null)
			if (!jsonTask1.isCancelled())
				jsonTask1.cancel(true);
		intent = null;
		bt1 = null;
		bt2 = null;
		bt3 = null;
		if (list != null)
		{
			list.clear();
			list = null;
		}
		if (adapter != null)
		{
			listView.setAdapter(null); //清空Adaper
			adapter = null;
		}
		listView = null;
		jsonTask1 = null;
		System.gc();
	}

	@Override
	protected void onDestroy()
	{
		clear();
		super.onDestroy();
	}

	private WeiXinZhiFu weiXinZhiFu;
	private ZhiFuActivity zhiFuActivity;
	private int poss;
	String amount;
	private listDate order; // 所付订单，支付时页面被重建也还在

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Keeps the order chosen for payment across recreation while the payment screen is in
		// front.
		outState.putSerializable("order", order);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// The payment result code is read from stored data: "0" leads to the order update, "-1"
		// shows a failure message and "-2" shows a cancel message.
		Log.e("MyDingdanListActivity onPayFinish, errCode = ", GetData.getWeiXin(this));
		// 微信支付管理
		if (!GetData.getWeiXin(MyDingdanListActivity.this).equals(""))
		{
			if (GetData.getWeiXin(MyDingdanListActivity.this).equals("0"))
			{
				Log.e("支付类型", "微信");
				Log.e("id", order.getUp1());
				Log.e("numid", order.getUp15());
				Log.e("period", order.getUp16());
				Log.e("types", order.getUp4());
				Log.e("state", "已付款");
				Log.e("payment", "微支付");
				// Reports the payment with the saved order's IDKEY, NUMID, PERIOD and TYPES
				// fields; the reply arrives in dataDownloadedSuccessfully2.
				jsonTask2 = new JsonTask2(this, "支付成功,更新订单中", "AppointmentService" + ";id'" + order.getUp1() + ";numid'"
						+ order.getUp15() + ";period'" + order.getUp16() + ";types'" + order.getUp4() + ";state'" + "已付款"
						+ ";payment'" + "微支付" + ";");
				// 执行异步任务，向服务器发送请求
				jsonTask2.execute();
				// listen for them.
				jsonTask2.setDataDownloadListener(this);
			}
			else if (GetData.getWeiXin(MyDingdanListActivity.this).equals("-1"))
			{
				Toast.makeText(MyDingdanListActivity.this, "支付失败", Toast.LENGTH_LONG).show();
			}
			else if (GetData.getWeiXin(MyDingdanListActivity.this).equals("-2"))
			{
				Toast.makeText(MyDingdanListActivity.this, "已取消支付", Toast.LENGTH_LONG).show();
			}
		}
		// Resets the stored code after handling it so the same result is not processed again on
		// the next resume.
		SetData.setWeiXin(this, "");
	}

	// 点击重新付款
	Dialog dialog2 = null;

	/**
	 * Adapter callback for paying an order again; pos indexes the adapter's items directly, with
	 * no offset.
	 */
	@Override
	public void onMemberSelected(int pos)
	{
		System.out.println("当前位置：" + pos);
		poss = pos;
		// Saves the order for onResume and onSaveInstanceState, and poss for ZhiFuState and the
		// time check.
		order = adapter._Items.get(poss);
		Log.e("id", adapter._Items.get(poss).getUp1());
		Log.e("numid", adapter._Items.get(poss).getUp15());
		Log.e("period", adapter._Items.get(poss).getUp16());
		Log.e("types", Type);
		Log.e("state", "已付款");
		Log.e("payment", "支付宝");
		amount = adapter._Items.get(poss).getUp6();
		Log.e("时间：", adapter._Items.get(poss).getUp7());
		// An order with a time slot (up7 not 无) must first pass the expiry check against the
		// server clock, which dataDownloadedSuccessfully3 performs; an order without one goes
		// straight to payment.
		if (!adapter._Items.get(poss).getUp7().equals("无"))
		{
			jsonTask3 = new JsonTask3(this, "操作中", "GetTime" + ";");
			// 执行异步任务，向服务器发送请求
			jsonTask3.execute();
			// listen for them.
			jsonTask3.setDataDownloadListener(this);
		}
		else
		{
			showDialog2(true);
		}
	}

	/**
	 * Builds a bottom sheet with two payment options and a cancel button; the same Dialog is
	 * reused on later calls, only its content view is replaced.
	 */
	private void showDialog2(boolean isGone)
	{
		View view2 = getLayoutInflater().inflate(R.layout.sorting_choose_dialog4, null);
		view2.findViewById(R.id.zhifubao).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The amount comes from the AMOUNT field (up6) saved in onMemberSelected; the
				// result comes back through ZhiFuState.
				zhiFuActivity = new ZhiFuActivity(MyDingdanListActivity.this, "场馆预约," + amount);
				zhiFuActivity.setMemberListener(MyDingdanListActivity.this);
				//调用支付
				zhiFuActivity.GotoZhi();
				dialog2.dismiss();
			}
		});
		view2.findViewById(R.id.weixin).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Unlike the other option, no listener is set here; its result is picked up in
				// onResume from stored data.
				weiXinZhiFu = new WeiXinZhiFu(MyDingdanListActivity.this, "场馆预约," + amount);
				weiXinZhiFu.AsyWeb();
				dialog2.dismiss();
			}
		});

		view2.findViewById(R.id.Cancel).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog2.dismiss();
			}
		});
		if (dialog2 == null)
			dialog2 = new Dialog(this, R.style.transparentFrameWindowStyle);
		dialog2.setContentView(view2, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window2 = dialog2.getWindow();
		window2.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window2.getAttributes();
		wl.x = 0;
		// Setting y to the screen height together with the window animation places the dialog at
		// the bottom edge.
		wl.y = this.getWindowManager().getDefaultDisplay().getHeight();
		wl.width = WindowManager.LayoutParams.FILL_PARENT;
		wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog2.onWindowAttributesChanged(wl);
		dialog2.setCanceledOnTouchOutside(true);
		dialog2.setCancelable(false);
		dialog2.show();
	}

	/**
	 * Payment result callback; on success the order at poss is reported as paid, using the current
	 * Type tab as types rather than the order's own TYPES field.
	 */
	@Override
	public void ZhiFuState(String result, String extra)
	{
		if (result.equals("支付成功"))
		{
			Log.e("支付类型", "支付宝");
			Log.e("id", adapter._Items.get(poss).getUp1());
			Log.e("numid", adapter._Items.get(poss).getUp15());
			Log.e("period", adapter._Items.get(poss).getUp16());
			Log.e("types", Type);
			Log.e("state", "已付款");
			Log.e("payment", "支付宝");
			jsonTask2 = new JsonTask2(this, "支付成功,更新订单中", "AppointmentService" + ";id'" + adapter._Items.get(poss).getUp1() + ";numid'"
					+ adapter._Items.get(poss).getUp15() + ";period'" + adapter._Items.get(poss).getUp16() + ";types'" + Type + ";state'" + "已付款"
					+ ";payment'" + "支付宝" + ";");
			// 执行异步任务，向服务器发送请求
			jsonTask2.execute();
			// listen for them.
			jsonTask2.setDataDownloadListener(this);
		}
		if (result.equals("已取消支付"))
		{
			Toast.makeText(MyDingdanListActivity.this, "已取消支付", Toast.LENGTH_LONG).show();
		}
		if (result.equals("支付失败"))
		{
			Toast.makeText(MyDingdanListActivity.this, "支付失败", Toast.LENGTH_LONG).show();
		}
	}

	private JsonTask2 jsonTask2 = null;
	private JsonTask3 jsonTask3 = null;

	/**
	 * 数据获取成功时
	 * @param data 获取的java object数据
	 */
	@Override
	public void dataDownloadedSuccessfully3(Object data)
	{
		System.out.println(data.toString());
		try
		{
			// Replacing "(" with "," splits the slot text into a day part and a clock part; for a
			// slot shaped like D(W) 14:00 this gives timeParts ["D", "W) 14:00"].
			String time = adapter._Items.get(poss).getUp7().replace("(", ",");
			Log.e("时间：", time);
			String[] timeParts = time.split(",");
			Log.e("时间2：", timeParts[0]);
			Log.e("时间3", RandomUtil.times(data.toString().replace("\"", ""), timeParts[0]));

			// The server time, with its quotes removed, is compared with the slot's day part; 小于
			// (less) allows payment at once, 相等 (equal) moves on to the hour check, and anything
			// else means the order has expired.
			if (RandomUtil.times(data.toString().replace("\"", ""), timeParts[0]).equals("小于") || RandomUtil.times(data.toString().replace("\"", ""), timeParts[0]).equals("相等"))
			{
				//进入支付
				if (RandomUtil.times(data.toString().replace("\"", ""), timeParts[0]).equals("小于"))
					showDialog2(true);
				else
				{
					// Continuing the example, daySlot is "W,14:00", so startClock is ["14", "00"]
					// and a is 14; a server time such as "D 13:25:00" gives b as 13.
					String daySlot = timeParts[1].replace(") ", ",");
					String[] startClock = daySlot.split(",")[1].split(":");
					String[] nowParts = data.toString().replace("\"", "").split(" ");
					String[] nowClock = nowParts[1].split(":");

					int a = Integer.parseInt(startClock[0]);
					int b = Integer.parseInt(nowClock[0]);

					Log.e("daySlot：", daySlot);
					Log.e("startClock[0]：", startClock[0]);
					Log.e("nowClock[0]：", nowClock[0]);
					Log.e("a：", a + "");
					Log.e("b：", b + "");
					// 当前小时不晚于订单小时时可支付
					if (b <= a)
					{
						showDialog2(true);
					}
					else
					{
						Toast.makeText(MyDingdanListActivity.this, "该订单已过期", Toast.LENGTH_SHORT).show();
					}
				}

			}
			else
			{
				Toast.makeText(MyDingdanListActivity.this, "该订单已过期", Toast.LENGTH_SHORT).show();
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void dataDownloadFailed3()
	{

	}
}
