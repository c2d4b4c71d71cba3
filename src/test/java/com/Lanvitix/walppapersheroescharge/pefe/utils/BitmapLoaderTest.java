/*
 * Exercises BitmapLoader's image work on bitmaps made in memory or read from the test assets. It
 * covers scaling into a box with the aspect ratio kept and cropping to a target ratio before
 * scaling to the target height. It also covers masking a square into a circle, and a queue that
 * runs submitted threads one at a time in submission order.
 */
package com.Lanvitix.walppapersheroescharge.pefe.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BitmapLoaderTest {
    /**
     * Comparing one "WxH" string makes a failure show both dimensions at once.
     */
    private static void assertSize(int width, int height, Bitmap bitmap) {
        assertEquals(width + "x" + height, bitmap.getWidth() + "x" + bitmap.getHeight());
    }

    @Test
    public void scaleForFitsTheBoxKeepingAspect() {
        // as CropView shows an image: a box of the 320x470 display divided by 1.3
        assertSize(246, 82, BitmapLoader.scaleFor(Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888), 246.15, 361.5));
        // The portrait 90x160 image is limited by height: 361.5 / 160 ≈ 2.26 gives 203 x 361. The
        // 300x100 one above is limited by width: 246.15 / 300 ≈ 0.82 gives 246 x 82. Fractions are
        // dropped, so 361.5 becomes 361.
        assertSize(203, 361, BitmapLoader.scaleFor(Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888), 246.15, 361.5));
    }

    @Test
    public void wallpaperFromAssetIsCroppedToRatioThenScaledToHeight() {
        // img/heroes/red.png is 90x160: cropped to 80x160, then halved to a height of 80
        Bitmap wallpaper = BitmapLoader.getBitmapWallpaper("img/heroes/red.png", 40, 80, 0.5f, RuntimeEnvironment.getApplication());
        // The height matches the requested 80, and the width follows the 1:2 ratio of the 40x80
        // target.
        assertSize(40, 80, wallpaper);
        assertEquals(0xFFD32F2F, wallpaper.getPixel(20, 40));
        // A path with no asset gives null rather than an exception. In the Bitmap call below, a
        // 160x90 landscape is cropped to the 1:2 ratio by keeping its full height of 90 and a
        // width of 45.
        assertNull(BitmapLoader.getBitmapWallpaper("img/none.png", 40, 80, 0.5f, RuntimeEnvironment.getApplication()));
        // a landscape image with a portrait ratio: cropped to 45x90
        assertSize(45, 90, BitmapLoader.getBitmapWallpaper(Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888), 45, 90, 0.5f, RuntimeEnvironment.getApplication()));
    }

    @Test
    public void circleBitmapKeepsTheCentreAndClearsTheCorners() {
        Bitmap square = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        square.eraseColor(Color.RED);
        Bitmap circle = BitmapLoader.getCircleBitmap(square);
        assertEquals(Color.RED, circle.getPixel(50, 50));
        // Both corner points lie more than 66 px from the centre (50, 50), outside the radius of
        // 50, so they must be cleared. The centre keeps the square's colour.
        assertEquals(Color.TRANSPARENT, circle.getPixel(2, 2));
        assertEquals(Color.TRANSPARENT, circle.getPixel(97, 97));
    }

    @Test
    public void queuedThreadsRunOneAfterAnother() throws Exception {
        // Synchronised because the queued threads add to the list from outside the test thread.
        List<String> steps = Collections.synchronizedList(new ArrayList<String>());
        for (int i = 0; i < 3; i++) {
            final String name = "t" + i;
            Thread thread = new Thread(() -> {
                steps.add(name + " start");
                try {
                    // The 60 ms pause between the two steps means that threads running at the same
                    // time would interleave their start and end entries, and the expected order
                    // would fail.
                    Thread.sleep(60);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                steps.add(name + " end");
            });
            // The thread is never started here, so BitmapLoader itself must run it after the ones
            // queued before it.
            BitmapLoader.inQuery(thread);
        }
        // Polls for up to 5 seconds, until all six steps are in. On timeout the assertion below
        // shows the partial list.
        long end = System.currentTimeMillis() + 5000;
        while (steps.size() < 6 && System.currentTimeMillis() < end) Thread.sleep(20);
        assertEquals("[t0 start, t0 end, t1 start, t1 end, t2 start, t2 end]", steps.toString());
    }
}
