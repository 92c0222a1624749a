/*
 * Builds the ImageViews of banner carousels: each view fills its parent, crops to its center and
 * is handed to one ImageLoader, which loads the picture at the given URL into it.
 */
package com.pelrorex.Controls;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelrorex.util.ImageLoader;

/**
 * Makes the ImageViews of the banner carousels.
 */
public class ViewFactory {

	/**
	 * Created once per factory, so every view this factory makes goes through the same loader.
	 */
	private final ImageLoader imageLoader;

	public ViewFactory(Context context) {
		imageLoader = new ImageLoader(context);
	}

	public ImageView getImageView(Context context, String url) {
		ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageLoader.DisplayImage(url, imageView);
		return imageView;
	}
}
