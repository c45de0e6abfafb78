/*
 * Shows a news feed in a RecyclerView, paging through a JSON POST endpoint ten items at a time.
 * loadPosts takes its offset from the size of posts, appends each returned item as a map of
 * postId, metaValue and title, and passes the whole list to the adapter. On any Volley error it
 * schedules the same load again after a growing delay. onCreate shows an interstitial ad, queues
 * the first load, and then builds the list, adapter and scroll listener. The listener's onLoadMore
 * fetches the next batch only when mobile data or Wi-Fi reports connected. The first load creates
 * the shared queue, and onDestroy stops it.
 */
package com.pellenex.odiahoroscope;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsAppActivity extends AppCompatActivity {
    /**
     * Every loaded item in order. Its size is the next request's offset, so items must only ever
     * be appended.
     */
    ArrayList<HashMap<String, String>> posts;
    /**
     * Used only for the first load. The offset never depends on it.
     */
    int page = 1;
    RecyclerView recyclerView;
    NewsAdapter adapter;
    /**
     * Holds the result of the latest connectivity check in onLoadMore.
     */
    boolean connected;
    RequestQueue queue;
    /**
     * Delay in milliseconds before the next retry. Any successful response resets it to 1000.
     */
    long retryDelay = 1000;

    /**
     * pageNumber is only carried into the retry. What is fetched depends on posts.size().
     */
    private void loadPosts(final int pageNumber) {

        int start = 0;
        try{
            // posts is still null when onCreate makes the first call, so the catch leaves start at
            // 0.
            start = posts.size();
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            JSONObject parms = new JSONObject();
            // For example, after two full batches posts holds 20 maps, so start is 20 and the
            // server is asked for items 21 to 30.
            parms.put("start", start);
            // limit is sent as the string "10", while start and categoryType are sent as numbers.
            parms.put("limit", "10");
            parms.put("sort", "postDate");
            parms.put("direction", "DESC");
            parms.put("categoryType", 3);

            if (queue == null) {
                queue = Volley.newRequestQueue(this);
            }

            queue.add(new JsonObjectRequest(Request.Method.POST, "http://m.odishareporter.in:11002/postHistory", parms, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    retryDelay = 1000;
                    try {
                        // errorMessage must equal this literal exactly, spelling included. Any
                        // other value shows the toast and adds nothing.
                        if (response.getString("errorMessage").equals("Sucessful")) {
                            JSONArray dataList = response.getJSONArray("dataList");
                            for (int i = 0; i < dataList.length(); i++) {
                                JSONObject jobject = dataList.getJSONObject(i);
                                String title = jobject.getString("postTitle");
                                // guid is read and discarded, but a missing guid throws like any
                                // missing key. Maps added earlier in the batch then stay in posts,
                                // but setItems is skipped.
                                jobject.getString("guid");
                                String metaValue = jobject.getString("metaValue");
                                String postId = jobject.getString("postId");
                                HashMap<String, String> map = new HashMap<>();
                                map.put("postId", postId);
                                map.put("metaValue", metaValue);
                                map.put("title", title);

                                posts.add(map);


                            }

                            // The full list, not just the new batch, goes to the adapter each
                            // time.
                            adapter.setItems(posts);
                        } else {
                            Toast.makeText(NewsAppActivity.this, "Try Again!", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Any error issues the same load again, after a pause that doubles with each
                    // error in a row, up to a minute, while the screen is open.
                    if (!isFinishing()) {
                        // The retry is posted on the list view, so it runs on the main thread.
                        recyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadPosts(pageNumber);
                            }
                        }, retryDelay);
                        // The current delay is used before it doubles, so errors in a row wait 1
                        // s, 2 s, 4 s, 8 s, 16 s and 32 s, then 60 s each.
                        retryDelay = Math.min(retryDelay * 2, 60000);
                    }
                }
            }));

        }
        catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_app);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Odia News");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled( true );

        // The interstitial is set up as the screen opens. Every listener body is empty except a,
        // which calls b on the same ad.
        final InterstitialAd interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_fullad));

        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void c(Ad ad) {

            }

            @Override
            public void a(Ad ad) {
                interstitialAd.b();
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void b(Ad ad) {

            }

            @Override
            public void d(Ad ad) {

            }

            @Override
            public void e(Ad ad) {

            }
        });

        interstitialAd.a();


        // The first load is queued before posts, adapter and recyclerView exist. Volley delivers
        // its callbacks on the main thread, so they run only after onCreate has set these fields.
        loadPosts(page);
        recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new DividerDecoration(NewsAppActivity.this));
        posts=new ArrayList<>();
        adapter = new NewsAdapter(getApplicationContext(), posts);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new EndlessScrollListener(manager){
            @Override
            public void onLoadMore(final int page) {
                ConnectivityManager conMgr = (ConnectivityManager) getApplicationContext()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);

                // Either network type may be absent on the device
                NetworkInfo mobileInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // Only mobile and Wi-Fi are checked, so a device online through any other network
                // type counts as offline and loads nothing.
                if ((mobileInfo != null && mobileInfo.getState()
                        == NetworkInfo.State.CONNECTED)
                        || (wifiInfo != null && wifiInfo.getState()
                        == NetworkInfo.State.CONNECTED)) {
                    connected=true;

                } else {
                    connected=false;
                }


                // When offline the load is skipped with no retry. Scrolling again is what triggers
                // the next check.
                if (connected){
                    loadPosts(page);

                }

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up/Home ends the activity. Other items fall through to the default handling.
                finish();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shared queue created by the first loadPosts call.
        queue.stop();
    }
}
