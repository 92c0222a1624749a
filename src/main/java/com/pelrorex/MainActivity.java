package com.pelrorex;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.pelrorex.Controls.TabView;

/**
 * 主界面：底部四个标签（首页、资讯、订单、我的）切换页面，左侧滑出菜单。
 */
public class MainActivity extends FragmentActivity implements TabView.OnTabChangeListener {

	public static SlidingMenu mSlidingMenu;
	private TabView tabView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);

		mSlidingMenu = new SlidingMenu(this);
		mSlidingMenu.setMenu(getLayoutInflater().inflate(R.layout.menu_frame, null));
		mSlidingMenu.attachToActivity(this);
		getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, new MenuFragment()).commit();

		tabView = (TabView) findViewById(R.id.tab);
		tabView.setOnTabChangeListener(this);
		onTabChange("home");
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
		if (fragment != null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content, fragment, tag).commit();
		}
	}
}
