/*
 * Holds display options shared by image loads, such as the pager pages in ViewPagerImageAdapter.
 */
package com.Lanvitix.walppapersheroescharge.pefe.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Holds only static values, so nothing here needs an instance.
 */
public class Constants {
    /**
     * Cached in memory and on disk, decoded as RGB_565 to halve the memory of each image.
     */
    public static final DisplayImageOptions DISPLAY_IMAGE_OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();
}
