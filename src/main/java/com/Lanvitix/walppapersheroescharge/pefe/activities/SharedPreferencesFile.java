/*
 * Keeps small pieces of app state in one private SharedPreferences file: the chosen category and
 * image indexes, a category flag, an image file name, an advertising flag and a start counter.
 * Every setter commits its single value at once, and every getter returns a fixed default (0,
 * false, true or an empty string) for a key never written. All instances open the same file, so a
 * value saved through one instance is read by any other.
 */
package com.Lanvitix.walppapersheroescharge.pefe.activities;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesFile {
    SharedPreferences sPref;
    /**
     * The file name is the class's simple name, so renaming the class points at a new, empty file.
     */
    private static final String APP_SHARED_PREFS = SharedPreferencesFile.class.getSimpleName();
    private static final String NUMBER_CATEGORY = "number_category";
    private static final String NUMBER_IMAGE = "number_image";
    /**
     * The value is stored under the key string, not under the constant's name, so changing the
     * string loses values already saved.
     */
    private static final String IS_CATEGORY = "type_button";
    private static final String FILE_NAME = "FILE_NAME";
    private static final String FLAG_ADVERTISING = "flag_advertising";
    private static final String COUNT_START = "count_start";

    public Boolean getFlagAdvertising() {
        return sPref.getBoolean(FLAG_ADVERTISING, false);
    }
    /**
     * Passing null throws a NullPointerException when the Boolean is unboxed for putBoolean.
     */
    public void setFlagAdvertising(Boolean flagAdvertising) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putBoolean(FLAG_ADVERTISING,  flagAdvertising);
        // commit writes to disk before returning, unlike apply.
        ed.commit();
    }

    public int getCountStart() {
        return sPref.getInt(COUNT_START, 0);
    }

    public void setCountStart(int countStart) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putInt(COUNT_START, countStart);
        ed.commit();
    }

    public SharedPreferencesFile(Context context) {
        sPref = context.getSharedPreferences(APP_SHARED_PREFS, Context.MODE_PRIVATE);
    }

    public void setNumberCategory(int numberCategory) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putInt(NUMBER_CATEGORY, numberCategory);
        ed.commit();
    }

    public int getNumberCategory() {
        return sPref.getInt(NUMBER_CATEGORY, 0);
    }

    public void setNumberImage(int numberImage) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putInt(NUMBER_IMAGE, numberImage);
        ed.commit();
    }

    public int getNumberImage() {
        return sPref.getInt(NUMBER_IMAGE, 0);
    }


    public void setCategory(boolean isCategory) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putBoolean(IS_CATEGORY, isCategory);
        ed.commit();
    }
    public boolean isCategory() {
        // Defaults to true, so before any call to setCategory the flag reads as set.
        return sPref.getBoolean(IS_CATEGORY, true);
    }

    public void setImageName(String value) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putString(FILE_NAME, value);
        ed.commit();
    }
    public String getImageName() {
        return sPref.getString(FILE_NAME, "");
    }
}
