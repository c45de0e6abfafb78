// Stand-in for the ad network's SDK, which is not rebuilt here: no ad is ever loaded or shown.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void d(Ad ad);

    void e(Ad ad);
}
