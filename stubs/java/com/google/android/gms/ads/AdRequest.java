// Stand-in for Google's AdMob SDK (play-services-ads), an ad service that isn't rebuilt here.
package com.google.android.gms.ads;

/** A request for one ad; the stand-in's ads never load, whatever it asks. */
public final class AdRequest {

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
