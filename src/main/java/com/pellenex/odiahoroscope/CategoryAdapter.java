package com.pellenex.odiahoroscope;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.b.a.e_2;
import com.b.a.h.b.j;
import com.facebook.ads.m;

import java.util.ArrayList;
import java.util.HashMap;

public class CategoryAdapter extends RecyclerView.a {
    private Context context;
    private ArrayList<HashMap<String, String>> items;
    String language;
    public CategoryAdapter(Context context, ArrayList<HashMap<String, String>> items,String language) {
        this.context = context;
        this.items = items;
        this.language=language;
    }
    @Override
    public int a() {
        return items.size();
    }
    @Override
    public RecyclerView.w b(ViewGroup parent, int viewType) {
        return createViewHolder(parent, viewType);
    }
    public CategoryViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list, parent, false);
        return new CategoryViewHolder(view);
    }
    @Override
    public void a(RecyclerView.w holder, final int position) {
        bind((CategoryViewHolder) holder, position);

    }
    public void bind(CategoryViewHolder holder, int position) {
        final String cat_id = items.get(position).get("cat_id");
        final String cat_title = items.get(position).get("cat_name");
        final String cat_img = items.get(position).get("cat_img");
        holder.titleView.setText(Html.fromHtml(cat_title));
        if (cat_img != null) {
            e_2.b(context)
                    .a(cat_img)
                    .a(new com.b.a.h.d<String, com.b.a.d.d.b.b>() {
                        @Override
                        public boolean a(Exception e, String model, j<com.b.a.d.d.b.b> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean a(com.b.a.d.d.b.b resource, String model, j<com.b.a.d.d.b.b> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .a(holder.imageView);

        } else {
            Toast.makeText(context, "No Image", Toast.LENGTH_SHORT).show();
        }
        holder.a_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final com.facebook.ads.j interstitialAd = new com.facebook.ads.j(context, context.getResources().getString(R.string.fb_fullad));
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
                Intent intent = new Intent(context, HoroscopeEnglishDetailsActivity.class);
                intent.putExtra("cat_id", cat_id);
                intent.putExtra("cat_title", cat_title);
                intent.putExtra("cat_img", cat_img);
                intent.putExtra("language",language);
                context.startActivity(intent);
            }
        });
    }
    public class CategoryViewHolder extends RecyclerView.w {
        public TextView titleView;
        public ImageView imageView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_cat_img);
            titleView = itemView.findViewById(R.id.tv_cat_title);
        }
    }
}
