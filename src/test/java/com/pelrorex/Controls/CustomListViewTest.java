package com.pelrorex.Controls;

import static com.pelrorex.TestSupport.pull;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Pull-to-refresh and load-more states of the list every paged screen uses. */
@RunWith(RobolectricTestRunner.class)
public class CustomListViewTest {

	private CustomListView list;
	private int refreshes, loads;

	@Before
	public void setUp() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		list = new CustomListView(activity);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < 30; i++) {
			rows.add("row " + i);
		}
		list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows));
		activity.setContentView(list);
		list.setOnRefreshListener(() -> refreshes++);
		list.setOnLoadListener(() -> loads++);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
	}

	private String text(int position) {
		return ((TextView) ((HeaderViewListAdapter) list.getAdapter()).getView(position, null, list))
				.getText().toString();
	}

	/** Selects the last row (the footer itself is not selectable). */
	private void toEnd() {
		list.setSelection(list.getCount() - 2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
	}

	@Test
	public void oneHeaderRowBeforeTheItems() {
		assertEquals(32, list.getCount());
		assertEquals("row 0", text(1));
	}

	@Test
	public void onlyAPullPastTheDistanceRefreshesUntilComplete() {
		pull(list, 60);
		assertEquals(0, refreshes);
		assertEquals("", text(0));
		pull(list, 300);
		assertEquals(1, refreshes);
		assertEquals("正在刷新...", text(0));
		pull(list, 300);
		assertEquals(1, refreshes);
		list.onRefreshComplete();
		assertEquals("", text(0));
	}

	@Test
	public void theEndLoadsOnceWhileLoadingAndNotAfterTheLastPage() {
		toEnd();
		assertEquals(0, loads);
		list.setCanLoadMore(true);
		toEnd();
		assertEquals(1, loads);
		assertEquals("正在加载...", text(31));
		toEnd();
		assertEquals(1, loads);
		list.onLoadMoreComplete();
		assertEquals("加载更多", text(31));
		list.setSelection(0);
		toEnd();
		assertEquals(2, loads);
		list.setCanLoadMore(false);
		toEnd();
		assertEquals(2, loads);
		assertEquals("", text(31));
	}
}
