/*
 * Drives MainActivity under Robolectric to its 资讯 tab and checks the news list against the
 * backend's seed answers. start() leaves each test on a CustomListView that already holds its
 * first ten rows. adapter(), rows() and row() reach the ZiXunListAdapter behind the list's header
 * wrapper. Most checks poll with until() because loads finish off the test thread.
 */
package com.pelrorex;

import static com.pelrorex.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrorex.Controls.CustomListView;
import com.pelrorex.entity.listDate;
import com.pelrorex.baseadapter.ZiXunListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The 资讯 tab as MainActivity shows it: list, article, refresh, next page, live items. */
@RunWith(RobolectricTestRunner.class)
public class ZiXunTabTest {

	private MainActivity activity;
	private CustomListView list;

	@Before
	public void start() throws Exception {
		TestSupport.backend();
		activity = Robolectric.setupActivity(MainActivity.class);
		// It opens on 首页; once home's news are in, the 资讯 tab.
		ListView home = (ListView) activity.findViewById(R.id.listview);
		until(() -> home.getAdapter() != null);
		activity.findViewById(R.id.channel2).performClick();
		// R.id.listview names home's plain ListView until the tab's view replaces it, so the test
		// waits for the CustomListView before keeping it.
		until(() -> activity.findViewById(R.id.listview) instanceof CustomListView);
		list = (CustomListView) activity.findViewById(R.id.listview);
		// Ten rows means the first page has arrived, and every test starts from that state.
		until(() -> rows() == 10);
	}

	private ZiXunListAdapter adapter() {
		ListAdapter a = list.getAdapter();
		// The list carries header views, so getAdapter() returns a HeaderViewListAdapter that is
		// unwrapped to reach the news adapter; it is null before the first load.
		return a == null ? null : (ZiXunListAdapter) ((HeaderViewListAdapter) a).getWrappedAdapter();
	}

	private int rows() {
		// Returning -1 when there is no adapter yet keeps that case apart from an empty page, so a
		// wait such as until(rows() == n) cannot pass early.
		return adapter() == null ? -1 : adapter().getCount();
	}

	private listDate row(int i) {
		// Index i counts data rows only, unlike the positions performItemClick takes, which
		// include the two headers.
		return adapter()._Items.get(i);
	}

	@Test
	public void newsRowOpensItsArticle() throws Exception {
		assertEquals("市羽毛球公开赛周末开赛", row(0).getUp2());
		// Position 2: the list's own pull header and the banner header come first.
		list.performItemClick(null, 2, 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ZiXunConActivity.class.getName(), next.getComponent().getClassName());
		// The Id extra is how the article screen picks its article; row 0 carries "1" in the seed
		// data.
		assertEquals("1", next.getStringExtra("Id"));

		// Robolectric records started activities without launching them, so the captured intent
		// starts the article screen by hand.
		ZiXunConActivity article = Robolectric.buildActivity(ZiXunConActivity.class, next)
				.setup().get();
		WebView web = (WebView) article.findViewById(R.id.webview);
		// The page arrives asynchronously; wait until the WebView has been handed HTML, then check
		// that the headline is in it.
		until(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("市羽毛球公开赛周末开赛"));
	}

	@Test
	public void pullRefreshesAndTheEndLoadsTheNextPage() throws Exception {
		ZiXunListAdapter first = adapter();
		TestSupport.pull(list, 400);
		// A refresh installs a new adapter instance, so the change of identity, not the row count
		// alone, shows the refresh finished.
		until(() -> adapter() != null && adapter() != first && rows() == 10);

		// Selecting near the end asks for page 2; its three rows make 10 + 3 = 13.
		list.setSelection(list.getCount() - 2);
		until(() -> rows() == 13);
		assertEquals("滑冰场寒假班招生", row(12).getUp2());
		// Page 3 is past the end: the answer is "false" and loading more stops.
		list.setSelection(list.getCount() - 2);
		// The footer is the wrapper's last view, and its text empties once no more pages are to
		// load.
		until(() -> ((TextView) ((HeaderViewListAdapter) list.getAdapter())
				.getView(list.getCount() - 1, null, list)).getText().length() == 0);
		// The count is still 13 because the failed page added nothing.
		assertEquals(13, rows());
	}

	@Test
	public void loadsThatMeetADroppedNetworkEnd() throws Exception {
		// Runs the shared dropped-network check on this list, with rows() as the count to watch
		// and 13 as the count it expects.
		ZiXunScreenTest.droppedNetwork(list, this::rows, 13);
	}

	@Test
	public void liveSwitchListsLiveItemsThatOpenTheirAddress() throws Exception {
		// The tab's fragment is found by its tag so that later lookups stay within the tab's own
		// views.
		View tab = activity.getSupportFragmentManager().findFragmentByTag("zixun").getView();
		assertEquals(View.GONE, tab.findViewById(R.id.back).getVisibility());
		ViewPager banners = (ViewPager) tab.findViewById(R.id.viewpager);
		LinearLayout dots = (LinearLayout) tab.findViewById(R.id.point_group);
		// Three dots means the news banners have loaded, one dot per banner.
		until(() -> dots.getChildCount() == 3);
		banners.setCurrentItem(1);
		PagerAdapter newsBanners = banners.getAdapter();
		// The news adapters are kept so the live answer's new adapters can be told apart from
		// them.
		ZiXunListAdapter news = adapter();
		((Button) activity.findViewById(R.id.button_state2)).performClick();
		until(() -> adapter() != null && adapter() != news && rows() == 4);
		assertEquals("羽毛球公开赛决赛直播", row(0).getUp2());
		// The live banners' dots: after a page change, only the page's own dot is lit.
		until(() -> banners.getAdapter() != newsBanners && dots.getChildCount() == 3);
		// Taking getCurrentItem() % 3 maps the pager page to its dot, so the check holds even when
		// page numbers run past the banner count.
		banners.setCurrentItem(banners.getCurrentItem() + 1);
		for (int i = 0; i < 3; i++) {
			assertEquals(i == banners.getCurrentItem() % 3, dots.getChildAt(i).isEnabled());
		}

		// Position 2 is the first live row after the two headers; a live item opens its address
		// with ACTION_VIEW instead of the article screen.
		list.performItemClick(null, 2, 0);
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(backend.Backend.HOST + "live/101", view.getDataString());

		// 新闻, then 直播 again before either banner answer: one set of dots, the first lit.
		int[] answers = { 0 };
		// This counts adapter swaps on the pager, so two swaps mean both clicks' banner answers
		// have arrived.
		banners.addOnAdapterChangeListener((pager, before, after) -> answers[0]++);
		((Button) activity.findViewById(R.id.button_state1)).performClick();
		((Button) activity.findViewById(R.id.button_state2)).performClick();
		until(() -> answers[0] == 2);
		// The count is three, not six, because the second answer's dots replace the first's rather
		// than adding to them.
		assertEquals(3, dots.getChildCount());
		for (int i = 0; i < 3; i++) {
			assertEquals(i == 0, dots.getChildAt(i).isEnabled());
		}
	}
}
