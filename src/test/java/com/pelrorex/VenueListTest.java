/*
 * Tests the venue list screen, started after a location fix and its first ten venues loaded. They
 * cover banners and rows opening venue details, and a refresh and a load-more that recover from a
 * failed request. They also cover the map list of all loaded venues, and area, sort and type
 * filters, whose results are compared as row ids joined with the button's label. Further cases
 * cover rows shown with no stored position, rebinding a row whose venue has no picture, and the
 * search screen's empty-keyword check and paging.
 */
package com.pelrorex;

import static com.pelrorex.TestSupport.until;
import static com.pelrorex.ZiXunScreenTest.count;
import static com.pelrorex.ZiXunScreenTest.footer;
import static com.pelrorex.ZiXunScreenTest.list;
import static com.pelrorex.ZiXunScreenTest.opened;
import static com.pelrorex.ZiXunScreenTest.rows;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrorex.entity.listDate;
import com.pelrorex.getsetDate.GetData;
import com.pelrorex.getsetDate.SetData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The venue list home's 场馆 opens: paging, the area, sort and type filters, search, the map list. */
@RunWith(RobolectricTestRunner.class)
public class VenueListTest {

	/**
	 * Kept so a test can destroy the screen while a request runs.
	 */
	private ActivityController<ChangGuanListActivity> controller;
	private Activity screen;

	@Before
	public void start() throws Exception {
		TestSupport.backend();
		// The fix is stored before the screen is built, so its first load starts with a position.
		until(() -> !GetData.getLat(RuntimeEnvironment.getApplication()).equals(""));
		controller = Robolectric.buildActivity(ChangGuanListActivity.class).setup();
		screen = controller.get();
		until(() -> count(screen) == 10);
	}

	/** The list's header (i 0) or footer (i -1) row. */
	private static View edge(ListView list, int i) {
		// With HeaderViewListAdapter, position 0 is the pull header and the last position is the
		// footer.
		return list.getAdapter().getView(i < 0 ? list.getCount() - 1 : 0, null, list);
	}

	/** The ids of the rows a list screen shows. */
	static String ids(Activity screen) {
		// The rows' up1 values joined by spaces, e.g. "1 4 7 12".
		StringBuilder s = new StringBuilder();
		for (listDate row : rows(screen)) {
			s.append(row.getUp1()).append(' ');
		}
		return s.toString().trim();
	}

	/**
	 * Opens the button's dialog and picks the choice; listview2 is a list, so its first item is
	 * clicked, while the other choices are clicked as views. The result is the ids plus the
	 * button's new label, e.g. "1 7 羽毛球".
	 */
	private String filter(int button, int choice) throws Exception {
		screen.findViewById(button).performClick();
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		if (choice == R.id.listview2) {
			((ListView) dialog.findViewById(choice)).performItemClick(null, 0, 0);
		} else {
			dialog.findViewById(choice).performClick();
		}
		until(() -> rows(screen) != null);
		return ids(screen) + " " + ((Button) screen.findViewById(button)).getText();
	}

	@Test
	public void venuesPageAndOpenAndTheMapListsThem() throws Exception {
		ViewPager banners = (ViewPager) screen.findViewById(R.id.viewpager);
		until(() -> banners.getChildCount() > 0);
		banners.getChildAt(0).performClick();
		// The first banner opens venue 3.
		assertEquals("3", opened(screen).getStringExtra("Id"));
		list(screen).performItemClick(null, 2, 0);
		Intent venue = opened(screen);
		// Position 2 is the second row after the pull header, venue 2.
		assertEquals(ChangGuanConActivity.class.getName() + " 2 0", venue.getComponent().getClassName()
				+ " " + venue.getStringExtra("Id") + " " + venue.getStringExtra("shoucang"));

		// A failed refresh ends its indicator, so the next pull refreshes.
		TestSupport.failing(() -> TestSupport.pull(list(screen), 400));
		// An empty header text shows the failed refresh ended its indicator.
		assertEquals("", ((TextView) edge(list(screen), 0)).getText().toString());
		TestSupport.pull(list(screen), 400);
		until(() -> count(screen) == 10);
		// A failed load-more ends its indicator too, and the next one asks for the same page.
		TestSupport.failing(() -> list(screen).setSelection(list(screen).getCount() - 2));
		assertEquals("加载更多", footer(list(screen)));
		// Tapping the footer retries the page that failed, giving 10 + 2 = 12 rows.
		edge(list(screen), -1).performClick();
		until(() -> count(screen) == 12);
		// Twelve venues: the second page is short, so loading more stops there.
		assertEquals("", footer(list(screen)));

		screen.findViewById(R.id.map).performClick();
		Intent map = opened(screen);
		Activity near = Robolectric.buildActivity(MapNearChangGuanListActivity.class, map).setup().get();
		ListView nearList = (ListView) near.findViewById(R.id.listview);
		// The map list holds all twelve loaded venues, and its last item opens venue 12.
		assertEquals(12, nearList.getAdapter().getCount());
		nearList.performItemClick(null, 11, 0);
		assertEquals("12", opened(near).getStringExtra("Id"));

		screen.findViewById(R.id.sousou).performClick();
		Intent search = opened(screen);
		// The search screen gets val "0" and the service name, as the search test below starts it.
		assertEquals(SouSouListActivity.class.getName() + " 0 AndroidvenuesListService", search.getComponent()
				.getClassName() + " " + search.getStringExtra("val") + " " + search.getStringExtra("val2"));
	}

	@Test
	public void areaSortAndTypeReachTheBackend() throws Exception {
		screen.findViewById(R.id.button_state1).performClick();
		View areas = screen.findViewById(R.id.area_view);
		until(() -> areas.getVisibility() == View.VISIBLE);
		ExpandableListView tree = (ExpandableListView) screen.findViewById(R.id.expandableListView);
		// Two area groups; the first child grid of group 0 holds 番禺区, where venues 1, 4, 7 and 12
		// are.
		assertEquals(2, tree.getExpandableListAdapter().getGroupCount());
		GridView guangzhou = (GridView) tree.getExpandableListAdapter().getChildView(0, 0, true, null, tree);
		guangzhou.performItemClick(null, 0, 0);
		until(() -> rows(screen) != null && count(screen) == 4);
		assertEquals("1 4 7 12 番禺区", ids(screen) + " " + ((Button) screen.findViewById(R.id.button_state1)).getText());

		// Filters stack on the area: type 羽毛球 keeps 1 and 7, score then sorts them, buxian drops
		// the type back to four venues, and price and distance reorder them; each pick becomes the
		// button's label.
		assertEquals("1 7 羽毛球", filter(R.id.button_state3, R.id.listview2));
		assertEquals("7 1 评分", filter(R.id.button_state2, R.id.Score));
		assertEquals("7 1 4 12 种类", filter(R.id.button_state3, R.id.buxian));
		assertEquals("4 1 7 12 价格", filter(R.id.button_state2, R.id.Price));
		assertEquals("1 7 4 12 距离", filter(R.id.button_state2, R.id.Distance));

		// all clears the filters and reloads the first ten venues.
		screen.findViewById(R.id.all).performClick();
		until(() -> count(screen) == 10);
		assertEquals("1 7 4 12 11 5 3 9 2 10", ids(screen));

		// Leaving while a search that finds no venue (羽毛球 in 南山区) runs ends it quietly.
		filter(R.id.button_state3, R.id.listview2);
		screen.findViewById(R.id.button_state1).performClick();
		((GridView) tree.getExpandableListAdapter().getChildView(1, 0, true, null, tree)).performItemClick(null, 0, 0);
		controller.destroy();
		// The search's task is read by its field name; it must reach FINISHED after the screen is
		// destroyed.
		until(() -> ((AsyncTask<?, ?, ?>) ReflectionHelpers.getField(screen, "jsonTask3")).getStatus()
				== AsyncTask.Status.FINISHED);
	}

	@Test
	public void rowsShowBeforeAFixAndDropAPictureTheirVenueLacks() throws Exception {
		// No own position stored yet; pictures shown off wifi.
		SetData.setLat(RuntimeEnvironment.getApplication(), "");
		// Both values are cleared before the screen starts, so rows are built without a stored
		// position.
		SetData.setWifi(RuntimeEnvironment.getApplication(), "");
		Activity unplaced = Robolectric.setupActivity(ChangGuanListActivity.class);
		until(() -> count(unplaced) == 10 && list(unplaced).getChildCount() > 2);
		View row = list(unplaced).getChildAt(1);
		assertEquals("大学城羽毛球馆 [0.1km]", ((TextView) row.findViewById(R.id.tv1)).getText() + " "
				+ ((TextView) row.findViewById(R.id.tv2)).getText());
		ImageView picture = (ImageView) row.findViewById(R.id.img);
		until(() -> picture.getDrawable() != null);
		// Clearing the row's up4 and rebinding the same view removes the picture it showed, so a
		// reused view keeps no old picture.
		rows(unplaced).get(1).setUp4("");
		((HeaderViewListAdapter) list(unplaced).getAdapter()).getWrappedAdapter().getView(1, row, list(unplaced));
		assertEquals(null, picture.getDrawable());
	}

	@Test
	public void searchRefusesAnEmptyKeywordAndFindsVenues() throws Exception {
		Activity search = Robolectric.buildActivity(SouSouListActivity.class, new Intent()
				.putExtra("val", "0").putExtra("val2", "AndroidvenuesListService")).setup().get();
		search.findViewById(R.id.sousou).performClick();
		// An empty keyword is refused with a toast.
		assertEquals("亲～，搜索条件不能为空", TestSupport.toast());
		((EditText) search.findViewById(R.id.ed)).setText("羽毛球");
		search.findViewById(R.id.sousou).performClick();
		until(() -> count(search) == 4);
		// Position 3 is after the pull header: 1 → venue 1, 2 → venue 5, 3 → venue 7.
		assertEquals("1 5 7 11", ids(search));
		list(search).performItemClick(null, 3, 0);
		Intent venue = opened(search);
		assertEquals(ChangGuanConActivity.class.getName() + " 7", venue.getComponent().getClassName()
				+ " " + venue.getStringExtra("Id"));

		// Twelve venues: a failed load-more ends its indicator, and the next one asks for the same page.
		((EditText) search.findViewById(R.id.ed)).setText("市");
		search.findViewById(R.id.sousou).performClick();
		until(() -> count(search) == 10);
		TestSupport.failing(() -> list(search).setSelection(list(search).getCount() - 2));
		assertEquals("加载更多", footer(list(search)));
		// Tapping the footer retries the failed page and the list reaches twelve rows.
		edge(list(search), -1).performClick();
		until(() -> count(search) == 12);
	}
}
