/*
 * Robolectric tests of a venue's paged review list and of the picture viewer. The review test
 * waits for the first page and reads items through the header-wrapped adapter. It then checks how
 * pictures and the default head are shown when a row view is reused, retries a failed next page
 * through the footer, and refreshes an empty list. The viewer test checks the counter before and
 * after moving the gallery.
 */
package com.pelrorex;

import static com.pelrorex.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrorex.Controls.CustomListView;
import com.pelrorex.Controls.MyGallery;
import com.pelrorex.baseadapter.MyPinglunListAdapter;
import com.pelrorex.getsetDate.SetData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The review list of one venue or coach, paged, and the picture viewer. */
@RunWith(RobolectricTestRunner.class)
public class ReviewsAndPhotosTest {

	@Before
	public void start() throws Exception {
		TestSupport.backend();
	}

	@Test
	public void reviewsOfOneVenueComeNewestFirstAPageAtATime() throws Exception {
		PingLunListActivity screen = Robolectric.buildActivity(PingLunListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PingLunListActivity.class)
						.putExtra("Id", "1").putExtra("type", "0")).setup().get();
		CustomListView list = (CustomListView) screen.findViewById(R.id.listview);
		// The adapter is set only once the first load is done, so it is checked for null before
		// rows is called. A full first page has 10 rows.
		until(() -> list.getAdapter() != null && rows(list) == 10);
		MyPinglunListAdapter reviews = (MyPinglunListAdapter) ((HeaderViewListAdapter) list
				.getAdapter()).getWrappedAdapter();
		assertEquals("2026-12-06T10:30:00", reviews._Items.get(0).getUp6());
		// Pictures shown off wifi: row 1's view, used again for row 0 (no picture), shows the default head.
		SetData.setWifi(screen, "");
		View row = reviews.getView(1, null, list);
		ImageView head = (ImageView) row.findViewById(R.id.img);
		until(() -> shadowOf(head.getDrawable()).getCreatedFromResId() != R.drawable.headimg);
		reviews.getView(0, row, list);
		assertEquals("136****4321", ((TextView) row.findViewById(R.id.tv1)).getText().toString());
		assertEquals(R.drawable.headimg, shadowOf(head.getDrawable()).getCreatedFromResId());
		// A next page that fails comes on the next try.
		TestSupport.offline();
		// Scrolling near the end requests the next page. While offline, that request fails with a
		// toast.
		list.setSelection(list.getCount() - 2);
		until(() -> "亲～数据获取失败,请稍后重试...".equals(TestSupport.toast()));
		TestSupport.online();
		((View) ReflectionHelpers.getField(list, "mFootView")).performClick();
		until(() -> rows(list) == 12);
		// The second page adds 2 rows, and the oldest review is last, at index 11.
		assertEquals("2026-11-01T09:30:00", reviews._Items.get(11).getUp6());
		// A refresh that brings no reviews ends.
		CustomListView none = (CustomListView) Robolectric.buildActivity(PingLunListActivity.class,
				screen.getIntent().putExtra("Id", "99")).setup().get().findViewById(R.id.listview);
		TestSupport.pull(none, 400);
		until(() -> !MainTabsTest.busy(none));
	}

	private static int rows(CustomListView list) {
		// Counts only the data rows of the adapter inside the header wrapper.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	@Test
	public void picturesSwipeWithTheirCounter() {
		PhotoActivity screen = Robolectric.buildActivity(PhotoActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PhotoActivity.class)
						.putExtra("list", "images/venue2.png,images/venue3.png")).setup().get();
		TextView counter = (TextView) screen.findViewById(R.id.photo_size);
		// The counter is updated by posted work, so the main looper is idled before each read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1/2", counter.getText().toString());
		((MyGallery) screen.findViewById(R.id.photo_gallery)).setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2/2", counter.getText().toString());
	}
}
