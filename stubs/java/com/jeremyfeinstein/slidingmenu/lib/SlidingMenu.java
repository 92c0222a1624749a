// Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu), which no registry serves.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A side menu behind the activity's content: toggle() slides the content to the right and shows
 * the menu, or slides it back.
 */
public class SlidingMenu extends FrameLayout {

	private View menu;
	private View content;

	public SlidingMenu(Context context) {
		super(context);
	}

	public void setMenu(View menu) {
		this.menu = menu;
		menu.setVisibility(View.GONE);
		addView(menu, 0, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
	}

	/** Moves the activity's content into this view, above the menu. */
	public void attachToActivity(Activity activity) {
		ViewGroup frame = (ViewGroup) activity.findViewById(android.R.id.content);
		content = frame.getChildAt(0);
		frame.removeView(content);
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		frame.addView(this);
	}

	public boolean isMenuShowing() {
		return menu != null && menu.getVisibility() == View.VISIBLE;
	}

	public void toggle() {
		if (isMenuShowing()) {
			menu.setVisibility(View.GONE);
			content.setTranslationX(0);
		} else {
			menu.setVisibility(View.VISIBLE);
			content.setTranslationX(getWidth() * 0.75f);
		}
	}
}
