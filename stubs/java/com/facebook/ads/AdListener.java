// Stand-in for the ad network's SDK, which is not rebuilt here: no ad is ever loaded or shown.
package com.facebook.ads;

public interface AdListener {
    void a(Ad ad);

    void onError(Ad ad, AdError adError);

    void b(Ad ad);

    void c(Ad ad);
}
