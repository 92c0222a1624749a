/*
 * Signs a user in or out by writing the stored user record, then starts MainActivity and moves
 * between tabs with tab, which clicks a channel and waits for the tagged fragment's view. The list
 * helpers reach through the HeaderViewListAdapter and, by reflection, into the adapter's _Items
 * and the list's header and footer texts. That lets the tests count rows, read a row's fields and
 * see whether a request is still under way. started turns the next started intent into a short
 * class name, and menu gives the side menu's view.
 */
package com.pelrorex;

import static com.pelrorex.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.pelrorex.entity.listDate;
import com.pelrorex.getsetDate.GetData;
import com.pelrorex.getsetDate.SetData;
import com.pelrorex.util.WebServiceClient;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** MainActivity's 订单 and 我的 tabs and its side menu, signed in and signed out. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

	/**
	 * A record of seven comma-separated fields; the second is the name shown by the 我的 tab and the
	 * side menu.
	 */
	static final String USER1 = "1,小明,13800000001,123456,U0001,0,images/head.png";

	private MainActivity main;

	@Before
	public void start() throws Exception {
		TestSupport.backend();
	}

	static void login(String user) {
		SetData.setMyMessage(RuntimeEnvironment.getApplication(), user);
	}

	/** The list's own adapter (inside the header wrapper), or null before the first answer. */
	static BaseAdapter adapter(ListView list) {
		return list.getAdapter() == null ? null
				: (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	static int rows(ListView list) {
		// -1 tells "no adapter yet" apart from "no rows". The emptied-list and signed-out cases
		// rely on this, because there the adapter becomes or stays null.
		return adapter(list) == null ? -1 : adapter(list).getCount();
	}

	/** Row i of a list whose adapter keeps its rows in _Items. */
	static listDate row(ListView list, int i) {
		List<listDate> items = ReflectionHelpers.getField(adapter(list), "_Items");
		return items.get(i);
	}

	/** Whether the list's header or footer says that a request is under way. */
	static boolean busy(ListView list) {
		// The two texts are joined, so a request under way at either end counts. 正在 is looked for
		// exactly as written.
		return (((TextView) ReflectionHelpers.getField(list, "mHeadView")).getText() + ""
				+ ((TextView) ReflectionHelpers.getField(list, "mFootView")).getText()).contains("正在");
	}

	static String started(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		// getShortClassName gives the name relative to the package with a leading dot, which
		// substring(1) drops.
		return next == null ? null : next.getComponent().getShortClassName().substring(1);
	}

	/** Opens a tab (channel1..4) and gives its fragment's view. */
	private View tab(int channel, String tag) throws Exception {
		main.findViewById(channel).performClick();
		// Both the fragment and its view must exist, because the fragment is found by tag before
		// its view has been created.
		until(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null
				&& main.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
		return main.getSupportFragmentManager().findFragmentByTag(tag).getView();
	}

	private View menu() {
		// The menu fragment is found by its container, menu_frame, not by a tag.
		return main.getSupportFragmentManager().findFragmentById(R.id.menu_frame).getView();
	}

	@Test
	public void ordersTabListsByKindAndStatePagesRefreshesAndOpensTheMenu() throws Exception {
		login(USER1);
		main = Robolectric.setupActivity(MainActivity.class);
		View orders = tab(R.id.channel3, "dingdan");
		ListView list = (ListView) orders.findViewById(R.id.listview);
		until(() -> rows(list) == 10);
		assertEquals("华南羽毛球中心", row(list, 0).getUp2());
		// Pull to refresh reaches the fragment and starts again from the first page.
		BaseAdapter before = adapter(list);
		TestSupport.pull(list, 400);
		// Checking that the adapter is a new object proves that a fresh first page arrived, not
		// that the old one is still showing.
		until(() -> adapter(list) != before && rows(list) == 10);
		// Selecting near the end loads page two, which holds one more order: 11 in all.
		list.setSelection(list.getCount() - 2);
		until(() -> rows(list) == 11);
		assertEquals("大学城羽毛球馆", row(list, 10).getUp2());

		orders.findViewById(R.id.bt3).performClick();
		// Each button reloads the list with its own filter, so the counts go to 2, then 1, then 1
		// again.
		until(() -> rows(list) == 2);
		assertEquals("已完结", row(list, 0).getUp12());
		orders.findViewById(R.id.button_state2).performClick();
		until(() -> rows(list) == 1);
		assertEquals("李教练", row(list, 0).getUp2());
		orders.findViewById(R.id.bt2).performClick();
		// The wait also checks the row's up7, so the previous filter's single row cannot satisfy
		// it.
		until(() -> rows(list) == 1 && row(list, 0).getUp7().equals("无"));
		// Both payment ways are handed the order's own amount.
		Object tab = main.getSupportFragmentManager().findFragmentByTag("dingdan");
		// OrderScreensTest.pay opens the payment choice for row 0. The value array read by
		// reflection holds what each payment way was handed.
		OrderScreensTest.pay(list, 0).findViewById(R.id.zhifubao).performClick();
		assertEquals("场馆预约 300", String.join(" ", (String[]) ReflectionHelpers.getField(
				ReflectionHelpers.getField(tab, "zhiFuActivity"), "value")));
		// No PayTask answer was queued for this payment, and it ends with this toast.
		until(() -> "已取消支付".equals(TestSupport.toast()));
		OrderScreensTest.pay(list, 0).findViewById(R.id.weixin).performClick();
		assertEquals("场馆预约 300", String.join(" ", (String[]) ReflectionHelpers.getField(
				ReflectionHelpers.getField(tab, "weiXinZhiFu"), "value")));
		assertEquals("wxapi.WXPayEntryActivity", started(main));

		orders.findViewById(R.id.open).performClick();
		// mSlidingMenu is static, so the menu state is read from the MainActivity class rather
		// than from main.
		assertTrue(MainActivity.mSlidingMenu.isMenuShowing());
		assertEquals("小明", ((TextView) menu().findViewById(R.id.tv)).getText().toString());
		// Signed in, the menu's entries open their own screens.
		menu().findViewById(R.id.bt12).performClick();
		assertEquals("UpPassWordActivity", started(main));
		menu().findViewById(R.id.bt10).performClick();
		assertEquals("MyPingLunListActivity", started(main));
	}

	@Test
	public void ordersTabAfterAPaymentListsFromTheFirstPageAndEndsARefreshWithNoRows() throws Exception {
		login(USER1);
		for (int i = 0; i < 10; i++) {
			// Ten more unpaid orders for user 1. With the one unpaid order from the seed data, the
			// unpaid list holds 11 rows across two pages.
			WebServiceClient.AccessWeb("submitService;id'1;userid'1;numid'0;period'0;types'0;amount'60;times'无;"
					+ "field'1号场;project'nil;cardvolumeidkey'0;cardvolumeyesorno'否;state'未付款;");
		}
		main = Robolectric.setupActivity(MainActivity.class);
		View orders = tab(R.id.channel3, "dingdan");
		ListView list = (ListView) orders.findViewById(R.id.listview);
		orders.findViewById(R.id.bt2).performClick();
		until(() -> rows(list) == 10);
		list.setSelection(list.getCount() - 2);
		until(() -> rows(list) == 11);
		// answerNext makes the next payment answer 9000. After a payment the list reloads from its
		// first page, back to ten rows.
		PayTask.answerNext("9000");
		OrderScreensTest.pay(list, 0).findViewById(R.id.zhifubao).performClick();
		until(() -> rows(list) == 10);
		// The coach orders' unpaid tab empties once its one order is paid; a pull then ends.
		orders.findViewById(R.id.button_state2).performClick();
		until(() -> rows(list) == 1);
		PayTask.answerNext("9000");
		OrderScreensTest.pay(list, 0).findViewById(R.id.zhifubao).performClick();
		// Paying the coach tab's only order leaves no rows and a null adapter, hence -1.
		until(() -> rows(list) == -1);
		TestSupport.pull(list, 400);
		// A pull on the empty list must still finish, with neither the header nor the footer
		// saying a request is under way.
		until(() -> !busy(list));
	}

	@Test
	public void myTabShowsTheUserItsEntriesAndTheDotForNewAnnouncements() throws Exception {
		login(USER1);
		main = Robolectric.setupActivity(MainActivity.class);
		View my = tab(R.id.channel4, "my");
		View dot = my.findViewById(R.id.imag);
		assertEquals("小明", ((TextView) my.findViewById(R.id.tv1)).getText().toString());
		assertEquals(View.GONE, my.findViewById(R.id.back).getVisibility());
		// Nothing seen yet: the newest announcement is new.
		until(() -> dot.getVisibility() == View.VISIBLE);
		// getTimes now holds the newest announcement's time from the seed data.
		assertEquals("2026-12-20T10:30:00", GetData.getTimes(main));
		int[] entries = { R.id.ll2, R.id.l1, R.id.l2, R.id.l3, R.id.l4, R.id.l5, R.id.l8 };
		String[] screens = { "MyMessageActivity", "MyKaJuanListActivity", "MyDingdanListActivity",
				"MyShouCangListActivity", "feedbackActivity", "aboutActivity", "SetActivity" };
		// The two arrays are matched by index. Signed in, each entry opens its own screen.
		for (int i = 0; i < entries.length; i++) {
			my.findViewById(entries[i]).performClick();
			assertEquals(screens[i], started(main));
		}
		my.findViewById(R.id.l6).performClick();
		assertEquals("GongGaoListActivity", started(main));
		// Opening the announcements hides the dot at once.
		assertEquals(View.GONE, dot.getVisibility());
		my.findViewById(R.id.l7).performClick();
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());

		// Seen: no dot when the tab shows again; an older stored time means a newer one came.
		tab(R.id.channel3, "dingdan");
		View again = tab(R.id.channel4, "my");
		until(() -> GetData.getTimes2(main).equals(""));
		assertEquals(View.GONE, again.findViewById(R.id.imag).getVisibility());
		// Storing a time earlier than the newest announcement makes that announcement count as
		// unseen, so the dot comes back the next time the tab is shown.
		SetData.setTimes(main, "2026-12-10T09:00:00");
		tab(R.id.channel2, "zixun");
		View later = tab(R.id.channel4, "my");
		until(() -> later.findViewById(R.id.imag).getVisibility() == View.VISIBLE);
		later.findViewById(R.id.open).performClick();
		assertTrue(MainActivity.mSlidingMenu.isMenuShowing());
	}

	@Test
	public void loggingOutFromTheMenuSignsOutEverywhere() throws Exception {
		login(USER1);
		main = Robolectric.setupActivity(MainActivity.class);
		// bt13 logs out: the stored user is cleared and the login screen starts.
		menu().findViewById(R.id.bt13).performClick();
		until(() -> GetData.getMyMessage(main).equals(""));
		assertEquals("LoginActivity", started(main));
		assertEquals(View.GONE, menu().findViewById(R.id.bt13).getVisibility());

		// Signed out, the orders tab asks for nothing: once the 我的 tab's own answer is in (the
		// requests run one after another), the orders list has neither rows nor a toast. The
		// entries lead to the login screen.
		int toasts = ShadowToast.shownToastCount();
		ListView list = (ListView) tab(R.id.channel3, "dingdan").findViewById(R.id.listview);
		View my = tab(R.id.channel4, "my");
		until(() -> !GetData.getTimes(main).equals(""));
		assertNull(list.getAdapter());
		assertEquals(toasts, ShadowToast.shownToastCount());
		assertEquals(View.GONE, my.findViewById(R.id.tv1).getVisibility());
		// Signed out, every entry except settings leads to the login screen.
		for (int id : new int[] { R.id.head, R.id.ll2, R.id.l1, R.id.l2, R.id.l3, R.id.l4, R.id.l5 }) {
			my.findViewById(id).performClick();
			assertEquals("LoginActivity", started(main));
		}
		my.findViewById(R.id.l8).performClick();
		assertEquals("SetActivity", started(main));
		for (int id : new int[] { R.id.head2, R.id.bt9, R.id.bt10, R.id.bt11, R.id.bt12 }) {
			menu().findViewById(id).performClick();
			assertEquals("LoginActivity", started(main));
		}
		// Tapping entries that lead to login leaves the side menu closed.
		assertFalse(MainActivity.mSlidingMenu.isMenuShowing());
	}
}
