/*
 * Second-level list screen. It takes a JSON URL and a user-agent key from the intent, fetches a
 * JSON array of entries and shows them through VideoAdapter, which reads the public items list
 * through its reference to this activity. A top banner ad is set up first. When offline, the retry
 * screen is started and no request is made. The toolbar home button goes through the same back
 * handling as the back key, and onDestroy stops the queue.
 */
package com.pellenex.odiahoroscope.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.pellenex.odiahoroscope.R;
import com.pellenex.odiahoroscope.adapter.Channel;
import com.pellenex.odiahoroscope.adapter.VideoAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoListingActivity extends AppCompatActivity {
    private ListView listView;
    public VideoAdapter adapter;
    /**
     * Read directly by VideoAdapter; filled only by the response handler below.
     */
    public ArrayList<Channel> items = new ArrayList<>();
    Channel currentItem;
    LinearLayout bannerContainer;
    RequestQueue queue;

    
    @Override
	public void onBackPressed() {
	 	 // Back pops one fragment entry only when exactly three are on the fragment back stack, so
	 	 // 3 becomes 2. With any other count, including 0, the default back behaviour runs.
	 	 int count = getFragmentManager().getBackStackEntryCount();

	        if (count == 3) {
	        	getFragmentManager().popBackStack();
	        } else {
	        	super.onBackPressed();
	        }
	}
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_listing);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbar.setTitleTextColor(Color.WHITE);
		toolbar.setTitle("Live TV");
		bannerContainer = (LinearLayout) findViewById(R.id._full);
		AdView adView = new AdView(this, getString(R.string.fb_topbannerlad),
				AdSize.c);
		bannerContainer.addView(adView);
		adView.setAdListener(new AdListener() {

			@Override
			public void a(Ad input) {

			}

			@Override
			public void onError(Ad input, AdError error) {

			}

			@Override
			public void b(Ad ad) {

			}

			@Override
			public void c(Ad ad) {

			}
		});
		adView.a();
		
		// Both extras are set by ChannelAdapter when a channel is tapped; the key is not used for
		// this request but is handed to VideoAdapter.
		final String url_str = getIntent().getStringExtra("live_url");
		final String  key = getIntent().getStringExtra("key");

        listView = (ListView) findViewById(R.id.list_tracks);
	    if (new ConnectivityChecker(this).isConnected()) {
		    final ProgressDialog progressDialog = new ProgressDialog(this);
		    progressDialog.setMessage("Loading...");
		    progressDialog.show();
		    StringRequest request = new StringRequest(Request.Method.GET,url_str ,
		            new Response.Listener<String>() {
		                @Override
		                public void onResponse(String response) {
		                    try {
		                        progressDialog.dismiss();
		                        // Unlike the channel feed, this reply is a bare JSON array with a
		                        // capitalised "Name" key; each object yields a Channel whose
		                        // userAgent stays null.
		                        JSONArray jsonArray = new JSONArray(response);
		                        for (int i = 0; i < jsonArray.length(); i++) {
		                            JSONObject channelObject = jsonArray.getJSONObject(i);
		                            currentItem = new Channel();
		                            currentItem.name=channelObject.getString("Name");
		                            currentItem.url=channelObject.getString("url");
		                            items.add(currentItem);
		                        }
		                        // The key from the intent goes to the adapter, which forwards it
		                        // to the player screen.
		                        adapter = new VideoAdapter(VideoListingActivity.this, key);
		                        listView.setAdapter(adapter);
		                    } catch (JSONException e) {
		                        // On a parse error, entries added before the failure stay in
		                        // items, but no adapter is set, so nothing is shown.
		                        e.printStackTrace();
		                        progressDialog.dismiss();
		                    }
		                }
		            },
		            new Response.ErrorListener() {
		                @Override
		                public void onErrorResponse(VolleyError error) {
		                    // Network errors only close the dialog, leaving the list empty.
		                    progressDialog.dismiss();
		                }
		            }) {
		
		        @Override
		        public Map<String, String> getHeaders() {
		            Map<String, String> headers = new HashMap<>();
		            // Sends a form-encoded content type; getParams below supplies no parameters.
		            headers.put("Content-Type", "application/x-www-form-urlencoded");
		            return headers;
		        }
		
		        @Override
		        protected Map<String, String> getParams() {
		            Map<String, String> params = new HashMap<>();
		            return params;
		        }
		    };
		    queue = Volley.newRequestQueue(getApplicationContext());
		    queue.add(request);
	    } else {
	    	
			Toast.makeText(getApplicationContext(), "Connect your internet, Try again!", Toast.LENGTH_LONG).show();
			Intent i = new Intent(this, InternetActivity.class);
			startActivity(i);
	    }
	}
	
@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Routes the home arrow through onBackPressed, so the fragment back-stack rule above
			// applies to it too.
			onBackPressed();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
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
