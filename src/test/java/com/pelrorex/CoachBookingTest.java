/*
 * Books coach 1 through its hour grid and the summary screen, then books coach 2 directly at the
 * coach's price, with and without a coupon. It also checks that an hour already past on the
 * server's day is refused. Orders are read back with VenueBookingTest.lastOrder, and grid cells
 * with its cell helper.
 */
package com.pelrorex;

import static com.pelrorex.TestSupport.toast;
import static com.pelrorex.TestSupport.until;
import static com.pelrorex.VenueBookingTest.TOMORROW;
import static com.pelrorex.VenueBookingTest.cell;
import static com.pelrorex.VenueBookingTest.grid;
import static com.pelrorex.VenueBookingTest.next;
import static com.pelrorex.VenueBookingTest.submit;
import static com.pelrorex.VenueBookingTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrorex.getsetDate.SetData;
import com.pelrorex.util.RandomUtil;


import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Coach booking: the coach's hours (complex mode), the summary in both modes, the order. */
@RunWith(RobolectricTestRunner.class)
public class CoachBookingTest {

	@Before
	public void start() throws Exception {
		TestSupport.backend();
		// Every order below is placed by this user, so USERID comes out as 2.
		SetData.setMyMessage(RuntimeEnvironment.getApplication(),
				"2,小红,13800000002,654321,U0002,0,nil");
	}

	/** The extras JiaoLianConActivity gives coach 1 (复杂模式). */
	static Intent coach(Class<?> screen) {
		// The extras the coach detail screen passes; callers add or override some, such as Id, for
		// other coaches.
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("Id", "1")
				.putExtra("title", "李教练").putExtra("jianjie", "专业羽毛球教练").putExtra("xing", "5")
				.putExtra("renzheng", "已认证").putExtra("imgurl", "images/coach2.png")
				.putExtra("telephone", "13900000001");
	}

	static int background(Activity screen, int id) {
		// The drawable resource the view's background came from, used to tell ticked xuanzhong
		// from unticked weixuanzhong.
		return shadowOf(screen.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void aFreeHourGoesThroughTheSummaryToAnUnpaidOrderThatTakesIt() throws Exception {
		Activity screen = Robolectric.buildActivity(JiaoLianComplexAppointmentActivity.class,
				coach(JiaoLianComplexAppointmentActivity.class)).setup().get();
		GridView grid = grid(screen);
		// The grid holds 7 × 16 = 112 cells.
		assertEquals(7 * 16, grid.getAdapter().getCount());
		// Day 1 is tomorrow, and its cell shows the day with "周" and the weekday character from
		// RandomUtil.getWeek.
		assertEquals(TOMORROW + "\n周" + RandomUtil.getWeek(TOMORROW), text(cell(grid, 1, 8), R.id.tv1));
		// 17:00 and 18:00 each show their own type and price.
		View five = cell(grid, 1, 17), six = cell(grid, 1, 18);
		assertEquals("一对一 ￥200", text(five, R.id.tv3) + " " + text(five, R.id.tv4));
		assertEquals("小班课 ￥140", text(six, R.id.tv3) + " " + text(six, R.id.tv4));
		// Hour 22 is busy, and tapping it toasts.
		cell(grid, 1, 22).performClick();
		assertEquals("亲～ 该场教练忙碌中...", toast());
		six.performClick();
		screen.findViewById(R.id.next).performClick();
		// Next starts the summary screen with the picked hour's price, project, number and hour,
		// plus its one-hour range.
		Intent summary = next(screen);
		assertEquals(JiaoLianSimpleAppointmentActivity.class.getName(), summary.getComponent().getClassName());
		assertEquals("140", summary.getStringExtra("amount"));
		assertEquals("羽毛球提高（小班课）", summary.getStringExtra("project"));
		assertEquals("101", summary.getStringExtra("numid"));
		assertEquals("18", summary.getStringExtra("period"));
		assertEquals(TOMORROW + "(周" + RandomUtil.getWeek(TOMORROW) + ") 18:00-19:00",
				summary.getStringExtra("timess"));

		Activity confirm = Robolectric.buildActivity(JiaoLianSimpleAppointmentActivity.class, summary)
				.setup().get();
		// The summary shows the amount passed in the extras.
		assertEquals("预约价格：140元", ((TextView) confirm.findViewById(R.id.tv4)).getText().toString());
		submit(confirm);
		assertEquals("订单提交成功，请选择支付方式", toast());
		JSONObject order = VenueBookingTest.lastOrder();
		// The order is type 1, with the coach's name and the hour's price, unpaid, for user 2.
		assertEquals("1 李教练 140 未付款 2", order.getString("TYPES") + " " + order.getString("NAMES") + " "
				+ order.getString("AMOUNT") + " " + order.getString("STATE") + " " + order.getString("USERID"));
		// Alipay is picked in the pay dialog; the wait is for the toast ZhiFuActivity shows for
		// Alipay's status 6001.
		ShadowDialog.getLatestDialog().findViewById(R.id.zhifubao).performClick();
		until(() -> "已取消支付".equals(toast()));

		Activity again = Robolectric.buildActivity(JiaoLianComplexAppointmentActivity.class,
				coach(JiaoLianComplexAppointmentActivity.class)).setup().get();
		// An unpaid order still takes the hour, so a fresh grid marks it 已预约.
		assertEquals("已预约", text(cell(grid(again), 1, 18), R.id.tv5));

		// The other coaches in 复杂模式 have their hours too.
		Intent other = coach(JiaoLianComplexAppointmentActivity.class).putExtra("Id", "7");
		// Coach 7 gets a full grid of the same size.
		assertEquals(7 * 16, grid(Robolectric.buildActivity(JiaoLianComplexAppointmentActivity.class,
				other).setup().get()).getAdapter().getCount());
	}

	@Test
	public void simpleModeBooksTheCoachAtTheCoachsPrice() throws Exception {
		// The extras JiaoLianConActivity gives coach 2 (简单模式): MEMBERPRICE, no slot.
		Intent simple = coach(JiaoLianSimpleAppointmentActivity.class).putExtra("Id", "2")
				.putExtra("title", "王教练").putExtra("renzheng", "未认证").putExtra("amount", "120")
				.putExtra("numid", "nil").putExtra("period", "nil").putExtra("types", "1")
				.putExtra("timess", "nil").putExtra("field", "nil").putExtra("project", "nil");
		Activity confirm = Robolectric.buildActivity(JiaoLianSimpleAppointmentActivity.class, simple)
				.setup().get();
		// No slot is involved here, so the price is the coach's amount extra, 120.
		assertEquals("预约价格：120元", ((TextView) confirm.findViewById(R.id.tv4)).getText().toString());
		// Ticking the coupon and cancelling the choice unticks it again; the next tap ticks it.
		confirm.findViewById(R.id.bt1).performClick();
		confirm.findViewById(R.id.bt2).performClick();
		until(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.Cancel) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.Cancel).performClick();
		assertEquals(R.drawable.weixuanzhong, background(confirm, R.id.bt1));
		confirm.findViewById(R.id.bt1).performClick();
		assertEquals(R.drawable.xuanzhong, background(confirm, R.id.bt1));
		// This last tap unticks it, so the order carries no coupon.
		confirm.findViewById(R.id.bt1).performClick();
		submit(confirm);
		JSONObject order = VenueBookingTest.lastOrder();
		// With no slot, the nil extras come out as NUMID 0, PERIOD and TIMES 无, and 否 for the
		// coupon.
		assertEquals("120 0 无 无 否", order.getString("AMOUNT") + " " + order.getString("NUMID") + " "
				+ order.getString("PERIOD") + " " + order.getString("TIMES") + " "
				+ order.getString("CARDVOLUMEYESORNO"));

		// The coupon chosen twice comes off the price once; once it is used, asking again finds none.
		Activity again = Robolectric.buildActivity(JiaoLianSimpleAppointmentActivity.class, simple).setup().get();
		again.findViewById(R.id.bt1).performClick();
		for (int i = 0; i < 2; i++) {
			again.findViewById(R.id.bt2).performClick();
			// Each round waits until the dialog's list is showing before clicking its first row.
			until(() -> ShadowDialog.getLatestDialog().isShowing()
					&& ShadowDialog.getLatestDialog().findViewById(R.id.listview) != null);
			((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview)).performItemClick(null, 0, 0);
		}
		// Drops earlier toasts, so only those raised from this submit on are seen.
		ShadowToast.reset();
		submit(again);
		// 120 less one coupon of 10 gives 110, and the order is marked 是.
		assertEquals("110 是", VenueBookingTest.lastOrder().getString("AMOUNT") + " "
				+ VenueBookingTest.lastOrder().getString("CARDVOLUMEYESORNO"));
		Activity used = Robolectric.buildActivity(JiaoLianSimpleAppointmentActivity.class, simple).setup().get();
		used.findViewById(R.id.bt1).performClick();
		used.findViewById(R.id.bt2).performClick();
		until(() -> "抵用劵已过期".equals(toast()));
		// Reset so that the second request's toast is seen anew; asking a second time gives the
		// same answer.
		ShadowToast.reset();
		used.findViewById(R.id.bt2).performClick();
		until(() -> "抵用劵已过期".equals(toast()));
	}

	@Test
	public void aPastHourOfTodayIsRefused() throws Exception {
		// Today is the server's (its clock setting), here the machine's tomorrow.
		System.setProperty("backend.clock", TOMORROW + " 10:30:00");
		Activity screen = Robolectric.buildActivity(JiaoLianComplexAppointmentActivity.class,
				coach(JiaoLianComplexAppointmentActivity.class)).setup().get();
		// Day 0 of the grid is that server day, as its header cell shows.
		assertEquals(TOMORROW + "\n周" + RandomUtil.getWeek(TOMORROW),
				text(cell(grid(screen), 0, 8), R.id.tv1));
		// Hour 9 ends before the server's 10:30, so it has already passed.
		cell(grid(screen), 0, 9).performClick();
		screen.findViewById(R.id.next).performClick();
		until(() -> "该教练时段已过...".equals(toast()));
		// The refusal keeps the summary screen from starting.
		assertEquals(null, shadowOf(screen).getNextStartedActivity());
	}
}
