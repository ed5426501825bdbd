/*
 * Holds the bitmap shared between the editor and the erasing brush, and converts dp to pixels.
 */
package com.midevex.photocolorchanger.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

public class ImageUtils {

    /**
     * The photo that the erasing brush paints back; set when a photo is opened.
     */
    public static Bitmap brushBitmap;

    /**
     * Scales by the display density, as SplashScreen.dpToPx does.
     */
    public static int dpToPx(int dp, Context context) {
        // Rounds to the nearest pixel: at density 1.5, 3 dp is 4.5 and becomes 5.
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return Math.round(dp * displayMetrics.density);
    }
}
