/*
 * Tests the language screen. It checks which TV button the status reply makes visible and which
 * screen each button opens, with what lang extra. It also checks the update dialog and its browser
 * intent. Offline, the screen shows a toast, opens the no-internet screen and answers taps with a
 * snackbar.
 */
package com.pellenex.odiahoroscope;

import static com.pellenex.odiahoroscope.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.pellenex.odiahoroscope.activity.InternetActivity;
import com.pellenex.odiahoroscope.activity.TVMainActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SelectLangActivityTest {

    /**
     * Taps the button, waits for the activity it starts, and returns that activity's class name.
     */
    private static String opened(SelectLangActivity screen, int button) {
        screen.findViewById(button).performClick();
        return started().getComponent().getClassName();
    }

    @Test
    public void statusNoShowsOdiaTvAndEachButtonOpensItsScreen() {
        SelectLangActivity screen = open(SelectLangActivity.class);
        // With the stub's default status reply, the Odia TV button appears and the other TV button
        // stays gone; visibility changes only after the reply, hence the wait.
        until(() -> screen.findViewById(R.id.ori_tv).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.tv).getVisibility());

        assertEquals(TVMainActivity.class.getName(), opened(screen, R.id.ori_tv));
        assertEquals(MainActivity.class.getName(), opened(screen, R.id.odia));
        assertEquals(NewsAppActivity.class.getName(), opened(screen, R.id.news));
        // The three language buttons all open EnglishActivity and differ only in the lang extra.
        int[] buttons = {R.id.english, R.id.hindi, R.id.bengali};
        String[] langs = {"english", "hindi", "bengali"};
        for (int i = 0; i < buttons.length; i++) {
            screen.findViewById(buttons[i]).performClick();
            Intent intent = started();
            assertEquals(EnglishActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(langs[i], intent.getStringExtra("lang"));
        }
    }

    @Test
    public void otherStatusShowsTvWhichChecksForAnUpdateAndOpensLiveTv() throws Exception {
        // A status of yes for this test swaps which TV button shows.
        try (AutoCloseable server = serve(Map.of("https://updates.example/version/odia_tv_status.json", "{\"status\":\"yes\"}"))) {
            SelectLangActivity screen = open(SelectLangActivity.class);
            until(() -> screen.findViewById(R.id.tv).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, screen.findViewById(R.id.ori_tv).getVisibility());

            assertEquals(LoveActivity.class.getName(), opened(screen, R.id.tv));
            // odiahoroscope.json publishes versionCode 2, above the app's 1
            until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Update available", shadowOf(dialog).getTitle());
            // Accepting the update opens the download page through a view intent, and the version
            // file was fetched exactly once.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Intent browser = started();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals("http://updates.example/download/odiahoroscope.html", browser.getDataString());
            assertEquals(1, hits("https://updates.example/version/odiahoroscope.json"));
        }
    }

    @Test
    public void offlineOpensInternetScreenAndButtonsShowASnackbar() {
        offline();
        SelectLangActivity screen = open(SelectLangActivity.class);
        // Offline, opening the screen shows the toast and starts the no-internet screen at once.
        assertEquals("Connect your internet, Try again!", ShadowToast.getTextOfLatestToast());
        assertEquals(InternetActivity.class.getName(), started().getComponent().getClassName());

        // A language button tapped offline shows a snackbar message in the window and starts
        // nothing.
        screen.findViewById(R.id.english).performClick();
        settle(100);
        assertNotNull(find(screen.getWindow().getDecorView(), "Check your internet connection"));
        assertTrue(nothingStarted());
    }
}
