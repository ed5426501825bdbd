/*
 * Shows a splash layout, stores the screen size in static fields, and then opens MainActivity.
 * With a connection it loads an interstitial ad and starts a timer that ticks every 500 ms on a
 * background thread and posts each check to the main-thread handler. The first check that finds
 * the ad loaded shows it, and closing the ad opens the main screen. After 15 ticks without a
 * loaded ad, the main screen opens anyway. Without a connection, a 2000 ms handler delay opens it,
 * and onDestroy cancels the timer and any pending posts.
 */
package com.midevex.photocolorchanger.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;

import com.midevex.photocolorchanger.MainActivity;
import com.midevex.photocolorchanger.R;
import com.midevex.photocolorchanger.util.ConnectionDetector;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Timer;
import java.util.TimerTask;

public class SplashScreen extends AppCompatActivity {
    /**
     * Static so that dpToPx can reach resources without an instance; onCreate sets it.
     */
    static Context context;
    public static int screenWidth;
    public static int screenHeight;
    ConnectionDetector connectionDetector;
    boolean isConnected;
    /**
     * Public and static, so it outlives this activity; the close listener sets it to null once the
     * ad is dismissed.
     */
    public static InterstitialAd interstitialAd;
    Timer timer;
    TimerTask timerTask;
    final Handler handler = new Handler();
    /**
     * Counted on the timer thread and read by the posted checks to decide when to stop waiting.
     */
    int timerCount = 0;

    private void loadInterstitialAd() {

        try {
            AdRequest adrequest = new AdRequest.Builder()
                    .build();
            interstitialAd.loadAd(adrequest);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * finish removes the splash from the back stack, so pressing back in MainActivity does not
     * return here.
     */
    private void openMainActivity() {
        Intent in = new Intent(SplashScreen.this, MainActivity.class);
        startActivity(in);
        finish();
    }

    /**
     * Back is ignored, so the user cannot leave while the splash waits for the ad or the delay.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.splash_screen);
            context = SplashScreen.this;
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            screenWidth = displaymetrics.widthPixels;
            screenHeight = displaymetrics.heightPixels;


                connectionDetector =new ConnectionDetector(SplashScreen.this);
                isConnected=connectionDetector.isConnectingToInternet();
                if (isConnected){
                    interstitialAd = new InterstitialAd(SplashScreen.this);
                    interstitialAd.setAdUnitId(getResources().getString(R.string.Interstitial_Ad_id_entry));
                    loadInterstitialAd();
                    // The timer starts right after the load request; the timer, not onAdLoaded, is
                    // what shows the ad once it is ready.
                    startTimer();
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();

                        }

                        @Override
                        public void onAdClosed() {
                            Log.e(" Ad loading ",  "  ========   Splashscreen  ===========   ");

                            interstitialAd = null;
                            openMainActivity();
                        }
                    });
                }
                else {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            openMainActivity();
                        }
                    }, 2000);
                }


        } catch (Exception e) {
        }

    }

    /**
     * A splash destroyed while it waits, as on rotation, drops its checks and delay, so only the
     * recreated one opens the main screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        handler.removeCallbacksAndMessages(null);
    }

    public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Scales by the display density, as the platform does, so at density 2, 10 dp gives
        // 20 px. Needs context, which onCreate sets.
        return Math.round(dp * displayMetrics.density);
    }

    public void startTimer() {
        timer = new Timer();
        initializeTimerTask();
        // The first run is at 0 ms and then every 500 ms, so the 15th tick, which makes timerCount
        // 15, lands at about 7000 ms.
        timer.schedule(timerTask, 0, 500);
    }

    public void initializeTimerTask() {
        timerTask = new TimerTask() {
            public void run() {
                timerCount++;
                // The check is posted to the main thread because showing the ad and starting an
                // activity touch the UI; the timer thread only counts.
                handler.post(new Runnable() {
                    public void run() {
                        if (interstitialAd.isLoaded()) {


                            interstitialAd.show();
                            // Cancelling stops further ticks, so the ad is shown once; the null
                            // check covers a check that was already posted before the timer was
                            // cancelled.
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                                timerTask.cancel();
                            }
                        } else if (timerCount > 14) {
                            // give up waiting for the ad after about 7 seconds
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                                timerTask.cancel();

                            }
                            // This is reached when the ad did not load in time; the ad is not
                            // shown, so onAdClosed will not open the main screen for this path.
                            openMainActivity();
                        }
                    }
                });
            }
        };
    }
}
