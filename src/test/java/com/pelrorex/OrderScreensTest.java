/*
 * Robolectric tests of the order list, paying for orders and reviewing them. orders selects a kind
 * and a state tab and then waits for a row count. pay taps a row's pay button and returns the
 * payment dialog, or null when a toast was shown instead. The tests cover three flows: booking and
 * paying as a new user, the refusal of expired unpaid orders according to the backend's clock, and
 * writing a review that then appears both in the venue's list and in the user's own list.
 */
package com.pelrorex;

import static com.pelrorex.MainTabsTest.USER1;
import static com.pelrorex.MainTabsTest.login;
import static com.pelrorex.MainTabsTest.row;
import static com.pelrorex.MainTabsTest.rows;
import static com.pelrorex.TestSupport.table;
import static com.pelrorex.TestSupport.toast;
import static com.pelrorex.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.pelrorex.getsetDate.GetData;
import com.pelrorex.getsetDate.SetData;
import com.pelrorex.util.RandomUtil;
import com.pelrorex.util.WebServiceClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My orders: paying an unpaid one against the server time, and reviewing a finished one. */
@RunWith(RobolectricTestRunner.class)
public class OrderScreensTest {

	@Before
	public void start() throws Exception {
		TestSupport.backend();
	}

	/** My orders open on the state tab (bt1..bt3) and kind (button_state1/2) given. */
	static ListView orders(Activity screen, int state, int kind, int count) throws Exception {
		ListView list = (ListView) screen.findViewById(R.id.listview);
		// The kind is clicked before the state tab. Only the final row count is awaited, so any
		// intermediate reload does not matter.
		screen.findViewById(kind).performClick();
		screen.findViewById(state).performClick();
		until(() -> rows(list) == count);
		return list;
	}

	/** The payment ways' dialog while it shows. */
	static Dialog payDialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		// The latest dialog counts only while it is showing and contains the Alipay button, so a
		// dismissed dialog or an unrelated one yields null.
		return d != null && d.isShowing() && d.findViewById(R.id.zhifubao) != null ? d : null;
	}

	/** Taps the pay button of row i; gives the payment ways, or null when a toast came instead. */
	static Dialog pay(ListView list, int i) throws Exception {
		// The toast count is taken before the tap, so the wait below reacts only to a toast caused
		// by this tap.
		int toasts = ShadowToast.shownToastCount();
		MainTabsTest.adapter(list).getView(i, null, list).findViewById(R.id.bt).performClick();
		until(() -> payDialog() != null || ShadowToast.shownToastCount() > toasts);
		return payDialog();
	}

	@Test
	public void aNewUsersBookingListsAsUnpaidAndPayingItEndsUnpaid() throws Exception {
		// A fresh user whose last profile field is nil, so the only order this user can have is
		// the one booked below.
		login("2,小红,13800000002,654321,U0002,0,nil");
		// The app has its first location fix, which the booking summary reads.
		until(() -> !GetData.getLat(RuntimeEnvironment.getApplication()).equals(""));
		// Booking tomorrow at 19:00 makes sure the order cannot already have expired.
		Activity summary = Robolectric.buildActivity(ChangGuanSimpleAppointmentActivity.class,
				VenueBookingTest.slot(VenueBookingTest.TOMORROW, 19)).setup().get();
		VenueBookingTest.submit(summary);
		// Submitting leaves the payment dialog open. Dismissing it leaves the order unpaid for the
		// list below.
		payDialog().dismiss();
		String id = VenueBookingTest.lastOrder().getString("IDKEY");

		MyDingdanListActivity screen = Robolectric.setupActivity(MyDingdanListActivity.class);
		ListView list = orders(screen, R.id.bt2, R.id.button_state1, 1);
		assertEquals(id, row(list, 0).getUp1());
		View item = MainTabsTest.adapter(list).getView(0, null, list);
		assertEquals("场地：1号场", ((TextView) item.findViewById(R.id.tv4)).getText().toString());
		assertEquals("￥80", ((TextView) item.findViewById(R.id.tv5)).getText().toString());
		// With no cashier answer preset, the payment ends as cancelled and the order state stays
		// 未付款.
		pay(list, 0).findViewById(R.id.zhifubao).performClick();
		until(() -> "已取消支付".equals(toast()));
		assertEquals("未付款", VenueBookingTest.lastOrder().getString("STATE"));

		// Only the cashier's "paid" marks it paid; the unpaid tab then empties.
		PayTask.answerNext("9000");
		pay(list, 0).findViewById(R.id.zhifubao).performClick();
		until(() -> rows(list) == -1);
		// After the paid order leaves the unpaid tab, a pull and a wait for idle come before the
		// paid tab (bt1) is queried.
		TestSupport.pull(list, 400);
		until(() -> !MainTabsTest.busy(list));
		assertEquals(id, row(orders(screen, R.id.bt1, R.id.button_state1, 1), 0).getUp1());
		assertEquals("已付款", VenueBookingTest.lastOrder().getString("STATE"));
	}

	@Test
	public void anUnpaidOrderExpiresWhenItsHourHasPassedByTheServerClock() throws Exception {
		login(USER1);
		// The backend's clock is set before the order is created. The order is then inserted
		// straight through the request protocol as semicolon-separated name'value pairs, with a
		// slot of today from 10:00 to 11:00.
		TestSupport.serverTime("08:30:00");
		String today = RandomUtil.getCurrentDate();
		WebServiceClient.AccessWeb("submitService;id'1;userid'1;numid'101;period'10;types'0;amount'60;times'"
				+ today + "(" + RandomUtil.getWeek(today) + ") 10:00-11:00;field'1号场;project'nil;"
				+ "cardvolumeidkey'0;cardvolumeyesorno'否;state'未付款;");
		ActivityController<MyDingdanListActivity> c = Robolectric.buildActivity(MyDingdanListActivity.class).setup();
		MyDingdanListActivity screen = c.get();
		ListView list = orders(screen, R.id.bt2, R.id.button_state1, 2);
		// The first 10 characters of the time field hold the date, and they must be today.
		assertEquals(today, row(list, 0).getUp7().substring(0, 10));

		TestSupport.serverTime("10:59:00");
		// At 10:59 the slot has not yet ended, so the payment dialog still opens and is cancelled.
		// At 11:00 the same order is refused, which means the end time itself already counts as
		// expired.
		pay(list, 0).findViewById(R.id.Cancel).performClick();
		TestSupport.serverTime("11:00:00");
		assertNull(pay(list, 0));
		assertEquals("该订单已过期", toast());
		// An order of an earlier day has expired whatever the hour.
		TestSupport.serverTime("00:00:01");
		assertEquals("2026-12-01(周二) 20:00-21:00", row(list, 1).getUp7());
		assertNull(pay(list, 1));
		assertEquals("该订单已过期", toast());
		// One without a time goes straight to the payment ways.
		list = orders(screen, R.id.bt2, R.id.button_state2, 1);
		// The WeChat choice leaves the screen for the WeChat entry activity instead of showing a
		// toast.
		pay(list, 0).findViewById(R.id.weixin).performClick();
		assertEquals("com.pelrorex.wxapi.WXPayEntryActivity", org.robolectric.Shadows.shadowOf(screen)
				.getNextStartedActivity().getComponent().getClassName());
		// WeChat says paid to the screen made anew meanwhile: the order is marked paid all the same.
		Bundle saved = new Bundle();
		// The screen is torn down with its saved state, and the WeChat result is stored before a
		// new screen is built from that state. This checks that the result is still applied when
		// the screen that started the payment no longer exists.
		c.pause().saveInstanceState(saved).stop().destroy();
		SetData.setWeiXin(screen, "0");
		list = orders(Robolectric.buildActivity(MyDingdanListActivity.class).setup(saved).get(), R.id.bt1,
				R.id.button_state2, 2);
		assertEquals("王教练", row(list, 0).getUp2());
	}

	@Test
	public void aFinishedOrderTakesAReviewThatShowsInItsListAndMine() throws Exception {
		login(USER1);
		MyDingdanListActivity screen = Robolectric.setupActivity(MyDingdanListActivity.class);
		// bt3 with the venue kind lists the finished orders, and a click on one opens the review
		// form with the venue's Id and a Type of "0".
		ListView list = orders(screen, R.id.bt3, R.id.button_state1, 2);
		assertEquals("海珠足球公园", row(list, 0).getUp2());
		list.performItemClick(null, 1, 0);
		Intent write = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
		assertEquals("3", write.getStringExtra("Id"));
		assertEquals("0", write.getStringExtra("Type"));

		WritePingLunActivity review = Robolectric.buildActivity(WritePingLunActivity.class, write)
				.setup().get();
		TextView text = (TextView) review.findViewById(R.id.ed);
		text.setText("草坪很好");
		review.findViewById(R.id.ok).performClick();
		// With content but no stars, the rating check comes first.
		assertEquals("亲～ 您还没有打分呦 ! ", toast());
		RatingBar stars = (RatingBar) review.findViewById(R.id.ratingBar1);
		// The listener method is called directly to set 4 stars, as a user's drag would.
		review.onRatingChanged(stars, 4f, true);
		text.setText("");
		review.findViewById(R.id.ok).performClick();
		assertEquals("亲～ 您还没填写评价内容 ! ", toast());
		// The text contains ; and ', the separators used by the request protocol. The assertion at
		// the venue list later shows that both survive the round trip.
		text.setText("草坪好;灯光'明亮");
		// The counter counts characters: 草坪好 is 3, ; is 1, 灯光 is 2, ' is 1 and 明亮 is 2, which
		// gives 9 out of a limit of 200.
		assertEquals("9/200", ((TextView) review.findViewById(R.id.tv1)).getText().toString());
		review.findViewById(R.id.ok).performClick();
		until(() -> "评论成功".equals(toast()));
		// A successful submit clears the input.
		assertEquals("", text.getText().toString());

		PingLunListActivity venue = Robolectric.buildActivity(PingLunListActivity.class,
				new Intent(screen, PingLunListActivity.class).putExtra("Id", "3").putExtra("type", "0"))
				.setup().get();
		ListView reviews = (ListView) venue.findViewById(R.id.listview);
		until(() -> rows(reviews) == 1);
		// The venue's list shows the text unchanged and the rating 4 as the second field.
		assertEquals("草坪好;灯光'明亮 4", row(reviews, 0).getUp3() + " " + row(reviews, 0).getUp2());
		MyPingLunListActivity mine = Robolectric.setupActivity(MyPingLunListActivity.class);
		ListView my = (ListView) mine.findViewById(R.id.listview);
		// The user's own list grows to 8 rows, with the new review first.
		until(() -> rows(my) == 8);
		assertEquals("草坪好;灯光'明亮", row(my, 0).getUp3());

		// Only a venue the user has a finished order of takes a review.
		review.getIntent().putExtra("Id", "2");
		WritePingLunActivity other = Robolectric.buildActivity(WritePingLunActivity.class,
				review.getIntent()).setup().get();
		other.onRatingChanged(stars, 5f, true);
		((TextView) other.findViewById(R.id.ed)).setText("不错");
		other.findViewById(R.id.ok).performClick();
		until(() -> "评论失败，请重试...".equals(toast()));
		// The refused review is not stored, so the evaluations table keeps 21 rows.
		assertEquals(21, table("evaluations").length());
	}
}
