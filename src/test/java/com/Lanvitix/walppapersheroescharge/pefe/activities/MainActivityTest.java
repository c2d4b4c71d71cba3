/*
 * Opens the launcher screen under Robolectric and checks the categories grid, which starts with
 * one cell per category showing the name and its wallpaper count. The favourites button then
 * switches the grid to the favourites list and stores that mode. The categories button switches it
 * back. Each click is followed by Screens.idle() before anything is checked.
 */
package com.Lanvitix.walppapersheroescharge.pefe.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;

import com.Lanvitix.walppapersheroescharge.pefe.R;
import com.Lanvitix.walppapersheroescharge.pefe.Screens;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void launcherShowsCategoriesAndSwitchesToFavourites() throws Exception {
        Activity launcher = Screens.launch();
        GridView grid = launcher.findViewById(R.id.gridView_main);
        assertEquals(2, grid.getChildCount());
        assertEquals(Arrays.asList("Heroes", "Total: 3"), Screens.texts(grid.getChildAt(0)));
        assertEquals(Arrays.asList("Villains", "Total: 2"), Screens.texts(grid.getChildAt(1)));

        launcher.findViewById(R.id.button_favorites).performClick();
        Screens.idle();
        // The mode is read back through a new SharedPreferencesFile, so the switch must be stored
        // and not only kept in the activity. With no favourites stored, the adapter holds 0 items.
        assertFalse(new SharedPreferencesFile(launcher).isCategory());
        assertEquals(0, grid.getAdapter().getCount());

        launcher.findViewById(R.id.button_categories).performClick();
        Screens.idle();
        assertTrue(new SharedPreferencesFile(launcher).isCategory());
        // The same grid object is checked again. Its first cell must be rebuilt with the category
        // texts once the mode is back on categories.
        assertEquals(Arrays.asList("Heroes", "Total: 3"), Screens.texts(grid.getChildAt(0)));
    }
}
