/*
 * Robolectric tests for the 我的 screen and user 1's coupon, favourite and review lists, each run
 * against the test backend after logging in. The helpers compose as follows: list waits until the
 * screen's list holds the expected count, delete acts on a data row and confirms, and text reads a
 * field of a row built by the adapter. Deletions are checked twice, once in the list and once in
 * the backend's own table, so a row that only disappears from the screen does not pass.
 */
package com.pelrorex;

import static com.pelrorex.MainTabsTest.USER1;
import static com.pelrorex.MainTabsTest.row;
import static com.pelrorex.MainTabsTest.rows;
import static com.pelrorex.MainTabsTest.started;
import static com.pelrorex.TestSupport.table;
import static com.pelrorex.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The 我的 page as a screen, and my coupons, favourites and reviews, for user 1. */
@RunWith(RobolectricTestRunner.class)
public class MyListsTest {

	@Before
	public void start() throws Exception {
		// The backend is prepared before the login, so the login runs against it and every test
		// starts as user 1.
		TestSupport.backend();
		MainTabsTest.login(USER1);
	}

	private static ListView list(Activity screen, int count) throws Exception {
		ListView list = (ListView) screen.findViewById(R.id.listview);
		// Blocks until the list has exactly the requested number of data rows, so callers can read
		// rows without racing the load.
		until(() -> rows(list) == count);
		return list;
	}

	/** Long-presses row i (after the list's header) and confirms the delete. */
	private static void delete(ListView list, int i) {
		// Both position and id are offset by one past the header, so delete(list, 0) long-presses
		// position 1, the first data row.
		list.getOnItemLongClickListener().onItemLongClick(list, null, i + 1, i + 1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void myPageShowsTheUserAndOpensItsEntries() throws Exception {
		MyActivity my = Robolectric.setupActivity(MyActivity.class);
		// Name and phone are joined with a space so that one assertion checks both fields.
		assertEquals("小明 13800000001", Forms.text(my, R.id.tv1) + " " + Forms.text(my, R.id.tv2));
		assertEquals(View.GONE, my.findViewById(R.id.open).getVisibility());
		// The badge image appears only after an asynchronous load, so it is waited for. It is then
		// expected to be hidden again once the notice list has been opened.
		until(() -> my.findViewById(R.id.imag).getVisibility() == View.VISIBLE);
		my.findViewById(R.id.ll2).performClick();
		assertEquals("MyMessageActivity", started(my));
		my.findViewById(R.id.l2).performClick();
		assertEquals("MyDingdanListActivity", started(my));
		my.findViewById(R.id.l6).performClick();
		assertEquals("GongGaoListActivity", started(my));
		assertEquals(View.GONE, my.findViewById(R.id.imag).getVisibility());
	}

	@Test
	public void couponsListWithTheirStateAndExpiry() throws Exception {
		MyKaJuanListActivity screen = Robolectric.setupActivity(MyKaJuanListActivity.class);
		ListView list = list(screen, 3);
		View first = MainTabsTest.adapter(list).getView(0, null, list);
		// Amount and expiry of the first coupon, joined into one string.
		assertEquals("10 有效期至：2027-12-31", text(first, R.id.tv1) + " " + text(first, R.id.tv2));
		// Row index 2, a used coupon, shows 已使用 in place of the expiry date.
		assertEquals("有效期至：已使用", text(MainTabsTest.adapter(list).getView(2, null, list), R.id.tv2));
		// A refresh that fails, or that brings no coupons, ends.
		TestSupport.offline();
		// The pull runs while offline, and the only check is that the list stops being busy, so a
		// failed refresh does not leave the spinner running.
		TestSupport.pull(list, 400);
		until(() -> !MainTabsTest.busy(list));
		TestSupport.online();
		// This user has no coupons, which covers the empty-refresh case on a freshly built screen.
		MainTabsTest.login("9");
		ListView none = (ListView) Robolectric.setupActivity(MyKaJuanListActivity.class).findViewById(R.id.listview);
		TestSupport.pull(none, 400);
		until(() -> !MainTabsTest.busy(none));
	}

	@Test
	public void favouritesOpenTheirDetailsAndALongPressDeletesOne() throws Exception {
		MyShouCangListActivity screen = Robolectric.setupActivity(MyShouCangListActivity.class);
		ListView list = list(screen, 2);
		assertEquals("海珠足球公园", row(list, 0).getUp2());
		// Position 1 is the first favourite because of the header. Its Id and the favourite flag
		// travel as string extras.
		list.performItemClick(null, 1, 1);
		Intent open = shadowOf(screen).getNextStartedActivity();
		assertEquals(ChangGuanConActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("3 1", open.getStringExtra("Id") + " " + open.getStringExtra("shoucang"));

		delete(list, 0);
		until(() -> rows(list) == 1);
		assertEquals("大学城羽毛球馆", row(list, 0).getUp2());
		// The removal is checked in the backend's collections table too, which still holds two
		// entries and now starts with IDKEY 1.
		assertEquals(2, table("collections").length());
		assertEquals("1", table("collections").getJSONObject(0).getString("IDKEY"));

		// Switching kind reloads the list with the coach favourites. The wait needs both the count
		// and the name, because the count alone is already 1 before the switch.
		screen.findViewById(R.id.button_state2).performClick();
		until(() -> rows(list) == 1 && row(list, 0).getUp2().equals("李教练"));
		list.performItemClick(null, 1, 1);
		assertEquals(JiaoLianConActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void myReviewsListByKindAndALongPressDeletesOne() throws Exception {
		MyPingLunListActivity screen = Robolectric.setupActivity(MyPingLunListActivity.class);
		// Seven reviews load in total, and the bt2 filter narrows them to three.
		ListView list = list(screen, 7);
		screen.findViewById(R.id.bt2).performClick();
		until(() -> rows(list) == 3);
		assertEquals("教练讲解很细致。", row(list, 1).getUp3());
		delete(list, 1);
		until(() -> rows(list) == 2);
		// After the delete, the former row 2 moves up to index 1 and the backend table holds 19
		// evaluations.
		assertEquals(19, table("evaluations").length());
		assertEquals("地板有点滑，其他不错。", row(list, 1).getUp3());
	}
}
