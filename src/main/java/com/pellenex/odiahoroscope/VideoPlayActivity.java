/*
 * Passes a stream URL from the "url" extra to the video player library's PlayerActivity, titled
 * "Live TV", as soon as this activity is created. On back it finishes and then creates an
 * interstitial ad whose listener refers back to it.
 */
package com.pellenex.odiahoroscope;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.VideoView;

import com.appunite.appunitevideoplayer.PlayerActivity;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class VideoPlayActivity extends AppCompatActivity {
    VideoView videoView;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Built from this activity after finishing has been requested; the object stays usable as
        // a context until it is destroyed.
        final InterstitialAd interstitial = new InterstitialAd(VideoPlayActivity.this, getResources().getString(R.string.fb_fullad));
        interstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void a(com.facebook.ads.Ad arg0) {
                interstitial.b();
            }

            @Override
            public void onError(com.facebook.ads.Ad arg0, com.facebook.ads.AdError arg1) {
            }

            @Override
            public void b(com.facebook.ads.Ad arg0) {
            }

            @Override
            public void c(com.facebook.ads.Ad arg0) {
            }

            @Override
            public void d(com.facebook.ads.Ad arg0) {
            }

            @Override
            public void e(com.facebook.ads.Ad arg0) {
            }
        });
        interstitial.a();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        videoView = findViewById(R.id.video);
        // A missing extra gives null, which is passed on unchanged.
        String url = getIntent().getStringExtra("url");
        startActivity(PlayerActivity.a(this, url, "Live TV"));
    }
}
