/*
 * Prepares the shared image loader and the favourites database helper when the process starts, and
 * caches two lists built from the assets in static fields. Screens index into the wallpaper list
 * by category number, so both lists keep the order in which they were first read, and every later
 * caller gets the same instance.
 */
package com.Lanvitix.walppapersheroescharge.pefe;

import android.app.Application;
import android.content.Context;

import com.Lanvitix.walppapersheroescharge.pefe.db.factory.HelperFactory;
import com.Lanvitix.walppapersheroescharge.pefe.model.DirName;
import com.Lanvitix.walppapersheroescharge.pefe.model.Wallpaper;
import com.Lanvitix.walppapersheroescharge.pefe.utils.FileUtils;
import com.Lanvitix.walppapersheroescharge.pefe.utils.JsonParserDir;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Sets up the image loader and the database, and keeps the categories read from the assets.
 */
public class WallpaperApplication extends Application {
    private static final String IMAGE_FOLDER = "img";
    private static final String CATEGORIES_JSON = "categories.json";
    private static List<Wallpaper> wallpaperList = null;
    private static List<DirName> dirNameList = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before any displayImage call, such as those in ViewPagerImageAdapter.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // Until this line runs, HelperFactory.getHelper() returns null.
        HelperFactory.setHelper(getApplicationContext());
    }

    /**
     * One Wallpaper per folder under assets img/, holding that folder's image names. Read once.
     */
    public static List<Wallpaper> getWallpaperList(Context context) {
        if (wallpaperList == null) {
            wallpaperList = new ArrayList<Wallpaper>();
            // Each name in the img listing becomes a category, and its own listing gives that
            // category's image names; for example, folder heroes yields the entries under
            // img/heroes.
            for (String folder : FileUtils.getAssesResourceList(context, IMAGE_FOLDER)) {
                wallpaperList.add(new Wallpaper(folder, FileUtils.getAssesResourceList(context, IMAGE_FOLDER + "/" + folder)));
            }
        }
        return wallpaperList;
    }

    /**
     * The categories' names and descriptions from the JSON asset. Read once.
     */
    public static List<DirName> getDirNameList(Context context) throws IOException, JSONException {
        if (dirNameList == null) {
            // If parsing throws, the field stays null and the next call reads the asset again.
            dirNameList = JsonParserDir.parseJSON(context, CATEGORIES_JSON);
        }
        return dirNameList;
    }
}
