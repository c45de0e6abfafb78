/*
 * Lists live TV channels as tappable rows and opens the chosen one in VideoPlayActivity. onCreate
 * sets up the toolbar, binds eleven row layouts with the activity itself as their shared click
 * listener, and fills five banner containers with one ad view each. onClick compares the tapped
 * view's id against the eleven row ids and passes the matching stream address to the player as the
 * "url" extra. The toolbar's up arrow finishes the activity directly, with no confirmation.
 */
package com.pellenex.odiahoroscope;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public class LoveActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * The row views are held as fields, but onClick tells them apart by view id, not by these
     * references.
     */
    LinearLayout alankarLayout,ddOdiaLayout,kalingaTvLayout,kanakLayout,newsWorldLayout,otvLayout,prathnaLayout,tarangLayout,tarangTvLayout,zeeKalingaLayout,zeeSarthakLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_love);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Live Odia TV");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled( true );
        // Every id here must exist in activity_love. A missing one gives null, and the
        // setOnClickListener calls below then throw.
        alankarLayout=(LinearLayout)findViewById(R.id.alankar);
        ddOdiaLayout=(LinearLayout)findViewById(R.id.dd_odia);
        kalingaTvLayout=(LinearLayout)findViewById(R.id.kalinga_tv);
        kanakLayout=(LinearLayout)findViewById(R.id.kanak);
        newsWorldLayout=(LinearLayout)findViewById(R.id.news_world);
        otvLayout=(LinearLayout)findViewById(R.id.otv);
        prathnaLayout=(LinearLayout)findViewById(R.id.prathna);
        tarangLayout=(LinearLayout)findViewById(R.id.tarang);
        tarangTvLayout=(LinearLayout)findViewById(R.id.tarang_tv);
        zeeKalingaLayout=(LinearLayout)findViewById(R.id.zee_kalinga);
        zeeSarthakLayout=(LinearLayout)findViewById(R.id.zee_sarthak);

        // One listener serves all rows, so a row added here also needs its own branch in onClick,
        // or tapping it does nothing.
        alankarLayout.setOnClickListener(this);
        ddOdiaLayout.setOnClickListener(this);
        kalingaTvLayout.setOnClickListener(this);
        kanakLayout.setOnClickListener(this);
        newsWorldLayout.setOnClickListener(this);
        otvLayout.setOnClickListener(this);
        prathnaLayout.setOnClickListener(this);
        tarangLayout.setOnClickListener(this);
        tarangTvLayout.setOnClickListener(this);
        zeeKalingaLayout.setOnClickListener(this);
        zeeSarthakLayout.setOnClickListener(this);

        // First of five banners. All five use the same placement string from rect_add and the
        // application context, and each goes into its own container, banner_container_1 to
        // banner_container_5.
        AdView adView = new AdView(getApplicationContext(), getResources().getString(R.string.rect_add), AdSize.e);
        LinearLayout banner_container= (LinearLayout) findViewById(R.id.banner_container_1);
        banner_container.addView(adView);
        // Every listener method is empty, so the screen does not react to ad events, and a failing
        // banner leaves its container as it was.
        adView.setAdListener(new AdListener() {
            @Override
            public void a(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Code to be executed when an ad request fails.
            }

            @Override
            public void b(Ad ad) {
            }

            @Override
            public void c(Ad ad) {
            }
        });
        adView.a();

        // The second banner repeats the same setup in banner_container_2 with its own ad view and
        // listener.
        AdView adView1 = new AdView(getApplicationContext(), getResources().getString(R.string.rect_add), AdSize.e);
        LinearLayout banner_container1= (LinearLayout) findViewById(R.id.banner_container_2);
        banner_container1.addView(adView1);
        adView1.setAdListener(new AdListener() {
            @Override
            public void a(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Code to be executed when an ad request fails.
            }

            @Override
            public void b(Ad ad) {
            }

            @Override
            public void c(Ad ad) {
            }
        });
        adView1.a();

        // The third banner goes into banner_container_3 with the same empty listener.
        AdView adView2 = new AdView(getApplicationContext(), getResources().getString(R.string.rect_add), AdSize.e);
        LinearLayout banner_container2= (LinearLayout) findViewById(R.id.banner_container_3);
        banner_container2.addView(adView2);
        adView2.setAdListener(new AdListener() {
            @Override
            public void a(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Code to be executed when an ad request fails.
            }

            @Override
            public void b(Ad ad) {
            }

            @Override
            public void c(Ad ad) {
            }
        });
        adView2.a();

        // The fourth banner goes into banner_container_4. Each container holds exactly one ad
        // view.
        AdView adView3 = new AdView(getApplicationContext(), getResources().getString(R.string.rect_add), AdSize.e);
        LinearLayout banner_container3= (LinearLayout) findViewById(R.id.banner_container_4);
        banner_container3.addView(adView3);
        adView3.setAdListener(new AdListener() {
            @Override
            public void a(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Code to be executed when an ad request fails.
            }

            @Override
            public void b(Ad ad) {
            }

            @Override
            public void c(Ad ad) {
            }
        });
        adView3.a();

        // The fifth and last banner goes into banner_container_5.
        AdView adView4 = new AdView(getApplicationContext(), getResources().getString(R.string.rect_add), AdSize.e);
        LinearLayout banner_container4= (LinearLayout) findViewById(R.id.banner_container_5);
        banner_container4.addView(adView4);
        adView4.setAdListener(new AdListener() {
            @Override
            public void a(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Code to be executed when an ad request fails.
            }

            @Override
            public void b(Ad ad) {
            }

            @Override
            public void c(Ad ad) {
            }
        });
        adView4.a();


        // The up arrow ends the activity at once. No dialog is shown on this screen.
        toolbar.setNavigationOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        } );
    }

    /**
     * Handles taps on the eleven rows. A view id with no matching branch starts nothing.
     */
    @Override
    public void onClick(View v) {
        // The ids are compared in an if/else chain, so the order of the branches does not matter
        // as long as each row id appears once.
        int i=v.getId();
        if (i==R.id.alankar){
            // Each branch builds an explicit intent for VideoPlayActivity and passes a fixed .m3u8
            // playlist address under the key "url". It is started from this activity, so no
            // new-task flag is needed even though the intent uses the application context.
            Intent intent=new Intent(getApplicationContext(),VideoPlayActivity.class);
            intent.putExtra("url","http://cshms3.airtel.tv/wh7f454c46tw4163224253_611767333/PLTV/88888888/224/3221226042/01.m3u8");
            startActivity(intent);
        }
        else if (i==R.id.dd_odia){

            // Same three steps as the first branch, with a different address.
            Intent intent=new Intent(getApplicationContext(),VideoPlayActivity.class);
            intent.putExtra("url","http://mhms9.airtel.tv/wh7f454c46tw4163224253_611767333/PLTV/88888888/224/3221226302/01.m3u8");
            startActivity(intent);
        }
        else if (i==R.id.kalinga_tv){
            Intent intent=new Intent(getApplicationContext(),VideoPlayActivity.class);
            intent.putExtra("url","http://cshms3.airtel.tv/wh7f454c46tw4163224253_611767333/PLTV/88888888/224/3221226016/01.m3u8");
            startActivity(intent);
        }
        else if (i==R.id.kanak){
            Intent intent=new Intent(getApplicationContext(),VideoPlayActivity.class);
            // Each address is a single literal, so changing a channel means replacing the whole
            // string in its branch.
            intent.putExtra("url","http://mhms9.airtel.tv/wh7f454c46taw1033387593_346937752/PLTV/88888888/224/3221226224/01.m3u8");
            startActivity(intent);
        }
        else if (i==R.id.news_world){
            Intent intent=new Intent(getApplicationContext(),VideoPlayActivity.class);
            intent.putExtra("url","http://cshms3.airtel.tv/wh7f454c46tw4163224253_611767333/PLTV/88888888/224/3221226034/01.m3u8");
            startActivity(intent);
        }
        else if (i==R.id.otv){
            Intent intent=new Intent(getApplicationContext(),VideoPlayActivity.class);
            intent.putExtra("url","http://cshms3.airtel.tv/wh7f454c46tw4163224253_611767333/PLTV/88888888/224/3221226024/01.m3u8");
            startActivity(intent);
        }
        else if (i==R.id.prathna){
            Intent intent=new Intent(getApplicationContext(),VideoPlayActivity.class);
            intent.putExtra("url","http://cshms3.airtel.tv/wh7f454c46tw4163224253_611767333/PLTV/88888888/224/3221226033/01.m3u8");
            startActivity(intent);
        }
        else if (i==R.id.tarang){
            Intent intent=new Intent(getApplicationContext(),VideoPlayActivity.class);
            intent.putExtra("url","http://cshms3.airtel.tv/wh7f454c46tw4163224253_611767333/PLTV/88888888/224/3221226023/01.m3u8");
            startActivity(intent);
        }
        else if (i==R.id.tarang_tv){
            Intent intent=new Intent(getApplicationContext(),VideoPlayActivity.class);
            intent.putExtra("url","http://cshms3.airtel.tv/wh7f454c46tw4163224253_611767333/PLTV/88888888/224/3221226032/01.m3u8");
            startActivity(intent);
        }
        else if (i==R.id.zee_kalinga){
              Intent intent=new Intent(getApplicationContext(),VideoPlayActivity.class);
              // Like every branch, this one hands over only the address, with no channel name or
              // title.
              intent.putExtra("url","http://cshms3.airtel.tv/wh7f454c46tw4163224253_611767333/PLTV/88888888/224/3221225937/01.m3u8");
            startActivity(intent);
        }
        else if (i==R.id.zee_sarthak){
            Intent intent=new Intent(getApplicationContext(),VideoPlayActivity.class);
            // Last branch. If no branch matches, no activity is started.
            intent.putExtra("url","http://cshms3.airtel.tv/wh7f454c46tw4163224253_611767333/PLTV/88888888/224/3221226107/01.m3u8");
            startActivity(intent);
        }

    }
}
