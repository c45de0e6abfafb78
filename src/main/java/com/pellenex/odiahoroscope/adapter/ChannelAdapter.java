/*
 * Lists TVMainActivity's channels by reading its public list on every call and inflating one row
 * per channel with its name. Tapping a row whose URL contains ".json" opens VideoListingActivity
 * with that URL and the channel's user agent as extras; other rows do nothing.
 */
package com.pellenex.odiahoroscope.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellenex.odiahoroscope.R;
import com.pellenex.odiahoroscope.activity.TVMainActivity;
import com.pellenex.odiahoroscope.activity.VideoListingActivity;

public class ChannelAdapter extends BaseAdapter {

	TVMainActivity activity;

	public ChannelAdapter(TVMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.channels.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();

		// Rows are recycled: a view is inflated and its holder stored as the tag only when
		// convertView is null. Otherwise the stored holder is reused and the new one is dropped.
		if (convertView == null) {
			LayoutInflater layoutInflater = (LayoutInflater) activity.getApplicationContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.live_streamming_cell, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.hline);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.name = activity.channels.get(pos).name;
		holder.url = activity.channels.get(pos).url;
		holder.userAgent = activity.channels.get(pos).userAgent;

		holder.nameView.setText(holder.name);
		// The click listener is replaced on every bind, so a recycled row always opens the channel
		// at its current position.
		final ViewHolder clickedHolder = holder;
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A substring test, so ".json" anywhere in the URL, including a query string,
				// opens the listing.
				if (clickedHolder.url.contains(".json")) {
					Intent i = new Intent(activity.getApplicationContext(), VideoListingActivity.class).setFlags(
							Intent.FLAG_ACTIVITY_NEW_TASK);
					i.putExtra("live_url", clickedHolder.url);
					i.putExtra("key", clickedHolder.userAgent);
					activity.startActivity(i);
				}

			}
		});

		return convertView;
	}

	private static class ViewHolder {

		public String url, userAgent;
		TextView nameView;
		String name;

	}

}
