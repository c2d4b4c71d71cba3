/*
 * Replaces AssetManager's native folder listing in tests, so that WallpaperApplication sees one
 * entry per category folder, as it does on a device.
 */
package com.Lanvitix.walppapersheroescharge.pefe;

import android.content.res.AssetManager;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;

/**
 * Robolectric 4.18.1 lists every file below an asset folder of the APK ("heroes/blue.png");
 * Android lists only the folder's own entries ("heroes"). This keeps the first part of each name.
 */
@Implements(AssetManager.class)
public class ShadowAssetList extends ShadowArscAssetManager14 {
    @Implementation
    protected static String[] nativeList(long ptr, String path) throws IOException {
        String[] names = ShadowArscAssetManager14.nativeList(ptr, path);
        // A missing folder stays null, just as the parent returned it.
        if (names == null) return null;
        Set<String> entries = new LinkedHashSet<>();
        // For example, heroes/blue.png and heroes/green.png both become heroes; the set keeps it
        // once, in first-seen order.
        for (String name : names) entries.add(name.split("/")[0]);
        return entries.toArray(new String[0]);
    }
}
