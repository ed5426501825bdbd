/*
 * Small replacement for the photo-filter library (not served here): a filter is one colour
 * matrix, applied to a copy of the bitmap.
 */
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class Filter {

    private final ColorMatrix colorMatrix;

    /**
     * The library builds a Filter by adding sub-filters, not from one matrix.
     */
    public Filter(ColorMatrix colorMatrix) {
        this.colorMatrix = colorMatrix;
    }

    public Bitmap processFilter(Bitmap source) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        return result;
    }
}
