/*
 * Creates favourite items through the ItemDAO from HelperFactory's helper. It checks that a lookup
 * by name matches whole names only and that deleting a name never stored changes nothing. It also
 * checks that DataBaseUtils.getFavorites reflects each real deletion.
 */
package com.Lanvitix.walppapersheroescharge.pefe.utils;

import static org.junit.Assert.assertEquals;

import com.Lanvitix.walppapersheroescharge.pefe.db.dao.ItemDAO;
import com.Lanvitix.walppapersheroescharge.pefe.db.factory.HelperFactory;
import com.Lanvitix.walppapersheroescharge.pefe.db.tables.Item;
import com.Lanvitix.walppapersheroescharge.pefe.model.Wallpaper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ItemDAO's queries by the "url" column, and DataBaseUtils.getFavorites over them. */
@RunWith(RobolectricTestRunner.class)
public class DataBaseUtilsTest {
    private static List<String> favourites() {
        List<String> names = new ArrayList<>();
        // Each Wallpaper's file name is the string the Item was created with, for example
        // "heroes/red.png".
        for (Wallpaper wallpaper : DataBaseUtils.getFavorites()) names.add(wallpaper.getFile_name());
        return names;
    }

    @Test
    public void itemsAreFoundAndDeletedByName() throws Exception {
        ItemDAO dao = HelperFactory.getHelper().getItemDAO();
        dao.create(new Item("heroes/red.png"));
        dao.create(new Item("villains/orange.png"));
        assertEquals(1, dao.getItemByName("heroes/red.png").size());
        // "heroes" is the start of a stored name, yet it finds no rows, so the match is on the
        // whole name.
        assertEquals(0, dao.getItemByName("heroes").size());

        // Deleting a name that was never stored neither throws nor removes other rows.
        dao.deleteItem("heroes/blue.png");
        // The comparison is by list, so getFavorites must return the items in the order they were
        // created.
        assertEquals(Arrays.asList("heroes/red.png", "villains/orange.png"), favourites());
        dao.deleteItem("heroes/red.png");
        assertEquals(Arrays.asList("villains/orange.png"), favourites());
    }
}
