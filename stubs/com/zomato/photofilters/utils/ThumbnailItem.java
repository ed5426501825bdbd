/*
 * Small replacement for the photo-filter library (not served here): one filter thumbnail, the
 * thumbnail image and its filter.
 */
package com.zomato.photofilters.utils;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.Filter;

public class ThumbnailItem {

    public Bitmap image;
    public Filter filter;
}
