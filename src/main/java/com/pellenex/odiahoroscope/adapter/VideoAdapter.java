/*
 * Lists VideoListingActivity's items, inflating a fresh row for every position, and turns a tap
 * into a confirm dialog with its own banner ad. Confirming starts VideoPlay with the item's URL
 * and the key given at construction, then closes the dialog; cancelling only closes it. An item
 * whose URL is exactly "no_click" still shows a row but ignores taps.
 */
package com.pellenex.odiahoroscope.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.pellenex.odiahoroscope.R;
import com.pellenex.odiahoroscope.activity.VideoListingActivity;
import com.pellenex.odiahoroscope.activity.VideoPlay;

public class VideoAdapter extends BaseAdapter {

	VideoListingActivity activity;
	/**
	 * Shared by all rows and passed unchanged to the player as the "key" extra.
	 */
	String key;

	public VideoAdapter(VideoListingActivity activity, String key) {
		this.activity = activity;
		this.key = key;
	}

	@Override
	public int getCount() {
		return activity.items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	@SuppressLint("ViewHolder")
	public View getView(final int pos, View convertView, ViewGroup parent) {

		// A new holder and view are made on every call, ignoring convertView, so the holder
		// captured by the click listener always matches this row's item; the lint warning for this
		// is suppressed above.
		final ViewHolder holder = new ViewHolder();
		LayoutInflater layoutInflater = (LayoutInflater) activity.getApplicationContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		convertView = layoutInflater.inflate(R.layout.live_streamming_cell, null);
		holder.nameView = (TextView) convertView.findViewById(R.id.hline);
		holder.name = activity.items.get(pos).name;
		holder.url = activity.items.get(pos).url;
		holder.nameView.setText(holder.name);

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Exact, case-sensitive match: "no_click" disables the row, while "No_click" would
				// still open the dialog.
				if (!holder.url.equals("no_click")) {
					// Each tap builds a new dialog with a new banner view inside it.
					final Dialog dialog = new Dialog(activity);
					dialog.setContentView(R.layout.inner_custom);
					dialog.setTitle("Live TV");
					Button dialogButtonyes, dialogButtonno;

					dialogButtonyes = (Button) dialog.findViewById(R.id.dialogButtonOK);
					dialogButtonno = (Button) dialog.findViewById(R.id.dialogButtoncancle);
					LinearLayout bannerContainer = (LinearLayout) dialog.findViewById(R.id.banner_full);
					AdView adView = new AdView(activity, activity.getString(R.string.rect),
							AdSize.e);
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
					dialogButtonyes.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Uses the same extra names that VideoListingActivity reads,
							// "live_url" and "key"; the player starts before the dialog is
							// dismissed.
							Intent i = new Intent(activity.getApplicationContext(), VideoPlay.class).setFlags(
									Intent.FLAG_ACTIVITY_NEW_TASK);
							i.putExtra("live_url", holder.url);
							i.putExtra("key", key);
							activity.startActivity(i);
							dialog.dismiss();
						}
					});

					dialogButtonno.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.show();

				}

			}
		});

		return convertView;
	}

	private static class ViewHolder {

		TextView nameView;
		String name, url;
	}

}
