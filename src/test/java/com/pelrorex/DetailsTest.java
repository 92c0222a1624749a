/*
 * Opens the venue and coach details screens with an Id extra and waits, through open, until the
 * title text and the expected number of reviews have arrived. The tests read texts and background
 * resource ids, tap views, and check the intent each tap starts. They switch the stored user with
 * login to compare a signed-out tap with a signed-in one. start also waits until the app has
 * stored a latitude before any screen opens.
 */
package com.pelrorex;

import static com.pelrorex.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrorex.getsetDate.GetData;
import com.pelrorex.getsetDate.SetData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Venue and coach details: what shows, the reviews, favourites, share, pictures, booking. */
@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

	@Before
	public void start() throws Exception {
		TestSupport.backend();
		until(() -> !GetData.getLat(RuntimeEnvironment.getApplication()).equals(""));
	}

	/** The details of item id once they and its latest reviews have come. */
	private static Activity open(Class<? extends Activity> screen, String id, int reviews) throws Exception {
		Activity details = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(),
				screen).putExtra("Id", id).putExtra("shoucang", "0")).setup().get();
		ListView list = (ListView) details.findViewById(R.id.listview);
		// A null adapter counts as zero reviews, so a coach with none is waited for once its title
		// is set.
		until(() -> text(details, R.id.tv1).length() > 0
				&& (list.getAdapter() == null ? 0 : list.getAdapter().getCount()) == reviews);
		return details;
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static int background(Activity screen, int id) {
		// A view without a background gives 0, which lets a test assert that no favourite icon was
		// set.
		return screen.findViewById(id).getBackground() == null ? 0
				: shadowOf(screen.findViewById(id).getBackground()).getCreatedFromResId();
	}

	private static Intent tap(Activity screen, int id) {
		screen.findViewById(id).performClick();
		// Returns null when the tap started no activity. Robolectric removes the intent it
		// returns, so the next call does not see the same one again.
		return shadowOf(screen).getNextStartedActivity();
	}

	private static String login(String user) {
		// Signs in by storing the comma-joined user record directly, without going through the
		// login screen.
		SetData.setMyMessage(RuntimeEnvironment.getApplication(), user);
		return user;
	}

	@Test
	public void venueDetailsReviewsFavouriteShareAndBooking() throws Exception {
		Activity venue = open(ChangGuanConActivity.class, "1", 3);
		assertEquals("大学城羽毛球馆 ￥60 会员价：￥45 距离：1km 电话：020-88880001", text(venue, R.id.tv1) + " "
				+ text(venue, R.id.tv5) + " " + text(venue, R.id.tv6) + " " + text(venue, R.id.tv3) + " "
				+ text(venue, R.id.tv4));
		assertEquals(R.drawable.p4, background(venue, R.id.img2));
		// Signed out, both favourite and booking lead to LoginActivity.
		assertEquals(LoginActivity.class.getName(), tap(venue, R.id.shoucang).getComponent().getClassName());
		assertEquals(LoginActivity.class.getName(), tap(venue, R.id.go1).getComponent().getClassName());

		// Logged in from the login screen it led to: back on this screen, 收藏 sends that user.
		login("2,小红,13800000002,654321,U0002,0,nil");
		Activity shown = venue;
		// Signed in, 收藏 starts no activity and the icon changes once the request answers. A second
		// screen for the same venue then opens already marked.
		assertTrue(tap(venue, R.id.shoucang) == null);
		until(() -> background(shown, R.id.shoucang) == R.drawable.shoucang2);
		Activity second = open(ChangGuanConActivity.class, "1", 3);
		until(() -> background(second, R.id.shoucang) == R.drawable.shoucang2);

		Intent share = tap(venue, R.id.fenxiang);
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT))
				.getStringExtra(Intent.EXTRA_TEXT).startsWith("大学城羽毛球馆，场地宽敞明亮"));
		// The pictures screen gets the venue's images as one comma-separated list extra.
		assertEquals("images/venue2.png,images/venue3.png", tap(venue, R.id.img).getStringExtra("list"));
		Intent reviews = tap(venue, R.id.pingjia);
		assertEquals(PingLunListActivity.class.getName() + " 1 0", reviews.getComponent().getClassName()
				+ " " + reviews.getStringExtra("Id") + " " + reviews.getStringExtra("type"));
		Intent book = tap(venue, R.id.go1);
		assertEquals(ChangGuanComplexAppointmentActivity.class.getName(), book.getComponent().getClassName());
		// The booking intent carries the venue's id, title, xing, coordinates, first image and
		// phone. lats joins latitude and longitude with a comma.
		assertEquals("1 大学城羽毛球馆 4 23.0580,113.3880 images/venue2.png 020-88880001",
				book.getStringExtra("Id") + " " + book.getStringExtra("title") + " " + book.getStringExtra("xing")
						+ " " + book.getStringExtra("lats") + " " + book.getStringExtra("imgurl") + " "
						+ book.getStringExtra("telephone"));
	}

	@Test
	public void coachDetailsBookInTheModeTheCoachNames() throws Exception {
		// Opened signed out, then logged in from its login gate.
		Activity complex = open(JiaoLianConActivity.class, "1", 3);
		login("2,小红,13800000002,654321,U0002,0,nil");
		assertEquals("李教练 羽毛球 200 每天 09:00-21:00", text(complex, R.id.tv1) + " " + text(complex, R.id.tv6)
				+ " " + text(complex, R.id.tv9) + " " + text(complex, R.id.tv8));
		assertEquals(R.drawable.yirenzheng, background(complex, R.id.img2));
		assertEquals(JiaoLianComplexAppointmentActivity.class.getName(),
				tap(complex, R.id.go1).getComponent().getClassName());
		// Without the details (their download failed), the avatar and 预约 open nothing.
		TestSupport.offline();
		Activity bare = Robolectric.buildActivity(JiaoLianConActivity.class, new Intent().putExtra("Id", "1"))
				.setup().get();
		assertTrue(tap(bare, R.id.img) == null && tap(bare, R.id.go1) == null);
		TestSupport.online();
		// Back online, a favourite tap on the first screen sends the request and changes the icon.
		complex.findViewById(R.id.shoucang).performClick();
		until(() -> background(complex, R.id.shoucang) == R.drawable.shoucang2);

		Activity simple = open(JiaoLianConActivity.class, "2", 0);
		Intent book = tap(simple, R.id.go1);
		// Coach 2 books through the simple screen and coach 1 through the complex one, with the
		// same signed-in user.
		assertEquals(JiaoLianSimpleAppointmentActivity.class.getName(), book.getComponent().getClassName());
		assertEquals("2 王教练 120 nil 1", book.getStringExtra("Id") + " " + book.getStringExtra("title") + " "
				+ book.getStringExtra("amount") + " " + book.getStringExtra("numid") + " "
				+ book.getStringExtra("types"));
		// Signed in but never favourited, coach 2's favourite view has no background.
		assertEquals(0, background(simple, R.id.shoucang));
	}
}
