/*
 * Renders one sign's horoscope entirely from the launching intent, and fetches nothing but the
 * picture. The title and content extras are parsed as HTML, so their markup shows as styled text.
 * Glide loads the image extra. The up arrow only finishes the screen.
 */
package com.pellenex.odiahoroscope;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * Shows one Odia sign's horoscope: the "title", "images" and "content" extras from HoroscopeAdapter.
 */
public class HoroscopeDetailsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_horoscope_details);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // fromHtml turns markup into styled text; a title of "<b>x</b>", for example, shows x in
        // bold.
        toolbar.setTitle(Html.fromHtml(getIntent().getStringExtra("title")));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ImageView imageView = (ImageView) findViewById(R.id.image);
        // The load uses the application context, so Glide ties it to the application's lifecycle
        // rather than to this activity's.
        Glide.with(getApplicationContext()).load(getIntent().getStringExtra("images")).into(imageView);
        TextView detailText = (TextView) findViewById(R.id.detail);
        detailText.setText(Html.fromHtml(getIntent().getStringExtra("content")));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
