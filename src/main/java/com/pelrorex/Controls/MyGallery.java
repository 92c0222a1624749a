/*
 * A Gallery that steps one picture per swipe. onFling ignores the fling's speed and replays it as
 * a single left or right d-pad key press, which the Gallery handles as one move.
 */
package com.pelrorex.Controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * Gallery that moves one picture per swipe.
 */
@SuppressWarnings("deprecation")
public class MyGallery extends Gallery {

	public MyGallery(Context context) {
		super(context);
	}

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A positive velocityX (a swipe to the right) maps to DPAD_LEFT and anything else, zero
		// included, to DPAD_RIGHT; the KeyEvent argument is passed as null.
		onKeyDown(velocityX > 0 ? KeyEvent.KEYCODE_DPAD_LEFT
				: KeyEvent.KEYCODE_DPAD_RIGHT, null);
		// Returning true marks the fling as consumed.
		return true;
	}
}
