/*
 * Robolectric tests of the mall list screen run against the backend replacement, each starting
 * from a screen whose first page of ten products has loaded. They check that the disclaimer dialog
 * closes and that a product row opens a view intent at the backend's mall path. They also check
 * that a pull refresh reloads page one and raises the disclaimer anew before paging on to twelve
 * rows, and that loads cut off by a dropped network come back.
 */
package com.pelrorex;

import static com.pelrorex.TestSupport.until;
import static com.pelrorex.ZiXunScreenTest.count;
import static com.pelrorex.ZiXunScreenTest.list;
import static com.pelrorex.ZiXunScreenTest.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.pelrorex.Controls.CustomListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The mall that home's 商城 shortcut opens: the disclaimer, the paged products, a product's page. */
@RunWith(RobolectricTestRunner.class)
public class ShangChengListTest {

	private ShangChengListActivity screen;

	@Before
	public void start() throws Exception {
		TestSupport.backend();
		screen = Robolectric.setupActivity(ShangChengListActivity.class);
		// setupActivity returns before the background load answers, so the main looper is run
		// until the adapter holds page one's ten rows.
		until(() -> count(screen) == 10);
	}

	@Test
	public void disclaimerThenProductsThatOpenTheirPage() throws Exception {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("提示", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
		dialog.findViewById(R.id.negativeButton).performClick();
		assertFalse(dialog.isShowing());

		// The position also counts the list's header rows; the URL checked below shows which
		// product it lands on.
		list(screen).performItemClick(null, 2, 0);
		Intent view = opened(screen);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(backend.Backend.HOST + "mall/2", view.getDataString());
	}

	@Test
	public void refreshStartsOverWithTheDisclaimerAndPagesEndWithTheProducts() throws Exception {
		CustomListView list = list(screen);
		Dialog first = ShadowDialog.getLatestDialog();
		TestSupport.pull(list, 400);
		// A different latest dialog proves the refresh raised the disclaimer again, not just left
		// the first one.
		until(() -> count(screen) == 10 && ShadowDialog.getLatestDialog() != first);

		// Selecting near the end starts load-more; twelve rows means the second page added two.
		list.setSelection(list.getCount() - 2);
		until(() -> count(screen) == 12);
		assertEquals("运动毛巾", ZiXunScreenTest.rows(screen).get(11).getUp2());
		// Twelve products: the second page is short, so loading more stops there.
		assertEquals("", ZiXunScreenTest.footer(list));
	}

	@Test
	public void loadsThatMeetADroppedNetworkEnd() throws Exception {
		// Twelve is the row count once the network is back and the next page has loaded.
		ZiXunScreenTest.droppedNetwork(list(screen), () -> count(screen), 12);
	}
}
