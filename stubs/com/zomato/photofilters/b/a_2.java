/*
 * Small replacement for the photo-filter library (not served here): one filter thumbnail, the
 * thumbnail image b and its filter c.
 */
package com.zomato.photofilters.b;

import android.graphics.Bitmap;

public class a_2 {

    public Bitmap b;
    public com.zomato.photofilters.imageprocessors.a_2 c;
}
