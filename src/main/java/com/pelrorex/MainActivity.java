/*
 * The main screen. A bottom TabView swaps one of four fragments into the content area by tag, and
 * a SlidingMenu holds MenuFragment. onCreate also preloads an interstitial ad for showAdd and lays
 * a full-screen Draw overlay on top of the content. onTouch forwards touches to that overlay
 * without consuming them.
 */
package com.pelrorex;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.pelrorex.Animation.Draw;
import com.pelrorex.Controls.TabView;
import com.pelrorex.Interface.LoadAd;

/**
 * 主界面：底部四个标签（首页、资讯、订单、我的）切换页面，左侧滑出菜单。
 */
public class MainActivity extends FragmentActivity implements TabView.OnTabChangeListener, LoadAd, View.OnTouchListener {

	/**
	 * Static, so it holds the menu of the most recently created MainActivity.
	 */
	public static SlidingMenu mSlidingMenu;
	private TabView tabView;
	private InterstitialAd interstitialAd;
	private Draw draw;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);

		mSlidingMenu = new SlidingMenu(this);
		mSlidingMenu.setMenu(getLayoutInflater().inflate(R.layout.menu_frame, null));
		mSlidingMenu.attachToActivity(this);
		// The menu layout has to be attached before its menu_frame container can take the
		// fragment.
		getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, new MenuFragment()).commit();

		tabView = (TabView) findViewById(R.id.tab);
		tabView.setOnTabChangeListener(this);
		// Called directly because setting the listener does not select a tab, so home is shown at
		// start.
		onTabChange("home");

		// 板球页面的插页广告与触摸反馈（Draw 盖在内容之上）
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
		interstitialAd.loadAd(new AdRequest.Builder().build());
		draw = new Draw(this);
		// Added after setContentView, so Draw sits above all other content and can draw over it.
		addContentView(draw, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public boolean isNetworkConnected() {
		NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, so the null check makes
		// that case count as disconnected.
		return info != null && info.isConnected();
	}

	@Override
	public void addAd(AdView adView) {
		adView.loadAd(new AdRequest.Builder().build());
	}

	public void showAdd() {
		// Does nothing if the ad has not finished loading yet.
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}

	/** 触摸交给 Draw 画反馈（换到它的坐标），事件留给列表，列表照常滚动。 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int[] at = new int[2];
		draw.getLocationOnScreen(at);
		MotionEvent copy = MotionEvent.obtain(event);
		// Converts screen coordinates into Draw's own: a raw touch at (300, 500) over a Draw
		// placed at screen (0, 75) becomes (300, 425).
		copy.setLocation(event.getRawX() - at[0], event.getRawY() - at[1]);
		draw.onTouch(draw, copy);
		// The copy came from MotionEvent.obtain, so it goes back to the pool once Draw is done
		// with it.
		copy.recycle();
		return false;
	}

	@Override
	public void onTabChange(String tag) {
		Fragment fragment = null;
		if ("home".equals(tag)) {
			fragment = new HomeFragment();
		}
		if ("zixun".equals(tag)) {
			fragment = new ZiXunFragment();
		}
		if ("dingdan".equals(tag)) {
			fragment = new DingdanFragment();
		}
		if ("my".equals(tag)) {
			fragment = new MyFragment();
		}
		// An unknown tag leaves fragment null, and the current page stays as it is.
		if (fragment != null) {
			// Each switch builds a new fragment instance; the tag lets the fragment be found later
			// by its tab name.
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content, fragment, tag).commit();
		}
	}
}
