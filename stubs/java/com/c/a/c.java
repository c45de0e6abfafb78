// Working replacement for the outside update-checker library, which no registry serves here: it
// fetches the published version JSON and, when its versionCode is above the installed app's,
// offers the update in a dialog whose button opens the published url.
package com.c.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

public class c {

    public static c a(Context context) {
        return new c();
    }

    public void a(final Context context, h mode, String url) {
        Volley.newRequestQueue(context).add(new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject version = new JSONObject(response);
                    final String link = version.getString("url");
                    int installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                    if (version.getInt("versionCode") > installed) {
                        new AlertDialog.Builder(context)
                                .setTitle("Update available")
                                .setMessage("A new version of this app is available.")
                                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                                    }
                                }).show();
                    }
                } catch (Exception e) {
                    // A malformed answer offers no update.
                    e.printStackTrace();
                }
            }
        }, null));
    }
}
