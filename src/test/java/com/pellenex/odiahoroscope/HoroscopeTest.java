/*
 * Robolectric tests for the Odia sign grid and its detail screen, the per-language sign grid, and
 * the daily horoscope screen, run against the stub content server through AppRun. Assertions that
 * depend on replies poll with until, so that Volley replies can reach the main looper. hits counts
 * the requests the stub has seen, so a test can check how often an endpoint was asked. failing
 * makes an endpoint answer with an error status for one test, and later advances the looper clock
 * to release delayed retries.
 */
package com.pellenex.odiahoroscope;

import static com.pellenex.odiahoroscope.AppRun.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HoroscopeTest {

    /**
     * The update check that the Odia grid screen fetches; it is counted before and after the
     * screen opens to show exactly one request.
     */
    private static final String UPDATE_CHECK = "https://updates.example/version/livetv_odiahoroscope.json";

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void odiaSignsShowInAGridOfThreeAndOpenTheirDetail() {
        // Read first, because without a serve call in this test the stub's count may include
        // requests from earlier tests.
        int checks = hits(UPDATE_CHECK);
        MainActivity screen = open(MainActivity.class);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Twelve signs come from the stub's default reply.
        until(() -> count(list) == 12);
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        View first = row(list, 0);
        assertEquals("ମେଷ", ((TextView) first.findViewById(R.id.tv_cat_title)).getText().toString());
        // The image load is asynchronous, so the test waits for a drawable.
        until(() -> ((ImageView) first.findViewById(R.id.iv_cat_img)).getDrawable() != null);
        // livetv_odiahoroscope.json publishes the app's own versionCode: no update is offered
        settle(500);
        // The latest alert dialog is still the progress dialog, so no update dialog appeared after
        // it.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
        assertEquals(checks + 1, hits(UPDATE_CHECK));

        // Tapping the second row must pass that row's title, picture and raw HTML content on as
        // extras.
        row(list, 1).performClick();
        Intent detail = started();
        assertEquals(HoroscopeDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("ବୃଷ", detail.getStringExtra("title"));
        assertEquals("http://sambad.in/wp-content/uploads/2017/09/brusha-300x300.png", detail.getStringExtra("images"));
        assertEquals("<p><b>ବୃଷ</b>: ପରିବାରରେ ଖୁସି ରହିବ।</p>", detail.getStringExtra("content"));
    }

    @Test
    public void odiaSignsThatFailAreAskedForAfterAPauseWhileTheScreenIsOpen() throws Exception {
        String signs = "http://sambad.in/wp-json/wp/v2/horoscope";
        // The signs endpoint answers 503 for this test only; closing the stub in the try drops the
        // setup.
        try (AutoCloseable server = failing(503, signs)) {
            ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
            // One request is made, and its progress dialog is closed after the failure.
            until(() -> hits(signs) == 1 && !ShadowDialog.getLatestDialog().isShowing());
            settle(300);
            // After 300 ms of real time no second request has gone out, so the retry waits on the
            // looper clock.
            assertEquals(1, hits(signs));
            // Advancing the looper clock by one second releases the delayed retry.
            later(1);
            until(() -> hits(signs) == 2 && !ShadowDialog.getLatestDialog().isShowing());

            // After destroy, even a minute of looper time brings no third request, so the pending
            // retry must go with the screen.
            screen.destroy();
            later(60);
            settle(300);
            assertEquals(2, hits(signs));
        }
    }

    @Test
    public void odiaDetailShowsTitlePictureAndContent() {
        HoroscopeDetailsActivity screen = open(intent(HoroscopeDetailsActivity.class,
                "title", "ମେଷ",
                "images", "http://sambad.in/wp-content/uploads/2017/09/mesha-2-300x300.png",
                "content", "<p><b>ମେଷ</b>: ଆଜି ଦିନଟି ଶୁଭ ରହିବ।</p>"));
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        assertEquals("ମେଷ", toolbar.getTitle().toString());
        // fromHtml drops the p and b tags, and trim removes the newlines that the paragraph adds.
        assertEquals("ମେଷ: ଆଜି ଦିନଟି ଶୁଭ ରହିବ।", text(screen, R.id.detail).trim());
        until(() -> ((ImageView) screen.findViewById(R.id.image)).getDrawable() != null);
        // The up arrow finishes this screen directly, without a confirmation dialog.
        up(toolbar);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void signListLoadsForTheLanguageAndOpensTodaysHoroscope() {
        // hindi selects the Hindi path; the third row is checked so that its cat_id of 3 can be
        // matched.
        EnglishActivity screen = open(intent(EnglishActivity.class, "lang", "hindi"));
        RecyclerView list = screen.findViewById(R.id.recycle_view);
        until(() -> count(list) == 12);
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        View third = row(list, 2);
        assertEquals("मिथुन", ((TextView) third.findViewById(R.id.tv_cat_title)).getText().toString());

        third.performClick();
        Intent detail = started();
        assertEquals(HoroscopeEnglishDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3", detail.getStringExtra("cat_id"));
        assertEquals("मिथुन", detail.getStringExtra("cat_title"));
        assertEquals("http://zodiac-api.example/zodiac_hindi/images/gemini.png", detail.getStringExtra("cat_img"));
        // The lang value is passed on under the key "language".
        assertEquals("hindi", detail.getStringExtra("language"));
    }

    /**
     * Opens the daily screen for a sign id and a language; the title and picture are fixed because
     * the tests differ only in the text.
     */
    private static HoroscopeEnglishDetailsActivity today(String catId, String language) {
        return open(intent(HoroscopeEnglishDetailsActivity.class, "cat_id", catId, "cat_title", "Gemini",
                "cat_img", "http://zodiac-api.example/zodiac/images/gemini.png", "language", language));
    }

    @Test
    public void todaysHoroscopeShowsAndClosingAsksFirst() {
        HoroscopeEnglishDetailsActivity screen = today("3", "english");
        until(() -> text(screen, R.id.detail).contains("Gemini"));
        assertEquals("Gemini: Money comes your way.", text(screen, R.id.detail).trim());
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        assertEquals("Gemini", toolbar.getTitle().toString());

        // Back opens a confirmation dialog instead of finishing; cancelling it closes the dialog
        // and keeps the screen.
        screen.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.dialogButtoncancle).performClick();
        assertFalse(ask.isShowing());
        assertFalse(screen.isFinishing());

        // The up arrow asks again with a new dialog, and OK finishes the screen.
        up(toolbar);
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(ask, again);
        again.findViewById(R.id.dialogButtonOK).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void todaysHoroscopeComesFromTheLanguagesPath() {
        // Sign 1 in Hindi and in Bengali: each text must come from its own language's path.
        HoroscopeEnglishDetailsActivity hindi = today("1", "hindi");
        until(() -> text(hindi, R.id.detail).contains("मेष"));
        HoroscopeEnglishDetailsActivity bengali = today("1", "bengali");
        until(() -> text(bengali, R.id.detail).contains("মেষ"));
    }

    @Test
    public void unknownSignShowsNoDataFound() {
        // The stub has no sign with id 99, so the toast shows and the text view stays empty.
        HoroscopeEnglishDetailsActivity screen = today("99", "english");
        until(() -> "No Data Found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(screen, R.id.detail));
    }
}
