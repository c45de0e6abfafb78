/*
 * Lists the sign categories for the language named by the "lang" extra, three to a row. The extra
 * picks the path segment of the category endpoint. A GET with a string reply is parsed into one
 * map per sign. The filled list goes to CategoryAdapter together with the language, so the screens
 * it opens know which path to use. A non-cancellable progress dialog runs from the start of the
 * request until either listener fires, and onDestroy stops this screen's own request queue.
 */
package com.pellenex.odiahoroscope;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the signs for the "lang" extra (english, hindi or bengali) in a grid of three.
 */
public class EnglishActivity extends AppCompatActivity {
    /**
     * One map per sign, with the keys cat_id, cat_name and cat_img; this class only adds to it, on
     * a successful reply.
     */
    ArrayList<HashMap<String, String>> items = new ArrayList<>();
    RecyclerView recyclerView;
    RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_app);
        // Final so the listener can pass it to CategoryAdapter; it must be present, since equals
        // is called on it below.
        final String lang = getIntent().getStringExtra("lang");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addItemDecoration(new MarginDecoration(this, R.dimen.item_offset));

        // The same path segment per language as HoroscopeEnglishDetailsActivity
        String path = "zodiac";
        // Any value other than hindi or bengali, english included, keeps the default segment; for
        // example, "english" fetches the zodiac path.
        if (lang.equals("hindi")) {
            path = "zodiac_hindi";
        } else if (lang.equals("bengali")) {
            path = "zodiac_bengali";
        }
        final ProgressDialog progressDialog = ProgressDialog.show(this, "", "Please wait...", false, false);
        StringRequest request = new StringRequest(Request.Method.GET, "http://zodiac-api.example/" + path + "/mobile_api/category.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A status of 1 is the only success; a status of 0, for example, shows the
                    // toast and leaves the grid without an adapter.
                    if (jsonObject.getInt("status") == 1) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // A sign missing any of the three keys throws and leaves the loop before
                        // setAdapter, so one bad entry leaves the whole grid empty.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject sign = jsonArray.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<>();
                            map.put("cat_id", sign.getString("cat_id"));
                            map.put("cat_name", sign.getString("cat_name"));
                            map.put("cat_img", sign.getString("cat_img"));
                            items.add(map);
                        }
                        // The adapter is set only after the whole array has parsed, which is why
                        // the grid fills in one step.
                        recyclerView.setAdapter(new CategoryAdapter(EnglishActivity.this, items, lang));
                    } else {
                        Toast.makeText(EnglishActivity.this, "No Data Found", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error the dialog closes; no message is shown and no retry is made.
                progressDialog.dismiss();
            }
        });
        // The queue is built on the application context rather than on this activity.
        queue = Volley.newRequestQueue(getApplicationContext());
        queue.add(request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Halts the queue's dispatcher threads when the screen goes away.
        queue.stop();
    }
}
