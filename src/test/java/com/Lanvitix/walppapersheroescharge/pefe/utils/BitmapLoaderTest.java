package com.Lanvitix.walppapersheroescharge.pefe.utils;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BitmapLoaderTest {
    private static void assertSize(int width, int height, Bitmap bitmap) {
        assertEquals(width + "x" + height, bitmap.getWidth() + "x" + bitmap.getHeight());
    }

    @Test
    public void scaleForFitsTheBoxKeepingAspect() {
        // as CropView shows an image: a box of the 320x470 display divided by 1.3
        assertSize(246, 82, BitmapLoader.scaleFor(Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888), 246.15, 361.5));
        assertSize(203, 361, BitmapLoader.scaleFor(Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888), 246.15, 361.5));
    }
}
