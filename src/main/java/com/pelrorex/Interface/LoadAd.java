/*
 * Callback contract that takes an AdView through its one addAd method.
 */
package com.pelrorex.Interface;

import com.google.android.gms.ads.AdView;

public interface LoadAd {
     void addAd(AdView adView);
}
