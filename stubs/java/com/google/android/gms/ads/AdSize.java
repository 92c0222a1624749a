// Stand-in for Google's AdMob SDK (play-services-ads), an ad service that isn't rebuilt here.
package com.google.android.gms.ads;

/** A banner's size in dp. */
public final class AdSize {

	public static final AdSize BANNER = new AdSize(320, 50);

	private final int width;
	private final int height;

	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
