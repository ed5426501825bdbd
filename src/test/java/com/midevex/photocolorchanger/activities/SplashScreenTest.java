/*
 * Drives SplashScreen under Robolectric with the main looper's clock under test control. Offline,
 * the splash must wait two seconds, ignore back, and then start MainActivity and finish. Online,
 * it shows an interstitial and starts MainActivity once the ad is closed.
 */
package com.midevex.photocolorchanger.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.midevex.photocolorchanger.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Test
    public void offlineOpensMainAfterTwoSecondsAndBackDoesNotLeave() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the splash take the offline path.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Back during the wait must neither finish the splash nor start anything.
        splash.onBackPressed();
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertFalse(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // 1900 plus 100 ms reaches the two-second mark, when MainActivity starts.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertMainStarted(splash);
    }

    @Test
    public void onlineShowsInterstitialThenOpensMainWhenClosed() throws InterruptedException {
        // The network is left at Robolectric's default, which is connected, so the ad path runs.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // The timer runs on its own thread and posts its check to the main looper; only the ad's
        // onAdClosed clears interstitialAd, which the 7 s timeout path leaves set.
        for (int i = 0; i < 200 && SplashScreen.interstitialAd != null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(SplashScreen.interstitialAd);
        assertMainStarted(splash);
    }

    /**
     * Checks that the next started activity is MainActivity and that the splash finished itself.
     */
    private static void assertMainStarted(SplashScreen splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
