/*
 * Tests the app's entry points: the splash screen's timed hand-off to the language screen, and the
 * retry button on the no-internet screen with and without a network.
 */
package com.pellenex.odiahoroscope;

import static com.pellenex.odiahoroscope.AppRun.*;
import static org.junit.Assert.*;

import android.content.Intent;

import com.pellenex.odiahoroscope.activity.InternetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void splashOpensTheLanguageScreenAsANewTaskAfterItsTimer() {
        SplashScreenActivity splash = open(SplashScreenActivity.class);
        assertNotNull(find(splash.getWindow().getDecorView(), "Odia Horoscope"));
        // Nothing starts at once; the next screen waits for the splash timer, which started()
        // polls for.
        assertTrue(nothingStarted());

        Intent next = started();
        assertEquals(SelectLangActivity.class.getName(), next.getComponent().getClassName());
        // These two flags make the language screen replace the whole task, so back from it cannot
        // return to the splash.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        until(splash::isFinishing);
    }

    @Test
    public void retryOpensTheSplashOnceConnected() {
        open(InternetActivity.class).findViewById(R.id.click).performClick();
        assertEquals(SplashScreenActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void retryOfflineOnlyAsksToConnect() {
        // With no active network, retry only shows the toast and starts nothing.
        offline();
        open(InternetActivity.class).findViewById(R.id.click).performClick();
        assertEquals("Connect your internet, Try again!", ShadowToast.getTextOfLatestToast());
        assertTrue(nothingStarted());
    }
}
