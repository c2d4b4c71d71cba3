/*
 * Static holder for the one DataBaseHelper the app uses; getHelper returns null until setHelper
 * runs.
 */
package com.Lanvitix.walppapersheroescharge.pefe.db.factory;

import android.content.Context;

import com.Lanvitix.walppapersheroescharge.pefe.db.DataBaseHelper;

/**
 * Holds the app's database helper, set up by WallpaperApplication.
 */
public class HelperFactory {
    private static DataBaseHelper databaseHelper;

    public static DataBaseHelper getHelper() {
        return databaseHelper;
    }

    public static void setHelper(Context context) {
        // Each call replaces the helper with a new one.
        databaseHelper = new DataBaseHelper(context);
    }
}
