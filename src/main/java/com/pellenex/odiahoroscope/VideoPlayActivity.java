package com.pellenex.odiahoroscope;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.VideoView;

import com.appunite.appunitevideoplayer.PlayerActivity;
import com.facebook.ads.j;
import com.facebook.ads.m;

public class VideoPlayActivity extends AppCompatActivity {
    VideoView videoView;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        final j interstitial = new j(VideoPlayActivity.this, getResources().getString(R.string.fb_fullad));
        interstitial.a(new m() {
            @Override
            public void a(com.facebook.ads.a_2 arg0) {
                interstitial.b();
            }

            @Override
            public void a(com.facebook.ads.a_2 arg0, com.facebook.ads.c arg1) {
            }

            @Override
            public void b(com.facebook.ads.a_2 arg0) {
            }

            @Override
            public void c(com.facebook.ads.a_2 arg0) {
            }

            @Override
            public void d(com.facebook.ads.a_2 arg0) {
            }

            @Override
            public void e(com.facebook.ads.a_2 arg0) {
            }
        });
        interstitial.a();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        videoView = findViewById(R.id.video);
        String url = getIntent().getStringExtra("url");
        startActivity(PlayerActivity.a(this, url, "Live TV"));
    }
}
