// Stand-in for the ad network's SDK, which is not rebuilt here: loading and showing do nothing,
// so no ad is ever there.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
    }

    public void a() {
    }

    public void b() {
    }
}
