/*
 * Shows today's reading for one zodiac sign. onCreate reads the sign id, title, image address and
 * language from the launching intent, starts fetchHoroscope, and then sets up the toolbar, the
 * header image and a banner ad. fetchHoroscope sends one GET through Volley while a progress
 * dialog blocks the screen. Its success callback writes the returned HTML text into detailText,
 * which onCreate assigns after the request is queued. The back key and the toolbar's up arrow both
 * open the same confirmation dialog, which carries its own ad, and only its Yes button calls
 * finish. onDestroy stops the queue built by the latest fetch.
 */
package com.pellenex.odiahoroscope;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HoroscopeEnglishDetailsActivity extends AppCompatActivity {
    private Toolbar toolbar;
    /**
     * Receives the reading. Volley delivers the response on the main thread after onCreate
     * returns, and by then onCreate has assigned this field, even though the fetch is queued
     * first.
     */
    TextView detailText;
    /**
     * Only "hindi" and "bengali" are matched. Any other value selects the default path segment.
     */
    String language;
    /**
     * Each fetchHoroscope call replaces this queue, so it holds the queue of the latest request,
     * which onDestroy stops.
     */
    RequestQueue queue;

    /**
     * Builds the URL with lang as a path segment and type_id as a query value. For example, lang
     * "zodiac_hindi" and type_id "3" give the path
     * /zodiac_hindi/mobile_api/today_zodica.php?type_id=3. Neither value is encoded, so both must
     * already be URL-safe.
     */
    public void fetchHoroscope(String type_id,String lang){
        // The dialog cannot be cancelled by the back key or, after the next line, by an outside
        // touch, so the user waits until the success or error callback dismisses it.
        final ProgressDialog progressDialog=ProgressDialog.show(this,"","Please wait...",false,false);
        progressDialog.setCanceledOnTouchOutside(false);

        StringRequest request= new StringRequest(Request.Method.GET, "http://zodiac-api.example/"+lang+"/mobile_api/today_zodica.php?type_id="+type_id, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is dismissed before parsing, so it closes whatever the body turns out
                // to hold.
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Any status other than 1 shows the toast and leaves the text unchanged, as
                    // does a malformed body or a missing "status" key.
                    if (jsonObject.getInt("status") == 1) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Each element overwrites the text, so with several entries the last one's
                        // "today" value is what stays shown, and an empty array leaves the text
                        // unchanged.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject firstObject = jsonArray.getJSONObject(i);
                            String zodicaType = firstObject.getString("today");
                            // Html.fromHtml turns tags in the "today" string into styled text, so
                            // markup in the reply renders rather than showing literally.
                            detailText.setText(Html.fromHtml(zodicaType));


                        }
                    } else {
                        Toast.makeText(HoroscopeEnglishDetailsActivity.this, "No Data Found", Toast.LENGTH_SHORT).show();
                    }


                } catch (JSONException e) {
                    // A missing "data" or "today" key also lands here. Text already set from an
                    // earlier element of the array stays on screen.
                    e.printStackTrace();
                    Toast.makeText(HoroscopeEnglishDetailsActivity.this, "No Data Found", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures and the timeout only close the dialog. No message is shown and
                // detailText keeps whatever it held.
                progressDialog.dismiss();
            }
        });
        int socketTimeout = 30000;
        // Allows 30 000 ms per attempt with 0 retries and a backoff multiplier of 1, so there is a
        // single try, and it reaches onErrorResponse after about 30 seconds without an answer.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1f);

        request.setRetryPolicy(policy);
        // The screen's request queue, stopped when the screen is destroyed.
        queue = Volley.newRequestQueue(getApplicationContext());
        queue.add(request);



    }




    /**
     * super.onBackPressed is never called, so the back key only opens the confirmation dialog, and
     * the activity ends only through the dialog's Yes button.
     */
    @Override
    public void onBackPressed() {
        final Dialog dialog=new Dialog(this);
        // The custom layout must contain dialogButtonOK, dialogButtoncancle and banner_full. If
        // one is missing, findViewById returns null and the calls below throw.
        dialog.setContentView(R.layout.custom);

        dialog.setTitle("Do you want to close this app ?");
        Button dialogButtonYes = (Button) dialog.findViewById(R.id.dialogButtonOK);
        Button dialogButtonNo = (Button) dialog.findViewById(R.id.dialogButtoncancle);
        LinearLayout banner_full = (LinearLayout) dialog.findViewById(R.id.banner_full);

        // A new ad view is created each time the dialog opens, and it lives only inside that
        // dialog's banner_full container.
        AdView adView = new AdView(HoroscopeEnglishDetailsActivity.this, getResources().getString(R.string.rect_add), AdSize.e);
        banner_full.addView(adView);
        // All four callbacks have empty bodies, so ad events, errors included, change nothing on
        // screen.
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
        // if button is clicked, close the custom dialog
        dialogButtonYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

                // The dialog is dismissed before finish so that its window does not outlive the
                // activity that owns it.
                finish();
            }
        });
        dialogButtonNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No closes only the dialog, and the screen stays open.
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_horoscope_details);

        Intent intent = getIntent();
        // Passed on unchanged as the type_id query value.
        final String cat_id = intent.getStringExtra("cat_id");
        String cat_title = intent.getStringExtra("cat_title");
        String cat_img = intent.getStringExtra("cat_img");

        // The intent must carry a "language" extra, because equals is called on it directly below.
        language=getIntent().getStringExtra("language");

        // Maps the language to the API path segment: "hindi" to zodiac_hindi, "bengali" to
        // zodiac_bengali, and anything else to zodiac.
        if(language.equals("hindi")) {
            fetchHoroscope(cat_id,"zodiac_hindi");
        } else if(language.equals("bengali")) {
            fetchHoroscope(cat_id,"zodiac_bengali");
        } else {
            fetchHoroscope(cat_id, "zodiac");
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(cat_title);
        ImageView imageView = (ImageView) findViewById(R.id.image);
        detailText = (TextView) findViewById(R.id.detail);
        // Both listener methods return false, which lets Glide carry on with its normal handling
        // and put the loaded image, or its failure result, into imageView.
        Glide.with(getApplicationContext()).load(cat_img).listener(new RequestListener<String, GlideDrawable>() {

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                return false;
            }
        }).into(imageView);

        // This banner sits under the content and is built with the application context, unlike the
        // dialog ads, which use the activity.
        AdView adView = new AdView(getApplicationContext(), getResources().getString(R.string.rect_add), AdSize.e);
        LinearLayout banner_container = (LinearLayout) findViewById(R.id.banner_container);
        banner_container.addView(adView);
        // The listener bodies are empty, so a failed banner leaves banner_container as it was.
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
        // The up arrow runs the same confirmation flow as onBackPressed, rebuilt in full here, so
        // a change to one has to be copied to the other.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Dialog dialog=new Dialog(HoroscopeEnglishDetailsActivity.this);
                dialog.setContentView(R.layout.custom);

                dialog.setTitle("Do you want to close this app ?");
                Button dialogButtonYes = (Button) dialog.findViewById(R.id.dialogButtonOK);
                Button dialogButtonNo = (Button) dialog.findViewById(R.id.dialogButtoncancle);
                LinearLayout banner_full = (LinearLayout) dialog.findViewById(R.id.banner_full);

                // Like the back-key dialog, this one gets a fresh ad view each time it opens.
                AdView adView = new AdView(HoroscopeEnglishDetailsActivity.this, getResources().getString(R.string.rect_add), AdSize.e);
                banner_full.addView(adView);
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
                // if button is clicked, close the custom dialog
                dialogButtonYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();

                        // Yes ends the activity after closing the dialog, as in onBackPressed.
                        finish();
                    }
                });
                dialogButtonNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // No closes only the dialog.
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue from the latest fetch, ending its dispatcher threads once the screen is
        // gone.
        queue.stop();
    }
}
