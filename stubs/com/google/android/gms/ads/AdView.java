/*
 * Stand-in for the Google Mobile Ads SDK (not rebuilt here): it serves no ad, and only lets the
 * app's code run.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Fetches and shows nothing here, unlike the SDK's loadAd.
     */
    public void loadAd(AdRequest request) {
    }
}
