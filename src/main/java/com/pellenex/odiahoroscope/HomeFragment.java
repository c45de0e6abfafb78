package com.pellenex.odiahoroscope;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.a.i;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.a.a.a.k;
import com.a.a.a.l;
import com.a.a.p;
import com.a.a.u;
import com.facebook.ads.j;
import com.facebook.ads.m;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends i {
    private RecyclerView recyclerView;
    private HoroscopeAdapter adapter;
    ArrayList<HashMap<String, String>> items = new ArrayList<>();
    ProgressDialog progressDialog;
    int page = 1;
    private j interstitialAd;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        d(true);
        recyclerView = view.findViewById(R.id.recyclerView);
        final GridLayoutManager layoutManager = new GridLayoutManager(j(), 3);
        recyclerView.setLayoutManager(layoutManager);
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(i(), R.dimen.item_offset);
        recyclerView.a(itemDecoration);
        com.c.a.c.a(j())
                .a(j(), com.c.a.h.IMMEDIATELY, "http://updates.example/version/livetv_odiahoroscope.json");
        interstitialAd = new j(j(), k().getString(R.string.fb_fullad));
        interstitialAd.a(new m() {
            @Override
            public void a(com.facebook.ads.a_2 arg0) {
                interstitialAd.b();
            }

            @Override
            public void a(com.facebook.ads.a_2 arg0, com.facebook.ads.c arg1) {
            }

            @Override
            public void b(com.facebook.ads.a_2 arg0) {
            }

            @Override
            public void c(com.facebook.ads.a_2 arg0) {
            }

            @Override
            public void d(com.facebook.ads.a_2 arg0) {
            }

            @Override
            public void e(com.facebook.ads.a_2 arg0) {
            }
        });
        interstitialAd.a();
        loadData();
        return view;
    }

    private void loadData() {
        progressDialog = new ProgressDialog(j());
        progressDialog.setMessage("Loading ...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
      final String url = "http://sambad.in/wp-json/wp/v2/horoscope?_embed&order_by=date&order=asc&per_page=12&page=1";
        k request = new k(url, new p.b<String>() {
            @Override
            public void a(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); ++i) {
                            HashMap<String, String> map = new HashMap<>();
                            JSONObject obj = jsonArray.getJSONObject(i);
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
                            map.put("cat_titles", cat_name);
                            map.put("content", content);
                            items.add(map);
                        }
                        progressDialog.dismiss();
                        adapter = new HoroscopeAdapter(j(),items);
                        recyclerView.setAdapter(adapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }
        }, new p.a() {
            @Override
            public void a(u error) {
                // Start over on any request error
                progressDialog.dismiss();
                items.clear();
                loadData();

            }
        });

        l.a(j()).a(request);
    }
    @Override
    public void a(Menu menu, MenuInflater inflater) {

    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);

    }

}
