/*
 * Stand-in for the Google Mobile Ads SDK (not rebuilt here): it serves no ad, and only lets the
 * app's code run.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
