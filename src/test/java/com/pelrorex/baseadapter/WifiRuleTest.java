/*
 * Builds one news or review row through its adapter and reads whether its picture is shown, after
 * storing the wifi setting through SetData. A setting of "1" must hide the picture in both
 * adapters, and any other value must show it.
 */
package com.pelrorex.baseadapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.pelrorex.R;
import com.pelrorex.entity.listDate;
import com.pelrorex.getsetDate.SetData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Off wifi, rows hide their pictures while 仅wifi (SetActivity's "1", the default) is on. */
@RunWith(RobolectricTestRunner.class)
public class WifiRuleTest {

	private final Activity activity = Robolectric.setupActivity(Activity.class);

	/**
	 * The setting is stored before the adapter is built, so it is in place whichever of the
	 * constructor or getView reads it.
	 */
	private int picture(String wifiSetting, boolean review) {
		SetData.setWifi(activity, wifiSetting);
		listDate row = new listDate();
		row.setUp2("标题");
		row.setUp3(com.pelrorex.util.RandomUtil.imgUrl + "images/news1.png");
		row.setUp4(com.pelrorex.util.RandomUtil.imgUrl + "images/head.png");
		row.setUp5("2026-12-16T10:00:00");
		row.setUp6("2026-12-16T10:00:00");
		List<listDate> rows = new ArrayList<>();
		rows.add(row);
		// review picks the adapter: MyPinglunListAdapter with the review layout, otherwise
		// ZiXunListAdapter with the news layout; both layouts hold R.id.img.
		BaseAdapter adapter = review
				? new MyPinglunListAdapter(activity, rows, R.layout.farme_pinglun_item)
				: new ZiXunListAdapter(activity, rows, R.layout.farme_zixun_item);
		// A FrameLayout parent gives the inflated row its layout params, and a null convertView
		// forces a fresh inflate.
		View view = adapter.getView(0, null, new FrameLayout(activity));
		return view.findViewById(R.id.img).getVisibility();
	}

	@Test
	public void newsRows() {
		// With 仅wifi on and the test off wifi the picture is GONE, while an empty setting turns
		// the rule off.
		assertEquals(View.GONE, picture("1", false));
		assertEquals(View.VISIBLE, picture("", false));
	}

	@Test
	public void reviewRows() {
		// The review adapter keeps the same rule.
		assertEquals(View.GONE, picture("1", true));
		assertEquals(View.VISIBLE, picture("", true));
	}
}
