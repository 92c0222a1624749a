/*
 * Callback that JsonParser.getAddFromList calls once for each AdView it finds.
 */
package com.pelrorex.Interface;

import com.google.android.gms.ads.AdView;

public interface ADListenner {
    void ad(AdView adView);
}
