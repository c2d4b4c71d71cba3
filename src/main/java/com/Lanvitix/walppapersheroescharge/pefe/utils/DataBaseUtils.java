/*
 * Reads every Item through the helper's ItemDAO and wraps each item's name in a file-name-only
 * Wallpaper. Any exception is printed and the list built so far is returned, empty if the read
 * itself failed.
 */
package com.Lanvitix.walppapersheroescharge.pefe.utils;

import com.Lanvitix.walppapersheroescharge.pefe.db.factory.HelperFactory;
import com.Lanvitix.walppapersheroescharge.pefe.db.tables.Item;
import com.Lanvitix.walppapersheroescharge.pefe.model.Wallpaper;

import java.util.ArrayList;
import java.util.List;

public class DataBaseUtils {
	public static List<Wallpaper> getFavorites() {
		List<Wallpaper> wallpapers = new ArrayList<Wallpaper>();

		try {
			List<Item> list = HelperFactory.getHelper().getItemDAO()
					.getAllItems();
			for (Item item : list) {
				wallpapers.add(new Wallpaper(item.getName()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return wallpapers;
	}
}
