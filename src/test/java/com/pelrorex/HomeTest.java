/*
 * Starts MainActivity on its home fragment once the app has stored a city. start then waits for
 * ten news rows, at least one banner page and the weather line. The tests check what each
 * shortcut, news row and banner opens. They also read a tab fragment's private handler field to
 * check that leaving a tab stops its carousel messages.
 */
package com.pelrorex;

import static com.pelrorex.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrorex.getsetDate.GetData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** The 首页 tab MainActivity opens on: banners, weather, shortcuts, the latest news. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	private MainActivity main;
	private HomeFragment home;

	@Before
	public void start() throws Exception {
		TestSupport.backend();
		// The app has its location fix, as home's weather line reads it.
		until(() -> !GetData.getCity(RuntimeEnvironment.getApplication()).equals(""));
		main = Robolectric.setupActivity(MainActivity.class);
		// The tab tests also use the tag home to find this fragment.
		home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("home");
		ListView news = (ListView) main.findViewById(R.id.listview);
		ViewPager banners = (ViewPager) main.findViewById(R.id.viewpager);
		// Separate requests fill the news, the banners and the weather, so start waits for all
		// three before any test reads them.
		until(() -> news.getAdapter() != null && news.getAdapter().getCount() == 10
				&& banners.getChildCount() > 0 && text(R.id.tv2).length() > 0);
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private String opens(int id) {
		main.findViewById(id).performClick();
		// Returns the class of the activity the click started. It throws NullPointerException if
		// the click started none.
		return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void opensOnHomeWithWeatherNewsAndShortcuts() throws Exception {
		assertEquals(" 广州市|13-21°c 东风2级", text(R.id.tv2));
		((ListView) main.findViewById(R.id.listview)).performItemClick(null, 1, 0);
		Intent article = shadowOf(main).getNextStartedActivity();
		assertEquals(ZiXunConActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("2 新闻", article.getStringExtra("Id") + " " + article.getStringExtra("types"));

		assertEquals(ChangGuanListActivity.class.getName(), opens(R.id.o1));
		assertEquals(jiaolianListActivity.class.getName(), opens(R.id.o2));
		assertEquals(ShangChengListActivity.class.getName(), opens(R.id.o6));
		assertEquals(ZiXunActivity.class.getName(), opens(R.id.more));
		// These three shortcuts open only a dialog. Each one is dismissed, so the next click's
		// dialog is the latest.
		for (int id : new int[] { R.id.o3, R.id.o4, R.id.o5 }) {
			main.findViewById(id).performClick();
			assertEquals("模块尚未开通，敬请期待！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
			ShadowAlertDialog.getLatestAlertDialog().dismiss();
		}
	}

	/** The carousel ticks of the tab shown under the tag (null while another is). */
	private Handler ticks(String tag) {
		Fragment tab = main.getSupportFragmentManager().findFragmentByTag(tag);
		// handler is read by reflection. Null means the tag's fragment is not attached, which is
		// how the test knows a tab was left.
		return tab == null ? null : ReflectionHelpers.getField(tab, "handler");
	}

	@Test
	public void aTabLeftStopsItsCarousel() throws Exception {
		Handler homeTicks = ticks("home");
		main.findViewById(R.id.channel2).performClick();
		// Waiting for a queued message with what 0 on zixun's handler shows that the new tab's
		// carousel has started.
		until(() -> ticks("zixun") != null && ticks("zixun").hasMessages(0));
		Handler zixunTicks = ticks("zixun");
		// Home's handler no longer has a tick queued once another tab is shown.
		assertFalse(homeTicks.hasMessages(0));
		main.findViewById(R.id.channel3).performClick();
		// channel3 removes the zixun fragment, after which its handler must be empty too.
		until(() -> ticks("zixun") == null);
		assertFalse(zixunTicks.hasMessages(0));
	}

	@Test
	public void bannersOpenByTheirType() throws Exception {
		((ViewPager) main.findViewById(R.id.viewpager)).getChildAt(0).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(ZiXunConActivity.class.getName() + " 1", next.getComponent().getClassName() + " "
				+ next.getStringExtra("Id"));
		String[] expected = { ChangGuanConActivity.class.getName(), JiaoLianConActivity.class.getName(),
				backend.Backend.HOST + "live/101", backend.Backend.HOST + "mall/1" };
		for (int i = 1; i < 5; i++) {
			// onMemberSelected is called directly for banners 1 to 4. The first two open the venue
			// and coach screens with Id 1; the last two open an intent whose data is a backend
			// address and which has no Id extra.
			home.onMemberSelected(i);
			next = shadowOf(main).getNextStartedActivity();
			assertEquals(expected[i - 1], i < 3 ? next.getComponent().getClassName() : next.getDataString());
			assertEquals(i < 3 ? "1" : null, next.getStringExtra("Id"));
		}
	}
}
