/*
 * Binds a list of category maps to rows: the "cat_name" value becomes the title, read as HTML, and
 * "cat_img" is loaded into the image with Glide, or a short "No Image" toast appears when that key
 * is absent. onCreateViewHolder inflates item_list, and CategoryViewHolder looks up the two views
 * once per row; onBindViewHolder casts the holder and hands it to bind. A tap creates an
 * interstitial ad with the fb_fullad id and, in the same click, starts
 * HoroscopeEnglishDetailsActivity with the row's id, title and image plus the adapter-wide
 * language. The list is kept by reference, so changes to it show only after the owner notifies the
 * adapter.
 */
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.facebook.ads.InterstitialAdListener;

import java.util.ArrayList;
import java.util.HashMap;

public class CategoryAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Each map is one row, and bind reads the keys cat_id, cat_name and cat_img; a missing key
     * yields null.
     */
    private ArrayList<HashMap<String, String>> items;
    /**
     * Passed unchanged as the "language" extra for every row that is tapped.
     */
    String language;
    public CategoryAdapter(Context context, ArrayList<HashMap<String, String>> items,String language) {
        this.context = context;
        this.items = items;
        this.language=language;
    }
    @Override
    public int getItemCount() {
        // The row count follows the backing list's current size, so the list must not shrink
        // without notifying the adapter, or bind may index past its end.
        return items.size();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }
    public CategoryViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed
        // only so the layout's params are resolved against it.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list, parent, false);
        return new CategoryViewHolder(view);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates CategoryViewHolder
        // instances.
        bind((CategoryViewHolder) holder, position);

    }
    public void bind(CategoryViewHolder holder, int position) {
        // The three values are final so the click listener below can capture this row's data at
        // bind time.
        final String cat_id = items.get(position).get("cat_id");
        final String cat_title = items.get(position).get("cat_name");
        final String cat_img = items.get(position).get("cat_img");
        // The title is treated as HTML, so entities such as &amp; show as their characters.
        holder.titleView.setText(Html.fromHtml(cat_title));
        if (cat_img != null) {
            Glide.with(context)
                    .load(cat_img)
                    .listener(new com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
                        // Both callbacks return false, which leaves Glide to apply its default
                        // handling: showing the image on success and its own failure handling on
                        // error.
                        @Override
                        public boolean onException(Exception e, String model, Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, String model, Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(holder.imageView);

        } else {
            // The toast fires on every bind of a row without an image, so it repeats each time
            // such a row scrolls back into view.
            Toast.makeText(context, "No Image", Toast.LENGTH_SHORT).show();
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new ad object is made on every tap, and its listener refers back to it through
                // this final local.
                final com.facebook.ads.InterstitialAd interstitialAd = new com.facebook.ads.InterstitialAd(context, context.getResources().getString(R.string.fb_fullad));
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
                // The detail activity starts right after this, without waiting for any ad
                // callback.
                interstitialAd.a();
                // Starting an activity without FLAG_ACTIVITY_NEW_TASK needs an Activity context,
                // so the adapter expects to be built with one.
                Intent intent = new Intent(context, HoroscopeEnglishDetailsActivity.class);
                intent.putExtra("cat_id", cat_id);
                intent.putExtra("cat_title", cat_title);
                intent.putExtra("cat_img", cat_img);
                intent.putExtra("language",language);
                context.startActivity(intent);
            }
        });
    }
    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView imageView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per inflated row, so bind does not repeat findViewById
            // calls.
            imageView = itemView.findViewById(R.id.iv_cat_img);
            titleView = itemView.findViewById(R.id.tv_cat_title);
        }
    }
}
