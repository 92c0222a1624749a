/*
 * Tests the venue booking flow against the backend replacement: the complex appointment screen's
 * grid of courts by hour, the simple appointment summary that takes a coupon and submits an order,
 * and the payment dialog's Alipay and WeChat paths. Setup stores a user record and waits for a
 * location fix. venue() and slot() build the intents the screens start from, while cell(), grid(),
 * next() and submit() drive them. Results are checked through toasts, started intents and the
 * backend's orders and cardvolumes tables.
 */
package com.pelrorex;

import static com.pelrorex.TestSupport.table;
import static com.pelrorex.TestSupport.toast;
import static com.pelrorex.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.pelrorex.getsetDate.GetData;
import com.pelrorex.getsetDate.SetData;
import com.pelrorex.util.RandomUtil;
import com.pelrorex.wxapi.WXPayEntryActivity;


import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Venue booking: the slot grid, the summary with coupon, the order and both payment ways. */
@RunWith(RobolectricTestRunner.class)
public class VenueBookingTest {

	/**
	 * Tomorrow's date as RandomUtil formats it; the grid's bt2 day shows this date, so its evening
	 * slots lie ahead whatever the clock says.
	 */
	static final String TOMORROW = RandomUtil.getDay(1, RandomUtil.getCurrentDate());

	@Before
	public void start() throws Exception {
		TestSupport.backend();
		// Each test stores the same comma-separated user record before any screen starts.
		SetData.setMyMessage(org.robolectric.RuntimeEnvironment.getApplication(),
				"1,小明,13800000001,123456,U0001,0,images/head.png");
		// The app has its first location fix.
		until(() -> !GetData.getLat(org.robolectric.RuntimeEnvironment.getApplication()).equals(""));
	}

	static Intent venue(Class<?> screen) {
		// Every test books venue "1"; the remaining extras are what the venue screens are started
		// with.
		return new Intent(org.robolectric.RuntimeEnvironment.getApplication(), screen)
				.putExtra("Id", "1").putExtra("title", "大学城羽毛球馆").putExtra("jianjie", "场地宽敞")
				.putExtra("xing", "4").putExtra("lats", "23.0580,113.3880")
				.putExtra("imgurl", "images/venue2.png").putExtra("telephone", "020-88880001");
	}

	/** The grid cell of court (column) c at hour h, as the adapter makes it. */
	static View cell(GridView grid, int c, int h) {
		// The adapter lays out 16 rows, row index h - 8, across all courts in row order, so courts
		// = count / 16. For example, 48 cells give 3 courts, and cell(grid, 0, 19) is position (19
		// - 8) * 3 + 0 = 33.
		int courts = grid.getAdapter().getCount() / 16;
		// With no view to reuse the adapter builds a fresh cell, with the texts and click handling
		// the grid would show.
		return grid.getAdapter().getView((h - 8) * courts + c, null, grid);
	}

	static String text(View cell, int id) {
		return ((TextView) cell.findViewById(id)).getText().toString();
	}

	static GridView grid(Activity screen) throws Exception {
		GridView grid = (GridView) screen.findViewById(R.id.grid);
		// The adapter holds the day's cells only after the backend answers, so readers wait for a
		// non-empty one.
		until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		return grid;
	}

	static Intent next(Activity screen) throws Exception {
		// The activity is started after asynchronous work, so this waits until one is queued;
		// getNextStartedActivity then takes it off the queue.
		until(() -> shadowOf(screen).peekNextStartedActivity() != null);
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void aFreeSlotOfAChosenDayGoesOnToTheSummary() throws Exception {
		Activity screen = Robolectric.buildActivity(ChangGuanComplexAppointmentActivity.class,
				venue(ChangGuanComplexAppointmentActivity.class)).setup().get();
		GridView grid = grid(screen);
		// Three courts times sixteen rows.
		assertEquals(3 * 16, grid.getAdapter().getCount());
		assertEquals("3号场", text(cell(grid, 2, 8), R.id.tv1));
		// bt2 switches to the second day, whose grid comes from a new request.
		screen.findViewById(R.id.bt2).performClick();
		until(() -> grid.getAdapter() != null);
		GridView day2 = grid(screen);
		// Court 2 at 12:00 on that day is taken, so tapping it answers with the busy toast.
		cell(day2, 2, 12).performClick();
		assertEquals("亲～ 该场馆场馆忙碌中...", toast());
		View slot = cell(day2, 0, 19);
		assertEquals("19:00-20:00", text(slot, R.id.tv1));
		assertEquals("￥80", text(slot, R.id.tv2));
		slot.performClick();
		// The selection line gathers court, slot and price from the tapped cell.
		assertEquals("您选择的是：1号场时间段：19:00-20:00。价格：80元",
				((TextView) screen.findViewById(R.id.tv1)).getText().toString());
		screen.findViewById(R.id.next).performClick();
		Intent summary = next(screen);
		assertEquals(ChangGuanSimpleAppointmentActivity.class.getName(), summary.getComponent().getClassName());
		assertEquals("80", summary.getStringExtra("amount"));
		assertEquals("101", summary.getStringExtra("numid"));
		// period is the slot's starting hour.
		assertEquals("19", summary.getStringExtra("period"));
		assertEquals(TOMORROW + "(" + RandomUtil.getWeek(TOMORROW) + ") 19:00-20:00",
				summary.getStringExtra("timess"));
		assertEquals("1号场", summary.getStringExtra("field"));
	}

	@Test
	public void todayOnlyTheHoursAfterTheServerClockGoOn() throws Exception {
		// The backend clock reads 12:30 today, so the 12:00 slot has begun and the 13:00 one has
		// not.
		TestSupport.serverTime("12:30:00");
		Activity screen = Robolectric.buildActivity(ChangGuanComplexAppointmentActivity.class,
				venue(ChangGuanComplexAppointmentActivity.class)).setup().get();
		GridView grid = grid(screen);
		cell(grid, 0, 12).performClick();
		screen.findViewById(R.id.next).performClick();
		// The past-slot check answers after a request, hence the wait, and no activity is started.
		until(() -> "该场馆时段已过...".equals(toast()));
		assertEquals(null, shadowOf(screen).getNextStartedActivity());
		cell(grid, 0, 13).performClick();
		screen.findViewById(R.id.next).performClick();
		// timess begins with the date, its first ten characters, here today's.
		assertEquals(RandomUtil.getCurrentDate(), next(screen).getStringExtra("timess").substring(0, 10));
	}

	/**
	 * The summary intent for court 1 at the given hour, priced 80; for hour 19, timess reads
	 * "DATE(week) 19:00-20:00".
	 */
	static Intent slot(String date, int hour) {
		return venue(ChangGuanSimpleAppointmentActivity.class).putExtra("amount", "80")
				.putExtra("numid", "101").putExtra("period", hour + "").putExtra("types", "0")
				.putExtra("timess", date + "(" + RandomUtil.getWeek(date) + ") " + hour + ":00-" + (hour + 1) + ":00")
				.putExtra("field", "1号场").putExtra("project", "nil");
	}

	/** Ticks the agreement and submits; waits for the answer's toast. */
	static void submit(Activity summary) throws Exception {
		// bt3 ticks the agreement and bt4 submits; the wait ends on a toast whose text differs
		// from the one before.
		summary.findViewById(R.id.bt3).performClick();
		String before = toast();
		summary.findViewById(R.id.bt4).performClick();
		until(() -> toast() != null && !toast().equals(before));
	}

	static JSONObject lastOrder() throws Exception {
		// The newest order is the last row of the orders table.
		return table("orders").getJSONObject(table("orders").length() - 1);
	}

	@Test
	public void aCouponLowersTheAmountAndTheOrderLocksTheSlot() throws Exception {
		ActivityController<ChangGuanSimpleAppointmentActivity> c = Robolectric.buildActivity(
				ChangGuanSimpleAppointmentActivity.class, slot(TOMORROW, 19)).setup();
		Activity summary = c.get();
		TextView statement = (TextView) summary.findViewById(R.id.tv9);
		// The statement text arrives from the backend; waiting for it means the screen has loaded
		// before the coupon steps.
		until(() -> statement.getText().length() > 0);
		assertEquals("预约价格：80元", ((TextView) summary.findViewById(R.id.tv5)).getText().toString());
		// The coupon choice is the latest dialog that is showing and holds a listview.
		BooleanSupplier choice = () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.listview) != null;
		// Cancelling the choice unticks the coupon; the next tap ticks it again.
		summary.findViewById(R.id.bt1).performClick();
		summary.findViewById(R.id.bt2).performClick();
		until(choice);
		ShadowDialog.getLatestDialog().findViewById(R.id.Cancel).performClick();
		// CoachBookingTest.background reads the drawable resource set on bt1, so ticked and
		// unticked can be compared.
		assertEquals(R.drawable.weixuanzhong, CoachBookingTest.background(summary, R.id.bt1));
		summary.findViewById(R.id.bt1).performClick();
		assertEquals(R.drawable.xuanzhong, CoachBookingTest.background(summary, R.id.bt1));
		summary.findViewById(R.id.bt2).performClick();
		until(choice);
		ListView coupons = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
		// Two coupons; item 1 saves 20, so 80 becomes 60.
		assertEquals(2, coupons.getAdapter().getCount());
		coupons.performItemClick(null, 1, 1);
		assertTrue(((TextView) summary.findViewById(R.id.tv8)).getText().toString().endsWith("为您节省了20元"));
		// Cancel after a choice leaves the chosen coupon ticked and counted.
		summary.findViewById(R.id.bt2).performClick();
		until(choice);
		ShadowDialog.getLatestDialog().findViewById(R.id.Cancel).performClick();
		assertEquals(R.drawable.xuanzhong, CoachBookingTest.background(summary, R.id.bt1));
		// Choosing it again takes it off the whole price once.
		summary.findViewById(R.id.bt2).performClick();
		until(choice);
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview)).performItemClick(null, 1, 1);
		// Choosing the same coupon twice must still give 80 - 20 = 60 below, not 40.
		submit(summary);
		assertEquals("订单提交成功，请选择支付方式", toast());
		JSONObject order = lastOrder();
		assertEquals("60", order.getString("AMOUNT"));
		assertEquals("未付款", order.getString("STATE"));
		// Row 1 of cardvolumes is the coupon just used.
		assertEquals("已使用", table("cardvolumes").getJSONObject(1).getString("STATE"));

		Activity grid = Robolectric.buildActivity(ChangGuanComplexAppointmentActivity.class,
				venue(ChangGuanComplexAppointmentActivity.class)).setup().get();
		grid(grid);
		grid.findViewById(R.id.bt2).performClick();
		// A fresh grid shows tomorrow's court 1 at 19:00 as booked.
		assertEquals("已预约", text(cell(grid(grid), 0, 19), R.id.tv3));

		Activity again = Robolectric.buildActivity(ChangGuanSimpleAppointmentActivity.class,
				slot(TOMORROW, 19)).setup().get();
		submit(again);
		// A second order for the same court and hour is refused with the lock toast.
		assertEquals("该单已锁定", toast());
	}

	@Test
	public void aSlotThatHasStartedIsAnExpiredOrder() throws Exception {
		// Row count before, to prove the expired order adds no row.
		int orders = table("orders").length();
		Activity summary = Robolectric.buildActivity(ChangGuanSimpleAppointmentActivity.class,
				slot(RandomUtil.getDay(-1, RandomUtil.getCurrentDate()), 20)).setup().get();
		submit(summary);
		assertEquals("订单已过期", toast());
		assertEquals(orders, table("orders").length());
	}

	@Test
	public void bothPaymentWaysEndUnpaidUnlessTheCashierSaysPaid() throws Exception {
		ActivityController<ChangGuanSimpleAppointmentActivity> c = Robolectric.buildActivity(
				ChangGuanSimpleAppointmentActivity.class, slot(TOMORROW, 20)).setup();
		Activity summary = c.get();
		submit(summary);
		// After submit, the payment choice is the latest dialog.
		Dialog pay = ShadowDialog.getLatestDialog();
		pay.findViewById(R.id.zhifubao).performClick();
		// Until an answer is queued with answerNext, the Alipay step ends with the cancel toast.
		until(() -> "已取消支付".equals(toast()));

		pay.findViewById(R.id.weixin).performClick();
		Intent wechat = next(summary);
		Robolectric.buildActivity(WXPayEntryActivity.class, wechat).setup();
		// Pausing and resuming the summary after the WeChat entry screen makes it report failure,
		// and the order stays unpaid.
		c.pause().resume();
		assertEquals("支付失败", toast());
		assertEquals("未付款", lastOrder().getString("STATE"));

		// With this answer queued, the Alipay step goes on to update the order, which becomes paid
		// by 支付宝.
		PayTask.answerNext("9000");
		pay.findViewById(R.id.zhifubao).performClick();
		until(() -> "更新订单成功".equals(toast()));
		assertEquals("已付款", lastOrder().getString("STATE"));
		assertEquals("支付宝", lastOrder().getString("PAYMENT"));
	}

	@Test
	public void theWholeStatementOpensUnderItsTitle() throws Exception {
		Activity summary = Robolectric.buildActivity(ChangGuanSimpleAppointmentActivity.class,
				slot(TOMORROW, 20)).setup().get();
		TextView tips = (TextView) summary.findViewById(R.id.tv10);
		until(() -> tips.getText().length() > 0);
		// btt2 opens the full statement, whose text starts with the summary's tips once the "..."
		// shortening is removed.
		summary.findViewById(R.id.btt2).performClick();
		Activity text = Robolectric.buildActivity(AllShengMingActivity.class, next(summary)).setup().get();
		assertEquals("友情提示", ((TextView) text.findViewById(R.id.tv1)).getText().toString());
		assertTrue(((TextView) text.findViewById(R.id.tv2)).getText().toString().startsWith(
				tips.getText().toString().replace("...", "")));
	}
}
