/*
 * Asks the system connectivity service, on each call, whether an active network exists and is
 * connected.
 */
package com.pellenex.odiahoroscope.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected active network.
 */
public class ConnectivityChecker {
    private Context context;

    public ConnectivityChecker(Context context) {
        this.context = context;
    }

    public boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        // A null active network counts as offline instead of throwing.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
