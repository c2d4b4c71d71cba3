/*
 * Builds a MaskedImageView whose image pixels encode their own coordinates, so the colour of a
 * cropped bitmap's top-left pixel shows where the crop zone sits. Synthetic touch drags then move
 * the zone or pull one of its edges. Size and position are checked after each drag. Resizing keeps
 * the zone's width to height ratio, stops at the view's edges and never goes below a width of 100.
 */
package com.Lanvitix.walppapersheroescharge.pefe.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The crop zone: move, resize by a handle, and clamping to the view. Handles reach 20 px. */
@RunWith(RobolectricTestRunner.class)
public class MaskedImageViewTest {
    /** A view of the given size showing an image of that size whose pixel (x, y) is rgb(x / 2, y / 4, 0). */
    private static MaskedImageView view(int width, int height, int zoneWidth, int zoneHeight) {
        int[] colors = new int[width * height];
        // i % width is the column and i / width the row. A pixel of rgb(r, g) therefore lies at x
        // = 2r or 2r + 1 and y from 4g to 4g + 3.
        for (int i = 0; i < colors.length; i++) colors[i] = Color.rgb(i % width / 2, i / width / 4, 0);
        MaskedImageView view = new MaskedImageView(RuntimeEnvironment.getApplication());
        view.setImageBitmapWithSize(Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888), width, height);
        view.setUnMaskedSize(zoneWidth, zoneHeight);
        // Gives the view bounds equal to the image size. Until then its width and height are 0 and
        // there is nothing to clamp the zone to.
        view.layout(0, 0, width, height);
        return view;
    }

    private static void drag(MaskedImageView view, int fromX, int fromY, int toX, int toY) {
        // Each drag is one down, one move and one up, so the single move carries the whole
        // displacement.
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void dragInsideZoneCentresItOnFingerWithinView() {
        MaskedImageView view = view(300, 600, 100, 200);
        drag(view, 50, 100, 150, 300);
        Bitmap crop = view.getCroppedBitmap();
        assertEquals(100, crop.getWidth());
        assertEquals(200, crop.getHeight());
        // rgb(50, 50, 0) maps back to (100, 200). The 100x200 zone grabbed at its centre (50, 100)
        // is now centred on the finger at (150, 300).
        assertEquals(Color.rgb(50, 50, 0), crop.getPixel(0, 0));

        // Centred on (290, 590), the top-left would be (240, 490). Clamping keeps the zone inside
        // 300x600 at (200, 400), which reads as rgb(100, 100, 0).
        drag(view, 150, 300, 290, 590);
        assertEquals(Color.rgb(100, 100, 0), view.getCroppedBitmap().getPixel(0, 0));
    }

    @Test
    public void bottomHandleResizesKeepingRatio() {
        MaskedImageView view = view(300, 600, 100, 200);
        // Grabbed at y = 200, the zone's bottom edge, and pulled 40 down: the height becomes 240
        // and the width 120, keeping 1:2.
        drag(view, 50, 200, 50, 240);
        assertEquals(new Point(120, 240), view.getUnMaskedSize());

        // Pulled far past the view, the height stops at 600 and the width follows at 300.
        drag(view, 60, 240, 60, 900);
        assertEquals(new Point(300, 600), view.getUnMaskedSize());
        // dragged back from the view's edge, the zone follows from where it was clamped
        drag(view, 150, 600, 150, 500);
        // From the clamped height of 600, a drag of 100 up gives 500, and 500 / 2 = 250 wide.
        assertEquals(new Point(250, 500), view.getUnMaskedSize());
    }

    @Test
    public void zoneWiderThanViewTakesViewWidthKeepingRatio() {
        MaskedImageView view = view(150, 600, 100, 200);
        // Grabbing the right edge at x = 100 and pulling 100 right would make the zone 200 wide in
        // a 150-wide view. The width stops at 150, and the height becomes 300 by the 1:2 ratio.
        drag(view, 100, 100, 200, 100);
        assertEquals(new Point(150, 300), view.getUnMaskedSize());
    }

    @Test
    public void zoneNeverShrinksBelowHundredPixelsWide() {
        MaskedImageView view = view(300, 600, 150, 300);
        // Pulling the bottom edge from 300 to 100 would leave the zone 50x100. The width floor of
        // 100 keeps it at 100x200 instead.
        drag(view, 75, 300, 75, 100);
        assertEquals(new Point(100, 200), view.getUnMaskedSize());
    }
}
