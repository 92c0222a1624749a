// Stand-in for Google's AdMob SDK (play-services-ads), an ad service that isn't rebuilt here.
package com.google.android.gms.ads;

/** A banner's size; the stand-in's banners show none. */
public final class AdSize {

	public static final AdSize BANNER = new AdSize();
}
