/*
 * Stand-in for the Google Mobile Ads SDK (not rebuilt here): it serves no ad, and only lets the
 * app's code run.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
