package com.pelrorex.Controls;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The round avatar of the coach screens: the same view as CircleImageView.
 */
public class CircularImage extends CircleImageView {

	public CircularImage(Context context) {
		super(context);
	}

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircularImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
