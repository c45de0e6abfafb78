/*
 * Only attaches HomeFragment as the whole content view.
 */
package com.pellenex.odiahoroscope;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Odia horoscope screen: hosts HomeFragment.
 */
public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation; after a recreation the fragment manager restores the existing
        // fragment instead.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new HomeFragment()).commit();
        }
    }
}
