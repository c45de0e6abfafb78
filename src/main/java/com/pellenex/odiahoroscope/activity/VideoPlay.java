/*
 * Plays a stream chosen elsewhere by handing its URL to another app. onCreate reads the URL and a
 * key from the launching intent, adds two banner ad views and wires the play button. A click
 * checks connectivity, and then routeStream picks a target by matching the URL's text: a browser
 * view intent, one external player through playInWuffy after isWuffyInstalled confirms it, or
 * another through launchMxPlayer, whose fallbacks send the user to a store listing. A back press
 * shows a confirm dialog with its own ad instead of leaving at once.
 */
package com.pellenex.odiahoroscope.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.pellenex.odiahoroscope.R;

public class VideoPlay extends AppCompatActivity {
    /**
     * streamUrl holds the "live_url" extra that is routed on play; streamKey holds the "key"
     * extra, which routeStream receives as its user agent argument.
     */
    String streamUrl, streamKey;
    Button playButton;
    /**
     * Containers from activity_video that take the bottom and top ad views created in onCreate.
     */
    LinearLayout topBannerContainer,bottomBannerContainer;


    /**
     * Static so any Context can use it; Yes opens url with a view intent, and No only closes the
     * dialog.
     */
    public static void showLinkDialog(final Context context, String title,
                                      String description, final String url) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(description)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        // NEW_TASK is required when context is not an Activity, since Android
                        // throws when a non-Activity context starts an activity without it; the
                        // other flags keep the opened screen out of recents and bring an existing
                        // one forward.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                        i.setData(Uri.parse(url));

                        // This launch has no catch, so a url that no installed app can view makes
                        // startActivity throw ActivityNotFoundException.
                        context.startActivity(i);
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // do nothing
                    }
                }).setIcon(android.R.drawable.ic_dialog_info).create().show();
    }

    /**
     * getPackageInfo throws NameNotFoundException for an absent package, and that is mapped to
     * false, so the result is true only when the lookup returns normally.
     */
    public static boolean isWuffyInstalled(Context c) {
        String packageName = "co.wuffy.player";
        PackageManager pm = c.getPackageManager();
        boolean appInstalled = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            appInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            appInstalled = false;
        }
        return appInstalled;
    }

    private void routeStream(String useragent, final String CHANNEL_URL) {

        //http
        if (CHANNEL_URL.startsWith("http://www.") || CHANNEL_URL.contains("blogspot") || CHANNEL_URL.endsWith("m=1")) {

            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse(CHANNEL_URL));
            startActivity(browserIntent);

        } else if (CHANNEL_URL.startsWith("rtmp://$OPT:rtmp-raw=") || CHANNEL_URL.startsWith("httphost://$http-raw=") || CHANNEL_URL.startsWith("xmtv://") || CHANNEL_URL.endsWith("testxm")) {

            // The Wuffy launch is not guarded, so installation is checked first; when the app is
            // missing, the user gets a dialog linking to the store listing and nothing is played.
            if (!VideoPlay.isWuffyInstalled(this)) {
                VideoPlay.showLinkDialog(this,
                        "Information",
                        "To play this stream you need Wuffy Player.Pressing OK you will be redirected to Play Store download link.Before watch VideoPlay,you must start Wuffy at least once",
                        "https://play.google.com/store/apps/details?id=co.wuffy.player");
                return;
            }
            playInWuffy("Video", CHANNEL_URL);

        } else if (CHANNEL_URL.startsWith("ccc") || CHANNEL_URL.startsWith("aaa:")) {

            launchMxPlayer(useragent, CHANNEL_URL);

        } else if (CHANNEL_URL.endsWith("?testown")) {

            launchMxPlayer(useragent, CHANNEL_URL);

        } else if (CHANNEL_URL.endsWith(".m3u8") || CHANNEL_URL.endsWith(".ch") || CHANNEL_URL.endsWith(".2ts") || CHANNEL_URL.endsWith(".ts") || CHANNEL_URL.contains("playlist.m3u8") || CHANNEL_URL.contains("m3u8?") || CHANNEL_URL.startsWith("rtmp")
                || CHANNEL_URL.startsWith("mms") || CHANNEL_URL.startsWith("rtsp") || CHANNEL_URL.endsWith(".sdp") || CHANNEL_URL.endsWith(".mp4") || CHANNEL_URL.endsWith(".stream") || CHANNEL_URL.endsWith("?testmx")) {

            launchMxPlayer(useragent, CHANNEL_URL);

        } else if (CHANNEL_URL.contains("www.googleadservices.com")) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse(CHANNEL_URL));
            startActivity(browserIntent);

        } else if (CHANNEL_URL.contains("googleads") || CHANNEL_URL.contains("google") || CHANNEL_URL.contains("googlead")) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse(CHANNEL_URL));
            startActivity(browserIntent);

        } else if (CHANNEL_URL.endsWith("ads.js")  ) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse(CHANNEL_URL));
            startActivity(browserIntent);

        } else {
            // A URL that matches no earlier test also gets a plain view intent, which Android
            // resolves to whatever app handles that scheme.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse(CHANNEL_URL));
            startActivity(browserIntent);

        }
    }

    /**
     * Sends the URL to one named player activity, with userAgent in the headers extra. If that
     * activity is missing, the version check below runs; if the whole package is missing, the user
     * gets a toast and the store listing.
     */
    private void launchMxPlayer(String userAgent, String CHANNEL_URL) {


        Uri uri = Uri.parse(CHANNEL_URL);

        Intent intent = new Intent(Intent.ACTION_VIEW);

        // Android does not interpret these extras. The headers array alternates name and value, so
        // User-Agent pairs with userAgent and Extra-Header pairs with "911".
        intent.putExtra("decode_mode", (byte) 2);
        intent.setDataAndType(uri, "application/*");
        intent.putExtra("return_result", true);
        intent.putExtra("headers", new String[]{"User-Agent", userAgent, "Extra-Header", "911"});
        intent.putExtra("secure_uri", true);

        try {
            // Launch MX Player's playback screen directly
            intent.setPackage("com.mxtech.videoplayer.ad");
            intent.setClassName("com.mxtech.videoplayer.ad",
                    "com.mxtech.videoplayer.ad." + "ActivityScreen");
            // setClassName makes the intent explicit, so if that activity is absent the launch
            // throws ActivityNotFoundException instead of showing a chooser; request code 0 is
            // used.
            startActivityForResult(intent, 0);
        } catch (ActivityNotFoundException e) {
            // Fall back depending on the installed MX Player version
            try {
                try {
                    // getPackageInfo throws NameNotFoundException when the package is not
                    // installed, and that exception goes to the inner catch below.
                    String mxFreeversionName = getPackageManager()
                            .getPackageInfo("com.mxtech.videoplayer.ad", 0).versionName;

                    // Reads two digits of versionName. For "1.2.15", substring(4, 6) is "15", so v
                    // is 15 and the launch is retried. Versions at 13 or below, and versionNames
                    // of another form, get an update prompt instead.
                    int v = 0;
                    try {
                        v = Integer.parseInt(mxFreeversionName.substring(4, 6));
                    } catch (NumberFormatException | IndexOutOfBoundsException e1) {
                        // v stays 0
                    }
                    if (v > 13) {

                        intent.putExtra("secure_uri", true);
                        intent.setPackage("com.mxtech.videoplayer.ad.ActivityScreen");
                        intent.setClassName("com.mxtech.videoplayer.ad",
                                "com.mxtech.videoplayer.ad." + "ActivityScreen");
                        startActivityForResult(intent, 0);
                        return;
                    }
                    // Reached when the parsed version is 13 or below; the user is told to update
                    // and is sent to the store listing.
                    Toast.makeText(this, "Update MX player to latest version", Toast.LENGTH_LONG).show();
                    String mxDownloadStr = "https://play.google.com/store/apps/details?id=com.mxtech.videoplayer.ad";
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse(mxDownloadStr)));
                } catch (PackageManager.NameNotFoundException e1) {
                    Toast.makeText(this,
                            "Can't find MX Video Player. Download MX Player", Toast.LENGTH_LONG)
                            .show();
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("https://play.google.com/store/apps/details?id=com.mxtech.videoplayer.ad")));
                }
            } catch (ActivityNotFoundException e1) {
                // Catches ActivityNotFoundException from the retried launch or from either store
                // intent above.
                Toast.makeText(this,
                        "Can't find MX Video Player. Download MX Player", Toast.LENGTH_LONG)
                        .show();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("https://play.google.com/store/apps/details?id=com.mxtech.videoplayer.ad")));
            }
        }
    }


    /**
     * Builds an explicit intent to the named component, with path and name carried in a Bundle.
     * Callers must confirm installation first, as routeStream does, because startActivity here has
     * no catch.
     */
    public void playInWuffy(String name, String path) {
        Bundle b = new Bundle();
        b.putString("path", path);
        b.putString("name", name);
        Intent wuffyIntent = new Intent();
        wuffyIntent.setClassName("co.wuffy.player", "org.wuffy.videoplayer.WuffyPlayer");
        wuffyIntent.putExtras(b);
        startActivity(wuffyIntent);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Replaces the default back action: super is not called, so the activity stays open unless Yes
     * is pressed in the dialog.
     */
    @Override
    public void onBackPressed() {


        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.back_custom);
        dialog.setTitle("Do you want to close this app ?");

        Button dialogButtonYes = (Button) dialog.findViewById(R.id.dialogButtonOK);
        Button dialogButtonNo = (Button) dialog.findViewById(R.id.dialogButtoncancle);

        // banner_full belongs to the back_custom layout, so it is looked up on the dialog and not
        // on the activity.
        LinearLayout bannerContainer = (LinearLayout) dialog.findViewById(R.id.banner_full);

        AdView nadView = new AdView(VideoPlay.this, getString(R.string.rect), AdSize.e);
        bannerContainer.addView(nadView);
        nadView.setAdListener(new AdListener() {
            @Override
            public void a(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void b(Ad ad) {

            }

            @Override
            public void c(Ad ad) {

            }
        });
        nadView.a();

        dialogButtonYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The activity is finished before the interstitial is created, yet the ad is still
                // built with VideoPlay.this as its context.
                finish();

                final InterstitialAd interstitialAd = new InterstitialAd(VideoPlay.this, getString(R.string.fb_fullad));

                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void a(Ad ad) {
                        interstitialAd.b();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {

                    }

                    @Override
                    public void b(Ad ad) {

                    }

                    @Override
                    public void c(Ad ad) {

                    }

                    @Override
                    public void d(Ad ad) {

                    }

                    @Override
                    public void e(Ad ad) {

                    }
                });
                interstitialAd.a();
            }
        });
        // if button is clicked, close the custom dialog
        dialogButtonNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No only dismisses the dialog and leaves the activity running, then requests the
                // same interstitial that Yes does.
                dialog.dismiss();

                final InterstitialAd interstitialAd = new InterstitialAd(VideoPlay.this, getString(R.string.fb_fullad));
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void a(Ad ad) {
                        interstitialAd.b();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {

                    }

                    @Override
                    public void b(Ad ad) {

                    }

                    @Override
                    public void c(Ad ad) {

                    }

                    @Override
                    public void d(Ad ad) {

                    }

                    @Override

                    public void e(Ad ad) {

                    }
                });
                interstitialAd.a();
            }
        });

        // show() comes last, after the ad view and both click listeners are attached.
        dialog.show();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The window flags are set before setContentView, which hides the status bar for this
        // screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video);
        // getExtras() is used without a null check, so the launching intent must carry extras; a
        // missing "live_url" leaves streamUrl null, and routeStream then calls methods on it.
        streamUrl = getIntent().getExtras().getString("live_url");
        streamKey = getIntent().getExtras().getString("key");

        playButton = (Button) findViewById(R.id.play);

        topBannerContainer = (LinearLayout) findViewById(R.id.fb_banner_video_live1);
        bottomBannerContainer = (LinearLayout) findViewById(R.id.fb_banner_video_live2);

        // The bottom and top containers get separate ad views, each built from a different
        // resource string and a different size constant.
        AdView nadView2 = new AdView(VideoPlay.this, getString(R.string.rect), AdSize.e);
        bottomBannerContainer.addView(nadView2);
        nadView2.setAdListener(new AdListener() {
            @Override
            public void a(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void b(Ad ad) {

            }

            @Override
            public void c(Ad ad) {

            }
        });
        nadView2.a();

        AdView nadView = new AdView(VideoPlay.this, getString(R.string.fb_topbannerlad), AdSize.c);
        topBannerContainer.addView(nadView);
        nadView.setAdListener(new AdListener() {
            @Override
            public void a(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void b(Ad ad) {

            }

            @Override
            public void c(Ad ad) {

            }
        });
        nadView.a();


        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked at click time rather than in onCreate, so a connection
                // made after the screen opened still counts.
                ConnectivityChecker connectivityChecker = new ConnectivityChecker(VideoPlay.this);
                if (connectivityChecker.isConnected()) {
                    routeStream(streamKey, streamUrl);

                } else {
                    Toast.makeText(getApplicationContext(), "Connect your internet, Try again!", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(VideoPlay.this, InternetActivity.class);
                    startActivity(intent);
                    // finish() removes this screen, so Back from InternetActivity does not return
                    // to it.
                    finish();
                }
            }
        });
    }
}
