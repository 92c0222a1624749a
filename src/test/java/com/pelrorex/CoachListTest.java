package com.pelrorex;

import static com.pelrorex.TestSupport.until;
import static com.pelrorex.VenueListTest.ids;
import static com.pelrorex.ZiXunScreenTest.count;
import static com.pelrorex.ZiXunScreenTest.footer;
import static com.pelrorex.ZiXunScreenTest.list;
import static com.pelrorex.ZiXunScreenTest.opened;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The coach list home's 教练 opens: paging, a coach's details, the coach search. */
@RunWith(RobolectricTestRunner.class)
public class CoachListTest {

	@Before
	public void start() throws Exception {
		TestSupport.backend();
	}

	@Test
	public void coachesPageOpenAndSearch() throws Exception {
		Activity screen = Robolectric.setupActivity(jiaolianListActivity.class);
		until(() -> count(screen) == 10);
		list(screen).setSelection(list(screen).getCount() - 2);
		until(() -> count(screen) == 12);
		assertEquals("", footer(list(screen)));
		list(screen).performItemClick(null, 12, 0);
		Intent coach = opened(screen);
		assertEquals(JiaoLianConActivity.class.getName() + " 12 0", coach.getComponent().getClassName()
				+ " " + coach.getStringExtra("Id") + " " + coach.getStringExtra("shoucang"));

		screen.findViewById(R.id.sousou).performClick();
		Activity search = Robolectric.buildActivity(SouSouListActivity.class, opened(screen)).setup().get();
		((EditText) search.findViewById(R.id.ed)).setText("羽毛球");
		search.findViewById(R.id.sousou).performClick();
		until(() -> count(search) == 4);
		assertEquals("1 5 7 11", ids(search));
		list(search).performItemClick(null, 2, 0);
		coach = opened(search);
		assertEquals(JiaoLianConActivity.class.getName() + " 5", coach.getComponent().getClassName()
				+ " " + coach.getStringExtra("Id"));
	}
}
