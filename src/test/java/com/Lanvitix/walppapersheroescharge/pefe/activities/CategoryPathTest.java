/*
 * Walks through the launcher, the category gallery, the image screen and the crop screen using the
 * test assets. The first category holds heroes blue, green and red, and the second is titled
 * Villains. openCategory and openImage build on each other, and FavouritesTest and StartApp reuse
 * them, along with setWallpaper, to reach deeper screens.
 */
package com.Lanvitix.walppapersheroescharge.pefe.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.TextView;

import com.Lanvitix.walppapersheroescharge.pefe.R;
import com.Lanvitix.walppapersheroescharge.pefe.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** From the launcher: category, image, crop and set wallpaper. */
@RunWith(RobolectricTestRunner.class)
public class CategoryPathTest {
    /** Opens the category cell of the launcher at that position. */
    public static GalleryActivity openCategory(int position) throws Exception {
        // No grid button is pressed, so this works only while the launcher is showing categories.
        Activity launcher = Screens.launch();
        ((GridView) launcher.findViewById(R.id.gridView_main)).getChildAt(position)
                .findViewById(R.id.grid_color_selector).performClick();
        // The cast to GalleryActivity happens at the caller, so a different started screen fails
        // there with a ClassCastException.
        return Screens.next(launcher);
    }

    /** Opens the image cell of that category's gallery at that position. */
    static GalleryImageActivity openImage(int category, int image) throws Exception {
        GalleryActivity gallery = openCategory(category);
        ((GridView) gallery.findViewById(R.id.gridView_gallery)).getChildAt(image).performClick();
        return Screens.next(gallery);
    }

    @Test
    public void categoryCellOpensItsGallery() throws Exception {
        GalleryActivity gallery = openCategory(1);
        View title = ((AppCompatActivity) gallery).getSupportActionBar().getCustomView();
        // The title comes from the second folder's DirName description, and the gallery has one
        // cell per image.
        assertEquals("Villains", ((TextView) title.findViewById(R.id.title)).getText().toString());
        // This counts laid-out children, which equals the image count only while all cells fit on
        // screen.
        assertEquals(2, ((GridView) gallery.findViewById(R.id.gridView_gallery)).getChildCount());
    }

    @Test
    public void pagerAndStripStayOnOneIndex() throws Exception {
        GalleryImageActivity activity = openImage(0, 2);
        ViewPager pager = activity.findViewById(R.id.image_view_pager);
        Gallery strip = activity.findViewById(R.id.gallery1);
        // Both views start at the index the image cell passed on.
        assertEquals(2, pager.getCurrentItem());
        assertEquals(2, strip.getSelectedItemPosition());

        // Swiping the pager moves the strip and rewrites the stored index.
        pager.setCurrentItem(1);
        Screens.idle();
        assertEquals(1, strip.getSelectedItemPosition());
        assertEquals(1, new SharedPreferencesFile(activity).getNumberImage());

        // A tap on the strip moves the pager back and stores index 0.
        strip.performItemClick(strip.getChildAt(0), 0, 0);
        Screens.idle();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(0, new SharedPreferencesFile(activity).getNumberImage());

        // a tap on the image already shown, then a swipe: the swipe is still followed
        strip.performItemClick(strip.getChildAt(0), 0, 0);
        pager.setCurrentItem(2);
        Screens.idle();
        assertEquals(2, strip.getSelectedItemPosition());
        assertEquals(2, new SharedPreferencesFile(activity).getNumberImage());
    }

    /** Presses "Set Wallpaper" on the crop screen and waits until it has gone back. */
    static void setWallpaper(CropActivity crop) throws Exception {
        // The CropView is the only child of the content frame, and its last child is the button.
        ViewGroup cropView = (ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0);
        Button button = (Button) cropView.getChildAt(cropView.getChildCount() - 1);
        assertEquals("Set Wallpaper", button.getText().toString());
        button.performClick();
        // Returns only once the crop screen is finishing, so callers can check the wallpaper right
        // after.
        Screens.waitFor(crop::isFinishing);
    }

    @Test
    public void setWallpaperFromCategory() throws Exception {
        GalleryImageActivity image = openImage(0, 2);
        image.findViewById(R.id.button_set).performClick();
        // Screens.next yields the CropActivity that the Set button started.
        setWallpaper(Screens.next(image));

        assertEquals("Wallpaper was successfully installed!", ShadowToast.getTextOfLatestToast());
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(image)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // The wallpaper must be scaled to exactly the display size that GalleryImageActivity
        // reports.
        Point display = GalleryImageActivity.getDisplaySize();
        assertEquals(display.x, wallpaper.getWidth());
        assertEquals(display.y, wallpaper.getHeight());
        // heroes/red.png, the third image of the first category
        assertEquals(0xFFD32F2F, wallpaper.getPixel(display.x / 2, display.y / 2));
    }
}
