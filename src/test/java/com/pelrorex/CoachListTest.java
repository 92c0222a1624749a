/*
 * Drives the coach list screen against the test backend and polls with until while its requests
 * answer. It waits for the first page of ten coaches and checks that a reused row resets its
 * avatar. It then scrolls to the end to load the last two coaches and opens a coach's details.
 * Finally it runs a search from the list's search screen and opens one of the results.
 */
package com.pelrorex;

import static com.pelrorex.TestSupport.until;
import static com.pelrorex.VenueListTest.ids;
import static com.pelrorex.ZiXunScreenTest.count;
import static com.pelrorex.ZiXunScreenTest.footer;
import static com.pelrorex.ZiXunScreenTest.list;
import static com.pelrorex.ZiXunScreenTest.opened;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;

import com.pelrorex.getsetDate.SetData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The coach list home's 教练 opens: paging, a coach's details, the coach search. */
@RunWith(RobolectricTestRunner.class)
public class CoachListTest {

	@Before
	public void start() throws Exception {
		// Runs before each test. The page sizes and ids asserted below come from the data this
		// backend serves.
		TestSupport.backend();
	}

	@Test
	public void coachesPageOpenAndSearch() throws Exception {
		// Pictures shown off wifi.
		SetData.setWifi(RuntimeEnvironment.getApplication(), "");
		Activity screen = Robolectric.setupActivity(jiaolianListActivity.class);
		// Child 1 is read below as a coach row, so the wait also needs rows laid out beyond the
		// list's first child.
		until(() -> count(screen) == 10 && list(screen).getChildCount() > 2);
		// A row used again for a coach without an avatar shows the layout's head, not the last coach's.
		ImageView head = (ImageView) list(screen).getChildAt(1).findViewById(R.id.img);
		// Waits until the downloaded avatar has replaced the placeholder, so the later check can
		// tell a reset row from one that never loaded.
		until(() -> shadowOf(head.getDrawable()).getCreatedFromResId() != R.drawable.headimg);
		// Blanking setUp3 on the row's model and asking the wrapped adapter for position 1 with
		// that row as convertView makes the adapter reuse the row for a coach with no avatar.
		ZiXunScreenTest.rows(screen).get(1).setUp3("");
		((HeaderViewListAdapter) list(screen).getAdapter()).getWrappedAdapter().getView(1,
				list(screen).getChildAt(1), list(screen));
		assertEquals(R.drawable.headimg, shadowOf(head.getDrawable()).getCreatedFromResId());
		// Selecting the second-to-last position reaches the footer and loads the next page. Twelve
		// means a last page of two, after which the footer text is empty.
		list(screen).setSelection(list(screen).getCount() - 2);
		until(() -> count(screen) == 12);
		assertEquals("", footer(list(screen)));
		// Position 12 in the header-wrapped list is the twelfth coach, whose Id is 12; shoucang is
		// passed as 0.
		list(screen).performItemClick(null, 12, 0);
		Intent coach = opened(screen);
		assertEquals(JiaoLianConActivity.class.getName() + " 12 0", coach.getComponent().getClassName()
				+ " " + coach.getStringExtra("Id") + " " + coach.getStringExtra("shoucang"));

		screen.findViewById(R.id.sousou).performClick();
		// The search screen is built from the intent the list just started, so it gets whatever
		// extras the list put in it.
		Activity search = Robolectric.buildActivity(SouSouListActivity.class, opened(screen)).setup().get();
		((EditText) search.findViewById(R.id.ed)).setText("羽毛球");
		search.findViewById(R.id.sousou).performClick();
		until(() -> count(search) == 4);
		assertEquals("1 5 7 11", ids(search));
		// Position 2 opens id 5, the second of the four ids, because the list's header takes
		// position 0.
		list(search).performItemClick(null, 2, 0);
		coach = opened(search);
		assertEquals(JiaoLianConActivity.class.getName() + " 5", coach.getComponent().getClassName()
				+ " " + coach.getStringExtra("Id"));
	}
}
