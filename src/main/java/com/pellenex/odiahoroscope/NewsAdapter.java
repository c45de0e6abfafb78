/*
 * Binds news maps to activity_custom rows: "title" fills the text and "metaValue" is loaded with
 * Picasso, which shows the news drawable while loading and on failure. Tapping a row's card opens
 * ActivityDetail with the row's postId, title and metaValue. setItems swaps in a new list and
 * redraws every row.
 */
package com.pellenex.odiahoroscope;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsAdapter extends RecyclerView.Adapter {
    Context context;
    /**
     * Package-visible; the keys read from each map are title, metaValue and postId.
     */
    ArrayList<HashMap<String, String>> items;
    public class NewsViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView imageView;
        LinearLayout cardView;

        public NewsViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.news_title);
            imageView = (ImageView) itemView.findViewById(R.id.img);
            cardView = (LinearLayout) itemView.findViewById(R.id.card_view);
        }
    }
    public NewsAdapter(Context context, ArrayList<HashMap<String, String>> items) {
        this.context = context;
        this.items = items;
    }
    @Override
    public int getItemCount() {
        return items.size();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }
    public NewsViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's own context rather than the parent's.
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.activity_custom, parent, false);
        return new NewsViewHolder(view);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bind((NewsViewHolder) holder, position);
    }
    public void bind(NewsViewHolder holder, final int position) {
        holder.titleView.setText(items.get(position).get("title"));
        String imgUrl = items.get(position).get("metaValue");
        // The same drawable serves as placeholder and error image, so a failed load looks the same
        // as one still in progress.
        Picasso.with(context).load(imgUrl).placeholder(R.drawable.news).error(R.drawable.news).into(holder.imageView);
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String postId = items.get(position).get("postId");
                String title = items.get(position).get("title");
                String metavalue = items.get(position).get("metaValue");
                Intent intent = new Intent(context, ActivityDetail.class);
                // NEW_TASK lets the start succeed even when the stored context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("postId", postId);
                intent.putExtra("title", title);
                intent.putExtra("metaValue", metavalue);
                context.startActivity(intent);
            }
        });
    }
    /**
     * Replaces the reference, not the contents, then redraws all rows at once.
     */
    public void setItems(ArrayList<HashMap<String, String>> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
