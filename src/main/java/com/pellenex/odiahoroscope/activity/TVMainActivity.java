/*
 * Main channel screen: on creation it sets up an interstitial and a top banner ad, then fetches
 * the channel list, or starts the retry screen when offline. The fetch is a Volley GET whose JSON
 * reply fills the public channels list. ChannelAdapter reads that list directly through its
 * reference to this activity, and the adapter is attached only after parsing ends. Back opens a
 * confirm dialog with its own banner, and onDestroy stops the queue made by the fetch.
 */
package com.pellenex.odiahoroscope.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.pellenex.odiahoroscope.R;
import com.pellenex.odiahoroscope.adapter.Channel;
import com.pellenex.odiahoroscope.adapter.ChannelAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class TVMainActivity extends AppCompatActivity {

	public ChannelAdapter adapter;
	/**
	 * Read by ChannelAdapter through the activity, so it must be filled before the adapter is set;
	 * each successful load appends to it.
	 */
	public ArrayList<Channel> channels = new ArrayList<Channel>();
	/**
	 * Holds the channel most recently parsed; each loop pass assigns a new object, so list entries
	 * are distinct.
	 */
	Channel currentChannel;
	private ListView listView;
	ImageView shareButton,ratingButton;
	private InterstitialAd interstitialAd;
	RequestQueue queue;
	LinearLayout adLayout;

	private void loadChannels() {

		final ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Loading...");
		progressDialog.show();
		Random rand = new Random();
		// nextInt(50) gives 0 to 49, so n runs from 1 to 50; for example, 7 appends "?n=7", so
		// successive loads usually request a differing URL.
		int n = rand.nextInt(50) + 1;
		String ran = "?n=" + n;
		String url_str = "http://api.example/server_backup/odia_tv.json" + ran;


		StringRequest request = new StringRequest(
				Request.Method.GET, url_str,
		
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// Closed before parsing so the dialog goes away even when the reply is
						// malformed and the catch below swallows the error.
						progressDialog.dismiss();
						try {
							String status;
							JSONObject mainObject = new JSONObject(response);
							status = mainObject.getString("status");
							// One top-level user agent value is copied into every channel, and
							// ChannelAdapter later passes it on as the "key" extra.
							String key = mainObject.getString("useragent");
							// Only a status of exactly "yes" fills the list; any other value
							// leaves the list and adapter unchanged.
							if (status.equals("yes")) {
								progressDialog.dismiss();
								JSONArray jsonArray = mainObject.getJSONArray("channel_list");
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject channelObject = jsonArray.getJSONObject(i);
									currentChannel = new Channel();
									currentChannel.name = channelObject.getString("channel_name");
									currentChannel.url = channelObject.getString("url");
									currentChannel.userAgent = key;
									channels.add(currentChannel);
								}
								// Made after the loop, so the list view sees the full channel
								// count at once.
								adapter = new ChannelAdapter(TVMainActivity.this);
								listView.setAdapter(adapter);
							}

						} catch (Exception e) {
							// Any parse failure, such as a missing key, is only logged and the
							// list stays empty.
							e.printStackTrace();
						}
					}
				},

				new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Network or HTTP errors only close the dialog; no message is shown.
						progressDialog.dismiss();
					}
				})

		{
			@Override
			public Map<String, String> getHeaders() {
				Map<String, String> headers = new HashMap<String, String>();
				// Sends a form-encoded content type, while getParams below supplies no parameters.
				headers.put("Content-Type", "application/x-www-form-urlencoded");
				return headers;
			}

			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				return params;
			}
		};

		// The screen's request queue, stopped when the screen is destroyed.
		queue = Volley.newRequestQueue(getApplicationContext());
		queue.add(request);
	}

	@Override
	public void onBackPressed() {
		// Back no longer leaves directly: the activity finishes only on the yes button, and the no
		// button just closes the dialog.
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.custom);
		dialog.setTitle("Do you want to close this app ?");
		Button dialogButtonYes, dialogButtonNo;
		dialogButtonYes = (Button) dialog.findViewById(R.id.dialogButtonOK);
		dialogButtonNo = (Button) dialog.findViewById(R.id.dialogButtoncancle);
		LinearLayout bannerContainer = (LinearLayout) dialog.findViewById(R.id.banner_full);
		AdView adView = new AdView(TVMainActivity.this, getString(R.string.rect), AdSize.e);
		bannerContainer.addView(adView);
		adView.setAdListener(new AdListener() {
			@Override
			public void a(Ad ad) {
			}

			@Override
			public void onError(Ad ad, AdError adError) {
			}

			@Override
			public void b(Ad ad) {
			}

			@Override
			public void c(Ad ad) {
			}
		});
		adView.a();
		dialogButtonYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
			}
		});

		dialogButtonNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tvmain);
		interstitialAd = new InterstitialAd(TVMainActivity.this,  getString(R.string.fb_fullad));
		interstitialAd.setAdListener(new InterstitialAdListener() {


			@Override
			public void a(Ad arg0) {
				interstitialAd.b();
			}

			@Override
			public void onError(Ad arg0, AdError arg1) {

			}

			@Override
			public void b(Ad arg0) {

			}

			@Override
			public void c(Ad arg0) {

			}

			@Override
			public void d(Ad arg0) {

			}

			@Override
			public void e(Ad arg0) {

			}

		});
		interstitialAd.a();
		shareButton = (ImageView) findViewById(R.id.share);
		adLayout = (LinearLayout) findViewById(R.id._full);
		ratingButton=(ImageView)findViewById(R.id.rating);
		// Must be looked up before loadChannels runs, since the response handler sets its adapter.
		listView = (ListView) findViewById(R.id.list_tracks);
		AdView adView = new AdView(this, getString(R.string.fb_topbannerlad), AdSize.c);
		adLayout.addView(adView);
		adView.setAdListener(new AdListener() {
			@Override
			public void a(Ad ad) {
			}

			@Override
			public void onError(Ad ad, AdError adError) {
			}

			@Override
			public void b(Ad ad) {
			}

			@Override
			public void c(Ad ad) {
			}
		});
		adView.a();

		// Connectivity is checked once, at creation. When offline, the retry screen is started on
		// top without finishing this activity, and queue stays null.
		if (new ConnectivityChecker(this).isConnected()) {
			loadChannels();
		} else {
			Toast.makeText(getApplicationContext(), "Connect your internet, Try again!", Toast.LENGTH_LONG).show();
			Intent i = new Intent(this, InternetActivity.class);
			startActivity(i);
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
