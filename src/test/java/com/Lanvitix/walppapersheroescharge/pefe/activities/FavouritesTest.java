/*
 * Likes images through the action-bar menu of the image screen, and checks the result in a freshly
 * launched favourites grid, so every check reads the database anew. The like item toggles: a
 * second press on a liked image removes it, and its checked state follows the pager's current
 * image.
 */
package com.Lanvitix.walppapersheroescharge.pefe.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.Lanvitix.walppapersheroescharge.pefe.R;
import com.Lanvitix.walppapersheroescharge.pefe.Screens;
import com.Lanvitix.walppapersheroescharge.pefe.model.Wallpaper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Like and unlike, the favourites grid, set wallpaper from a favourite. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
    /** The options menu as the action bar shows it. */
    static Menu menu(Activity activity) {
        // The support action bar is a Toolbar whose menu holds the like item.
        return ((Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
    }

    static void like(Activity activity) {
        menu(activity).performIdentifierAction(R.id.like, 0);
        // Runs the work the action posted before the caller reads the menu state.
        Screens.idle();
    }

    /** The launcher switched to its favourites grid. */
    static GridView favouritesGrid() throws Exception {
        // A new launcher each time, so its grid is built from the favourites as they are now.
        Activity launcher = Screens.launch();
        launcher.findViewById(R.id.button_favorites).performClick();
        Screens.idle();
        return launcher.findViewById(R.id.gridView_main);
    }

    static List<String> names(ListAdapter adapter) {
        List<String> names = new ArrayList<>();
        // Favourite cells hold Wallpaper items whose file name is category/image.
        for (int i = 0; i < adapter.getCount(); i++) names.add(((Wallpaper) adapter.getItem(i)).getFile_name());
        return names;
    }

    @Test
    public void likedImagesShowInFavouritesUntilUnliked() throws Exception {
        GalleryImageActivity activity = CategoryPathTest.openImage(0, 0);
        like(activity);
        ((ViewPager) activity.findViewById(R.id.image_view_pager)).setCurrentItem(1);
        Screens.idle();
        // The second image has not been liked, so the mark resets when the pager moves to it.
        assertFalse(menu(activity).findItem(R.id.like).isChecked());
        like(activity);
        assertTrue(menu(activity).findItem(R.id.like).isChecked());
        // Favourites come back in the order they were liked.
        assertEquals(Arrays.asList("heroes/blue.png", "heroes/green.png"), names(favouritesGrid().getAdapter()));

        // Pressing like on a liked image removes it, and the other favourite stays.
        like(activity);
        assertFalse(menu(activity).findItem(R.id.like).isChecked());
        assertEquals(Arrays.asList("heroes/blue.png"), names(favouritesGrid().getAdapter()));
    }

    @Test
    public void setWallpaperFromFavouriteWithoutGalleryScreen() throws Exception {
        // Likes the second image of the second category, villains/purple.png.
        like(CategoryPathTest.openImage(1, 1));
        // a new run of the app: the gallery screen has not been opened
        ReflectionHelpers.setStaticField(GalleryImageActivity.class, "display", null);

        GridView grid = favouritesGrid();
        grid.getChildAt(0).findViewById(R.id.grid_color_selector).performClick();
        // The grid's context is the launcher activity, which started the favourite screen.
        FavoriteGalleryImageActivity favourite = Screens.next((Activity) grid.getContext());
        favourite.findViewById(R.id.button_set).performClick();
        CategoryPathTest.setWallpaper(Screens.next(favourite));

        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(favourite)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // FavoriteGalleryImageActivity set its own display in onCreate, so the size is known even
        // though the gallery screen's display was cleared.
        Point display = FavoriteGalleryImageActivity.getDisplaySize();
        // Compared as WxH text, so a failure shows both sizes together.
        assertEquals(display.x + "x" + display.y, wallpaper.getWidth() + "x" + wallpaper.getHeight());
        // villains/purple.png
        assertEquals(0xFF7B1FA2, wallpaper.getPixel(display.x / 2, display.y / 2));
    }
}
