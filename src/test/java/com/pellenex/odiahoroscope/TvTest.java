/*
 * Drives the app's TV screens under Robolectric and checks which activity each click launches,
 * with which extras, and which dialog or toast appears instead. Each test opens a screen through
 * the AppRun helpers, clicks a row or button, then reads the launched intent or the latest dialog
 * and toast. Together the tests follow the live channel grid, the JSON channel list, the stream
 * list and the play screen in that order. Offline runs and a changed server answer reuse the same
 * screens to reach their fallback paths.
 */
package com.pellenex.odiahoroscope;

import static com.pellenex.odiahoroscope.AppRun.*;
import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.TextView;

import com.appunite.appunitevideoplayer.PlayerActivity;
import com.pellenex.odiahoroscope.activity.InternetActivity;
import com.pellenex.odiahoroscope.activity.TVMainActivity;
import com.pellenex.odiahoroscope.activity.VideoListingActivity;
import com.pellenex.odiahoroscope.activity.VideoPlay;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TvTest {
    /**
     * The url the first channel row must carry into VideoListingActivity; the stream-list tests
     * open that screen with it directly, so both read the same feed.
     */
    private static final String NEWS_LIST = "http://api.example/server_backup/news.json";

    /**
     * Builds a fresh row view from the adapter instead of reading a child of the list, so it works
     * before the list has laid out any children; clicking it fires whatever listener the adapter
     * set on that view.
     */
    private static TextView row(ListView list, int position) {
        return (TextView) list.getAdapter().getView(position, null, list);
    }

    @Test
    public void eachLiveChannelRowPlaysItsOwnStream() {
        LoveActivity screen = open(LoveActivity.class);
        // Eleven row ids; the later check for 11 distinct urls means no two rows may share a
        // stream, so adding a row here means raising that count.
        int[] rows = {R.id.alankar, R.id.dd_odia, R.id.kalinga_tv, R.id.kanak, R.id.news_world, R.id.otv,
                R.id.prathna, R.id.tarang, R.id.tarang_tv, R.id.zee_kalinga, R.id.zee_sarthak};
        Set<String> streams = new HashSet<>();
        for (int id : rows) {
            screen.findViewById(id).performClick();
            Intent play = started();
            assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
            assertTrue(play.getStringExtra("url").endsWith(".m3u8"));
            streams.add(play.getStringExtra("url"));
        }
        // The set drops repeated urls, so one stream copied into two rows would leave size 10 and
        // fail here.
        assertEquals(11, streams.size());

        // Any one of the collected urls will do for the VideoPlayActivity hand-off, since each
        // already passed the .m3u8 check.
        String stream = streams.iterator().next();
        open(intent(VideoPlayActivity.class, "url", stream));
        Intent player = started();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(stream, player.getStringExtra("url"));
        assertEquals("Live TV", player.getStringExtra("title"));
        open(player);

        // Up navigation is pressed on the first screen, which is still open under the later
        // launches.
        up((Toolbar) screen.findViewById(R.id.toolbar));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void channelsListAndAJsonChannelOpensItsStreamList() {
        TVMainActivity screen = open(TVMainActivity.class);
        ListView list = screen.findViewById(R.id.list_tracks);
        // The channel list fills in after a fetch, so the test waits for an adapter before
        // counting rows.
        until(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Odia News", row(list, 0).getText().toString());

        row(list, 0).performClick();
        Intent listing = started();
        assertEquals(VideoListingActivity.class.getName(), listing.getComponent().getClassName());
        assertEquals(NEWS_LIST, listing.getStringExtra("live_url"));
        assertEquals("OdiaTV/1.0", listing.getStringExtra("key"));

        // The third channel's url holds no ".json"
        row(list, 2).performClick();
        assertTrue(nothingStarted());

        screen.onBackPressed();
        // Leaving the channel list goes through a confirm dialog, and only its OK button finishes
        // the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOK).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void channelsStatusOtherThanYesListsNothing() throws Exception {
        // The served document has status "no", so even though its one channel has a ".json" url,
        // the list must stay without an adapter.
        try (AutoCloseable server = serve(Map.of("http://api.example/server_backup/odia_tv.json",
                "{\"status\":\"no\",\"useragent\":\"x\",\"channel_list\":[{\"channel_name\":\"A\",\"url\":\"a.json\"}]}"))) {
            TVMainActivity screen = open(TVMainActivity.class);
            Dialog loading = ShadowDialog.getLatestDialog();
            // The loading dialog closing marks the end of the fetch, so the null-adapter check
            // runs after the answer is handled and not before it arrives.
            until(() -> !loading.isShowing());
            assertNull(((ListView) screen.findViewById(R.id.list_tracks)).getAdapter());
        }
    }

    @Test
    public void channelsOfflineOpenTheInternetScreen() {
        // The connection is cut before the screen opens, so the failure shows up while the screen
        // starts and not on a click.
        offline();
        open(TVMainActivity.class);
        assertEquals("Connect your internet, Try again!", ShadowToast.getTextOfLatestToast());
        assertEquals(InternetActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void streamListAsksBeforePlayingAndIgnoresNoClick() {
        VideoListingActivity screen = open(intent(VideoListingActivity.class, "live_url", NEWS_LIST, "key", "OdiaTV/1.0"));
        ListView list = screen.findViewById(R.id.list_tracks);
        until(() -> list.getAdapter() != null);
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("News channels", row(list, 0).getText().toString());
        Dialog loading = ShadowDialog.getLatestDialog();

        row(list, 0).performClick();
        // Row 0 is a heading ("News channels"), so clicking it must open no dialog, and the latest
        // dialog is still the loading one.
        assertSame(loading, ShadowDialog.getLatestDialog());

        row(list, 1).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.dialogButtonOK).performClick();
        Intent play = started();
        assertEquals(VideoPlay.class.getName(), play.getComponent().getClassName());
        // The second row's stream url and the key from the listing intent pass through to
        // VideoPlay unchanged.
        assertEquals("http://live.example/odianews/playlist.m3u8", play.getStringExtra("live_url"));
        assertEquals("OdiaTV/1.0", play.getStringExtra("key"));
    }

    @Test
    public void streamListBackWithThreeEntriesOnTheBackStackTakesOneOff() {
        VideoListingActivity screen = open(intent(VideoListingActivity.class, "live_url", NEWS_LIST, "key", "k"));
        FragmentManager fragments = screen.getFragmentManager();
        for (int i = 0; i < 3; i++) {
            // Pending transactions run after each commit, so each fragment reaches the back stack
            // before the next and the stack holds exactly three entries.
            fragments.beginTransaction().add(new Fragment(), "f" + i).addToBackStack(null).commit();
            fragments.executePendingTransactions();
        }
        screen.onBackPressed();
        fragments.executePendingTransactions();
        // With three entries, back pops one (3 to 2) and leaves the activity running instead of
        // finishing it or asking first.
        assertEquals(2, fragments.getBackStackEntryCount());
        assertFalse(screen.isFinishing());
    }

    /**
     * Opens the play screen with the shared key and presses play, then returns the screen so a
     * caller can test back presses on it.
     */
    private static VideoPlay play(String url) {
        VideoPlay screen = open(intent(VideoPlay.class, "live_url", url, "key", "OdiaTV/1.0"));
        screen.findViewById(R.id.play).performClick();
        return screen;
    }

    @Test
    public void playHandsAStreamToMxPlayerWithTheUserAgentAndBackAsks() {
        VideoPlay screen = play("http://live.example/odianews/playlist.m3u8");
        Intent mx = started();
        assertEquals("com.mxtech.videoplayer.ad.ActivityScreen", mx.getComponent().getClassName());
        assertEquals("http://live.example/odianews/playlist.m3u8", mx.getDataString());
        // The headers extra is a flat array of name and value pairs: the user agent taken from the
        // key extra, then one fixed extra header.
        assertArrayEquals(new String[]{"User-Agent", "OdiaTV/1.0", "Extra-Header", "911"}, mx.getStringArrayExtra("headers"));

        screen.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        // Cancel keeps the screen open, and only OK on a second prompt finishes it.
        ask.findViewById(R.id.dialogButtoncancle).performClick();
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOK).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void playWithAnMxPlayerWhoseVersionReadsOtherwiseAsksForAnUpdate() throws Exception {
        PackageInfo mx = new PackageInfo();
        mx.packageName = "com.mxtech.videoplayer.ad";
        // With this versionName installed, pressing play shows the update toast instead of
        // launching the player.
        mx.versionName = "1.12.3";
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.installPackage(mx);
        ComponentName store = new ComponentName("store.example", "Store");
        packages.addActivityIfNotPresent(store);
        IntentFilter pages = new IntentFilter(Intent.ACTION_VIEW);
        pages.addCategory(Intent.CATEGORY_DEFAULT);
        pages.addDataScheme("https");
        packages.addIntentFilterForActivity(store, pages);
        // With activity checks on, starting an intent that no registered activity resolves throws;
        // the store component with an https VIEW filter gives the update path a target.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        play("http://live.example/odianews/playlist.m3u8");
        assertEquals("Update MX player to latest version", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playRoutesWebPagesToTheBrowserAndWuffyStreamsToItsStoreLink() {
        play("http://www.live.example/odianews");
        Intent browser = started();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // A null component means an implicit VIEW intent, left for the system to resolve to a
        // browser.
        assertNull(browser.getComponent());
        assertEquals("http://www.live.example/odianews", browser.getDataString());

        // A url carrying "$OPT:rtmp-raw=" must launch nothing and instead show an info dialog that
        // names Wuffy Player.
        play("rtmp://$OPT:rtmp-raw=rtmp://live.example/odianews/wuffy");
        assertTrue(nothingStarted());
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        assertTrue(((TextView) info.findViewById(android.R.id.message)).getText().toString().contains("Wuffy Player"));
    }

    @Test
    public void playOfflineOpensTheInternetScreen() {
        VideoPlay screen = open(intent(VideoPlay.class, "live_url", "rtmp://live.example/odianews/stream", "key", "k"));
        // Here the connection drops after the screen opens, so only the play click meets it, and
        // the screen then finishes behind InternetActivity.
        offline();
        screen.findViewById(R.id.play).performClick();
        assertEquals("Connect your internet, Try again!", ShadowToast.getTextOfLatestToast());
        assertEquals(InternetActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
