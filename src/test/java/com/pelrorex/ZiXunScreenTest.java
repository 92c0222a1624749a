package com.pelrorex;

import static com.pelrorex.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TabHost;
import android.widget.TextView;

import com.pelrorex.Controls.CustomListView;
import com.pelrorex.baseadapter.MyPagerAdapter;
import com.pelrorex.entity.listDate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.IntSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * The news screen that home's "more" opens, with its 新闻 and 直播 tabs, and the older news list
 * (ZiXunListActivity). Robolectric's TabHost keeps a tab's intent without starting it, so each
 * tab is started from the intent ZiXunActivity gives it.
 */
@RunWith(RobolectricTestRunner.class)
public class ZiXunScreenTest {

	@Before
	public void start() throws Exception {
		TestSupport.backend();
	}

	static CustomListView list(Activity screen) {
		return (CustomListView) screen.findViewById(R.id.listview);
	}

	/** The rows the list's adapter holds (null before it has one). */
	static List<listDate> rows(Activity screen) {
		ListAdapter a = list(screen).getAdapter();
		Object wrapped = a == null ? null : ((HeaderViewListAdapter) a).getWrappedAdapter();
		return wrapped == null ? null : ReflectionHelpers.getField(wrapped, "_Items");
	}

	static int count(Activity screen) {
		return rows(screen) == null ? -1 : rows(screen).size();
	}

	static Intent opened(Activity screen) {
		return shadowOf(screen).getNextStartedActivity();
	}

	private static Activity tab(TabHost host, String tag) throws Exception {
		Intent intent = shadowOf(shadowOf(host).getSpecByTag(tag)).getContentAsIntent();
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();
	}

	@Test
	public void newsScreenShowsNewsAndLiveTabs() throws Exception {
		ZiXunActivity screen = Robolectric.setupActivity(ZiXunActivity.class);
		assertEquals(View.GONE, screen.findViewById(R.id.open).getVisibility());
		TabHost host = screen.getTabHost();
		assertEquals("news", host.getCurrentTabTag());
		Activity news = tab(host, "news");
		until(() -> count(news) == 10);
		// Position 2: the list's pull header and the banner header come first.
		list(news).performItemClick(null, 2, 0);
		Intent article = opened(news);
		assertEquals(ZiXunConActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("1", article.getStringExtra("Id"));

		((Button) screen.findViewById(R.id.button_state2)).performClick();
		assertEquals("video", host.getCurrentTabTag());
		Activity live = tab(host, "video");
		until(() -> count(live) == 4);
		list(live).performItemClick(null, 1, 0);
		Intent view = opened(live);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(backend.Backend.HOST + "live/101", view.getDataString());
	}

	@Test
	public void tabsPageToTheEndAndNewsBannersOpenArticles() throws Exception {
		Activity news = Robolectric.setupActivity(ZiXunNewsActivity.class);
		CustomListView list = list(news);
		until(() -> count(news) == 10);
		list.setSelection(list.getCount() - 2);
		until(() -> count(news) == 13);
		// Page 3 is past the end: the answer is "false" and the footer stops offering more.
		list.setSelection(list.getCount() - 2);
		until(() -> footer(list).length() == 0);
		assertEquals(13, count(news));

		// Back at the top, where the banners show (a pager fills only while it is on screen).
		list.setSelection(0);
		ViewPager banners = (ViewPager) news.findViewById(R.id.viewpager);
		until(() -> banners.getChildCount() > 0);
		// The first picture, wherever the carousel has turned to (it drops pages it has passed).
		((View) ((List<?>) ReflectionHelpers.getField(banners.getAdapter(), "_imageList")).get(0)).performClick();
		assertEquals("1", opened(news).getStringExtra("Id"));
		// Two pictures: the pages on both sides of one share an ImageView, which moves to the page
		// shown.
		List<ImageView> two = Arrays.asList(new ImageView(news), new ImageView(news));
		banners.setAdapter(new MyPagerAdapter(new ArrayList<>(two)));
		for (int i = 1; i < 4; i++) {
			banners.setCurrentItem(i, false);
			until(() -> !banners.isLayoutRequested());
			assertSame(banners, two.get(i % 2).getParent());
		}

		// Four live items: one short page, so the live tab offers no more.
		Activity live = Robolectric.setupActivity(ZiXunVideoActivity.class);
		until(() -> count(live) == 4);
		assertEquals("", footer(list(live)));
	}

	/**
	 * A refresh, then (more > 0) a load-more, meet a dropped network: each ends, and once the
	 * network is back the same pull and the same next page come (more: the rows after page 2).
	 */
	static void droppedNetwork(CustomListView list, IntSupplier rows, int more) throws Exception {
		int first = rows.getAsInt();
		TestSupport.failing(() -> TestSupport.pull(list, 400));
		TestSupport.pull(list, 400);
		until(() -> rows.getAsInt() == first);
		if (more > 0) {
			TestSupport.failing(() -> list.setSelection(list.getCount() - 2));
			list.setSelection(list.getCount() - 2);
			until(() -> rows.getAsInt() == more);
		}
	}

	@Test
	public void loadsThatMeetADroppedNetworkEnd() throws Exception {
		Activity news = Robolectric.setupActivity(ZiXunNewsActivity.class);
		Activity old = Robolectric.setupActivity(ZiXunListActivity.class);
		Activity live = Robolectric.setupActivity(ZiXunVideoActivity.class);
		until(() -> count(news) == 10 && count(old) == 10 && count(live) == 4);
		droppedNetwork(list(news), () -> count(news), 13);
		droppedNetwork(list(old), () -> count(old), 13);
		// Four live items: one page, so a refresh only.
		droppedNetwork(list(live), () -> count(live), 0);
	}

	static String footer(CustomListView list) {
		return ((TextView) ((HeaderViewListAdapter) list.getAdapter())
				.getView(list.getCount() - 1, null, list)).getText().toString();
	}

	@Test
	public void newsListStartsWithItsGalleryAndTabs() throws Exception {
		ActivityController<ZiXunListActivity> controller = Robolectric
				.buildActivity(ZiXunListActivity.class).setup();
		Activity screen = controller.get();
		assertEquals(View.GONE, screen.findViewById(R.id.open).getVisibility());
		Gallery gallery = (Gallery) screen.findViewById(R.id.gallery);
		until(() -> count(screen) == 10 && gallery.getCount() == 3);
		assertEquals(3, ((LinearLayout) screen.findViewById(R.id.point_group)).getChildCount());
		gallery.performItemClick(null, 1, 1);
		assertEquals("2", opened(screen).getStringExtra("Id"));

		((Button) screen.findViewById(R.id.button_state2)).performClick();
		until(() -> count(screen) == 4);
		list(screen).performItemClick(null, 2, 0);
		assertEquals(backend.Backend.HOST + "live/101", opened(screen).getDataString());
		// Leaving ends the gallery's loop thread (and its timer).
		Thread loop = ReflectionHelpers.getField(screen, "timeThread");
		controller.destroy();
		until(() -> !loop.isAlive());
	}
}
