/*
 * The home screen for choosing a language: buttons for Odia, English, Hindi and Bengali, a news
 * panel, and two TV buttons that start hidden. When the device is online at creation, a Volley GET
 * reads a status flag from a JSON config and reveals one of the TV buttons; when offline it shows
 * a toast and opens InternetActivity instead. Each language click checks connectivity again
 * through networkUtil; English, Hindi and Bengali all open EnglishActivity with a "lang" extra,
 * while Odia opens MainActivity. The queue is created only on the online path and stopped in
 * onDestroy.
 */
package com.pellenex.odiahoroscope;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pellenex.odiahoroscope.activity.ConnectivityChecker;
import com.pellenex.odiahoroscope.activity.InternetActivity;
import com.pellenex.odiahoroscope.activity.TVMainActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SelectLangActivity extends AppCompatActivity {
    Button odiaButton, englishButton,hindiButton,bengaliButton,tvButton,oriTvButton;
    LinearLayout newsLayout;
    /**
     * Used for the checks made at click time; the check at creation builds a separate checker.
     */
    private ConnectivityChecker networkUtil;
    RequestQueue queue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the layout extend under the status bar while keeping its insets stable.
        getWindow().getDecorView().setSystemUiVisibility(android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE | android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setContentView(R.layout.activity_select_lang);
        odiaButton = (Button) findViewById(R.id.odia);
        englishButton = (Button) findViewById(R.id.english);
        hindiButton = (Button) findViewById(R.id.hindi);
        bengaliButton = (Button) findViewById(R.id.bengali);
        tvButton = (Button) findViewById(R.id.tv);
        // Stays hidden unless the config response says otherwise.
        tvButton.setVisibility(View.GONE);
        oriTvButton = (Button) findViewById(R.id.ori_tv);
        oriTvButton.setVisibility(View.GONE);
        newsLayout = (LinearLayout) findViewById(R.id.news);
        newsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opened with no extras, whatever the connection state.
                Intent in = new Intent(getApplicationContext(), NewsAppActivity.class);
                startActivity(in);
            }
        });
        networkUtil = new ConnectivityChecker(SelectLangActivity.this);
        if (new ConnectivityChecker(this).isConnected()) {
            final String PWG_TV_CONFIG = "https://updates.example/version/odia_tv_status.json";
            StringRequest request = new StringRequest(Request.Method.GET, PWG_TV_CONFIG,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jobj = new JSONObject(response);
                                // getString throws if status is absent or the body is not an
                                // object; the catch then logs and leaves both TV buttons hidden.
                                String status = jobj.getString("status");
                                // The server's status decides which TV entry is shown
                                if (status.equals("no")) {
                                    // Only the exact string "no" reaches this branch; any other
                                    // value shows tvButton, whose click listener is set later in
                                    // onCreate.
                                    oriTvButton.setVisibility(View.VISIBLE);
                                    oriTvButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent in = new Intent(SelectLangActivity.this, TVMainActivity.class);
                                            startActivity(in);
                                        }
                                    });
                                } else {
                                    oriTvButton.setVisibility(View.GONE);
                                    tvButton.setVisibility(View.VISIBLE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    },

                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    }) {
                @Override
                public Map<String, String> getHeaders() {
                    HashMap<String, String> map = new HashMap<>();
                    //add headers <key,value>
                    map.put("Content-Type", "application/x-www-form-urlencoded");
                    return map;
                }
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    return params;
                }
            };
            // Built on the application context, so the queue holds no reference to this activity.
            queue = Volley.newRequestQueue(getApplicationContext());
            queue.add(request);
        } else {
            Toast.makeText(getApplicationContext(), "Connect your internet, Try again!", Toast.LENGTH_LONG).show();
            // This activity stays underneath, and the listeners below are still set.
            Intent in = new Intent(SelectLangActivity.this, InternetActivity.class);
            startActivity(in);

        }
        // Set whatever the config says, but it can only be tapped once the response has made the
        // button visible.
        tvButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(networkUtil.isConnected()){
                    com.c.a.c.a(SelectLangActivity.this).a(SelectLangActivity.this, com.c.a.h.IMMEDIATELY, "https://updates.example/version/odiahoroscope.json");
                    Intent MainIntent = new Intent(SelectLangActivity.this, LoveActivity.class);
                    startActivity(MainIntent);
                }else{
                    // Every snackbar here anchors on the Odia button; when offline, only this TV
                    // button also opens InternetActivity.
                    Snackbar.make(findViewById(R.id.odia), "Check your internet connection", Snackbar.LENGTH_LONG).show();
                    Intent MainIntent = new Intent(SelectLangActivity.this, InternetActivity.class);
                    startActivity(MainIntent);
                }

            }
        });
        englishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(networkUtil.isConnected()){
                    Intent MainIntent = new Intent(SelectLangActivity.this, EnglishActivity.class);
                    // putExtra returns the same intent, so "lang" is attached; the three non-Odia
                    // buttons differ only in this value.
                    startActivity(MainIntent.putExtra("lang","english"));
                }else{
                    Snackbar.make(findViewById(R.id.odia), "Check your internet connection", Snackbar.LENGTH_LONG).show();
                }

            }
        });
        hindiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(networkUtil.isConnected()){
                    Intent MainIntent = new Intent(SelectLangActivity.this, EnglishActivity.class);
                    startActivity(MainIntent.putExtra("lang","hindi"));
                }else{
                    Snackbar.make(findViewById(R.id.odia), "Check your internet connection", Snackbar.LENGTH_LONG).show();
                }

            }
        });
        bengaliButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(networkUtil.isConnected()){
                    Intent MainIntent = new Intent(SelectLangActivity.this, EnglishActivity.class);
                    startActivity(MainIntent.putExtra("lang","bengali"));
                }else{
                    Snackbar.make(findViewById(R.id.odia), "Check your internet connection", Snackbar.LENGTH_LONG).show();
                }

            }
        });
        odiaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(networkUtil.isConnected()){
                    Intent MainIntent = new Intent(SelectLangActivity.this, MainActivity.class);
                    startActivity(MainIntent);
                }else{
                    Snackbar.make(findViewById(R.id.odia), "Check your internet connection", Snackbar.LENGTH_LONG).show();
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // No queue was made when the screen opened offline
        if (queue != null) {
            queue.stop();
        }
    }
}
