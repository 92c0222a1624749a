package com.pelrorex.Controls;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The banner gallery of the news list: one picture per swipe, as MyGallery.
 */
public class GuideGallery extends MyGallery {

	public GuideGallery(Context context) {
		super(context);
	}

	public GuideGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GuideGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
