/*
 * Lists the entry names directly under an asset path into a new modifiable list; an IOException is
 * swallowed, so a failed listing looks the same as an empty folder.
 */
package com.Lanvitix.walppapersheroescharge.pefe.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileUtils {


    public static List<String> getAssesResourceList(Context context, String path) {
        List<String> listItem = new ArrayList<String>();

        AssetManager assetManager = context.getAssets();
        try {
            listItem.addAll(Arrays.asList(assetManager.list(path)));
        } catch (IOException e) {
        }
        return listItem;
    }

}
