/*
 * Shows up to twelve horoscope entries in a three-column grid. onCreateView sets up the grid, runs
 * an update-check call, creates an interstitial ad and calls loadData, which shows a progress
 * dialog and fetches one page of posts with Volley. Each post's rendered title and content go into
 * a map along with a fixed image picked by the post's index, and the filled list is handed to a
 * new HoroscopeAdapter. On a network error it clears the list and calls loadData again after a
 * growing delay; the queue is made once and stopped in onDestroy.
 */
package com.pellenex.odiahoroscope;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {
    private RecyclerView recyclerView;
    private HoroscopeAdapter adapter;
    /**
     * Every successful response appends to this list, and only the error path clears it.
     */
    ArrayList<HashMap<String, String>> items = new ArrayList<>();
    ProgressDialog progressDialog;
    private InterstitialAd interstitialAd;
    private RequestQueue queue;
    /**
     * Milliseconds to wait before the next retry. It doubles after each error (1000, 2000, 4000,
     * ...) up to 60000 and is not reset after a success.
     */
    long retryDelay = 1000;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        setHasOptionsMenu(true);
        recyclerView = view.findViewById(R.id.recyclerView);
        // Three columns, with MarginDecoration adding the item_offset spacing around each cell.
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
        MarginDecoration itemDecoration = new MarginDecoration(getContext(), R.dimen.item_offset);
        recyclerView.addItemDecoration(itemDecoration);
        com.c.a.c.a(getActivity())
                .a(getActivity(), com.c.a.h.IMMEDIATELY, "https://updates.example/version/livetv_odiahoroscope.json");
        // Kept in a field so the listener can refer to it after onCreateView returns.
        interstitialAd = new InterstitialAd(getActivity(), getResources().getString(R.string.fb_fullad));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void a(com.facebook.ads.Ad arg0) {
                interstitialAd.b();
            }

            @Override
            public void onError(com.facebook.ads.Ad arg0, com.facebook.ads.AdError arg1) {
            }

            @Override
            public void b(com.facebook.ads.Ad arg0) {
            }

            @Override
            public void c(com.facebook.ads.Ad arg0) {
            }

            @Override
            public void d(com.facebook.ads.Ad arg0) {
            }

            @Override
            public void e(com.facebook.ads.Ad arg0) {
            }
        });
        interstitialAd.a();
        // Called after recyclerView is assigned, so it is already set when the response arrives.
        loadData();
        return view;
    }

    private void loadData() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading ...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
      // The query fixes ascending date order, 12 posts per page, the first page only, and embedded
      // related data.
      final String url = "http://sambad.in/wp-json/wp/v2/horoscope?_embed&order_by=date&order=asc&per_page=12&page=1";
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // A body that is not a JSON array throws and lands in the catch, which only
                    // logs and dismisses the dialog.
                    JSONArray jsonArray = new JSONArray(response);
                    progressDialog.dismiss();
                    // An empty array sets no adapter, so the grid stays blank.
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); ++i) {
                            HashMap<String, String> map = new HashMap<>();
                            JSONObject obj = jsonArray.getJSONObject(i);
                            // getJSONObject throws if title or content is missing, which ends the
                            // loop for the remaining posts; optString returns a default instead of
                            // throwing when rendered is absent.
                            String cat_name = obj.getJSONObject("title").optString("rendered");
                            String content = obj.getJSONObject("content").optString("rendered");
                            // Fixed image for each sign, chosen by its position in the list
                            if(i==0){
                                map.put("link", "http://sambad.in/wp-content/uploads/2017/09/mesha-2-300x300.png");
                            }else if(i==1){
                                map.put("link", "http://sambad.in/wp-content/uploads/2017/09/brusha-300x300.png");
                            }else if(i==2){
                                map.put("link", "http://sambad.in/wp-content/uploads/2017/09/mithuna-300x300.png");
                            }else if(i==3){
                                map.put("link", "http://sambad.in/wp-content/uploads/2017/09/karkata-300x210.png");
                            }else if(i==4){
                                map.put("link", "http://sambad.in/wp-content/uploads/2017/09/singha-1-300x300.png");
                            }else if(i==5){
                                map.put("link", "http://sambad.in/wp-content/uploads/2017/09/kanya-1-300x300.png");
                            }else if(i==6){
                                map.put("link", "http://sambad.in/wp-content/uploads/2017/09/tula-1-300x300.png");
                            }else if(i==7){
                                map.put("link", "http://sambad.in/wp-content/uploads/2017/09/bicha-300x300.png");
                            }else if(i==8){
                                map.put("link", "http://sambad.in/wp-content/uploads/2017/09/dhanu-1-300x210.png");
                            }else if(i==9){
                                map.put("link", "http://sambad.in/wp-content/uploads/2017/09/makara-300x300.png");
                            }else if(i==10){
                                map.put("link", "http://sambad.in/wp-content/uploads/2017/09/kumbha-1-300x300.png");
                            }else if(i==11){
                                map.put("link", "http://sambad.in/wp-content/uploads/2017/09/mina-300x300.png");
                            }
                            // From index 12 on no link is stored, so such a row reaches
                            // HoroscopeAdapter with a null image and shows its No Image toast.
                            map.put("cat_titles", cat_name);
                            map.put("content", content);
                            items.add(map);
                        }
                        // Each successful load sets a fresh adapter over the same list.
                        adapter = new HoroscopeAdapter(getActivity(),items);
                        recyclerView.setAdapter(adapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Start over after a pause that doubles with each error in a row, up to a
                // minute, while the fragment is shown
                progressDialog.dismiss();
                // Emptied so the retried load starts with no rows.
                items.clear();
                // isAdded is checked now and again when the delayed task runs, because the
                // fragment may be detached in between and getActivity would then return null.
                if (isAdded()) {
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isAdded()) {
                                loadData();
                            }
                        }
                    }, retryDelay);
                    // The delay grows after the retry is scheduled, so the first retry waits 1000
                    // ms and the second waits 2000 ms.
                    retryDelay = Math.min(retryDelay * 2, 60000);
                }

            }
        });

        // Made once per fragment, so every retry reuses one queue.
        if (queue == null) {
            queue = Volley.newRequestQueue(getActivity());
        }
        queue.add(request);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (queue != null) {
            // Stopping halts the queue's dispatchers, so no further queued request is sent after
            // the fragment is destroyed.
            queue.stop();
        }
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

}
