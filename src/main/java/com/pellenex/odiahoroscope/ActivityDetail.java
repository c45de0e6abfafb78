/*
 * Fetches and shows the body of one news post. The toolbar title and header picture come straight
 * from the launching intent's extras. The body text comes from a POST of the "postId" extra and is
 * rendered as HTML when the reply arrives. A blocking progress dialog covers the screen from the
 * request until either listener dismisses it. The request queue is created per screen and kept in
 * a field so onDestroy can stop it.
 */
package com.pellenex.odiahoroscope;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One news post: the "title" and "metaValue" picture from NewsAdapter, and the text loaded by
 * "postId".
 */
public class ActivityDetail extends AppCompatActivity {
    /**
     * Kept as a field so the response listener, which runs later on the main thread, can write the
     * post body into it.
     */
    TextView detailText;
    /**
     * Kept so onDestroy can stop the queue this screen created.
     */
    RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_horoscope_details);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getIntent().getStringExtra("title"));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImageView imageView = (ImageView) findViewById(R.id.image);
        // Picasso shows the news drawable while the picture loads and again if loading fails, so
        // the header still has a drawable when the extra's picture cannot be fetched.
        Picasso.with(this).load(getIntent().getStringExtra("metaValue")).placeholder(R.drawable.news).error(R.drawable.news).into(imageView);
        detailText = (TextView) findViewById(R.id.detail);

        // The final false makes the dialog non-cancellable, so only the two listeners below remove
        // it.
        final ProgressDialog progressDialog = ProgressDialog.show(this, "", "Please wait...", false, false);
        // Catches a JSONException from building the body; the request is then never queued and the
        // dialog stays up.
        try {
            JSONObject parms = new JSONObject();
            parms.put("postId", getIntent().getStringExtra("postId"));
            queue = Volley.newRequestQueue(this);
            queue.add(new JsonObjectRequest(Request.Method.POST, "http://m.odishareporter.in:11002/postDetail", parms, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    progressDialog.dismiss();
                    try {
                        // Only the exact errorMessage value compared here counts as success; any
                        // other value shows the toast and leaves the text empty. A reply missing
                        // errorMessage, data or postContent throws, and the exception is only
                        // logged.
                        if (response.getString("errorMessage").equals("Sucessful")) {
                            detailText.setText(Html.fromHtml(response.getJSONObject("data").getString("postContent")));
                        } else {
                            Toast.makeText(ActivityDetail.this, "Try Again!", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network or HTTP error the dialog closes, and there is no message and no
                    // retry.
                    progressDialog.dismiss();
                }
            }));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts the dispatcher threads that Volley started for this screen.
        queue.stop();
    }
}
