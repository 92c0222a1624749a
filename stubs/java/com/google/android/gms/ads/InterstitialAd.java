// Stand-in for Google's AdMob SDK (play-services-ads), an ad service that isn't rebuilt here.
package com.google.android.gms.ads;

import android.content.Context;

/** A full-screen ad. No ad service can be reached from here, so none ever loads. */
public final class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
