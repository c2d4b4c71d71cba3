/*
 * Reads an asset holding a JSON array and turns each element into a DirName built from its name
 * and description strings. An IOException while opening or reading the asset yields an empty list,
 * while malformed JSON throws JSONException to the caller.
 */
package com.Lanvitix.walppapersheroescharge.pefe.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.Lanvitix.walppapersheroescharge.pefe.WallpaperApplication;
import com.Lanvitix.walppapersheroescharge.pefe.model.DirName;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParserDir {

    public static List<DirName> parseJSON(Context context, final String assetJsonFileName) throws IOException, JSONException {
        List<DirName> dirList = new ArrayList<DirName>();
        WallpaperApplication.getWallpaperList(context);
        InputStream input = null;

        try {
            AssetManager assets = context.getAssets();

            input = assets.open(assetJsonFileName);
            // The buffer is sized by available() and filled by one read, so the whole asset is
            // taken to arrive in that single call.
            int size = input.available();
            byte[] buffer = new byte[size];
            input.read(buffer);
            input.close();
            // Decodes with the platform default charset, which is UTF-8 on Android.
            String json_str = new String(buffer);

            JSONArray responseArray = new JSONArray(json_str);
            String name = "", description = "";
            for (int i = 0; i < responseArray.length(); i++) {
                JSONObject responseObject = responseArray.getJSONObject(i);
                name = getElementStringJson(responseObject, "name");
                description = getElementStringJson(responseObject, "description");
                dirList.add(new DirName(name, description));

            }

        } catch (IOException e) {
            return dirList;
        } finally {
            if (input != null) {
                input.close();
            }
        }
        return dirList;
    }

    /**
     * A missing key gives an empty string instead of failing the whole parse.
     */
    private static String getElementStringJson(JSONObject responseObject, String name) {
        String element = "";
        try {
            element = responseObject.getString(name);
        } catch (JSONException e) {
        }

        return element;
    }
}
