/*
 * Opens announcements from the list screen and from MessageFragment inside MainActivity. It checks
 * that the GonggaoConActivity started shows the tapped announcement's title, day and text.
 */
package com.pelrorex;

import static com.pelrorex.Forms.text;
import static com.pelrorex.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The platform announcements: the list screen, the fragment, and one announcement opened. */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementTest {

	@Before
	public void start() throws Exception {
		TestSupport.backend();
	}

	/** Taps the list's row (after its pull header) and opens what it starts. */
	private static GonggaoConActivity open(Activity host, ListView list, int row) throws Exception {
		// header + 3 announcements + footer
		until(() -> list.getAdapter() != null && list.getCount() == 5);
		// Row indices count the pull header, so row 1 is the first announcement and row 3 the last
		// of the three.
		list.performItemClick(null, row, 0);
		Intent next = shadowOf(host).getNextStartedActivity();
		// The tap only records the intent it started; building GonggaoConActivity from it runs the
		// screen with the extras the list passed.
		return Robolectric.buildActivity(GonggaoConActivity.class, next).setup().get();
	}

	@Test
	public void listOpensTheAnnouncementNewestFirst() throws Exception {
		GongGaoListActivity list = Robolectric.setupActivity(GongGaoListActivity.class);
		GonggaoConActivity con = open(list, (ListView) list.findViewById(R.id.listview), 1);
		// Row 1 is the newest announcement, and its extras value1 and value6 reach the screen with
		// it.
		assertEquals("元旦期间场馆开放时间", text(con, R.id.tv1));
		assertEquals("2026-12-20", text(con, R.id.tv2));
		assertTrue(text(con, R.id.tv3).startsWith("元旦假期（1月1日至3日）"));
		assertEquals("2", con.getIntent().getStringExtra("value1"));
		assertEquals("假期场馆上午9点至晚上9点开放", con.getIntent().getStringExtra("value6"));
	}

	@Test
	public void fragmentListsThemAndTogglesTheMenu() throws Exception {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		MessageFragment fragment = new MessageFragment();
		// commitNow attaches the fragment at once, so its view and list exist for the next line.
		main.getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment)
				.commitNow();
		GonggaoConActivity con = open(main,
				(ListView) fragment.getView().findViewById(R.id.listview), 3);
		assertEquals("新用户注册送抵用劵", text(con, R.id.tv1));

		// The open button toggles MainActivity's static sliding menu: one click shows it and the
		// next hides it.
		fragment.getView().findViewById(R.id.open).performClick();
		assertTrue(MainActivity.mSlidingMenu.isMenuShowing());
		fragment.getView().findViewById(R.id.open).performClick();
		assertFalse(MainActivity.mSlidingMenu.isMenuShowing());
	}
}
