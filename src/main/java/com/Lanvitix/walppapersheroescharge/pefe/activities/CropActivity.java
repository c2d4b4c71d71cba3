/*
 * Opens a crop screen on one asset image, using the indices stored in SharedPreferencesFile to
 * choose it. A category image's path is built from WallpaperApplication's cached list, and a
 * favourite's from its stored file name. The stored indices must be valid for the list they index,
 * or get() throws.
 */
package com.Lanvitix.walppapersheroescharge.pefe.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.Lanvitix.walppapersheroescharge.pefe.WallpaperApplication;
import com.Lanvitix.walppapersheroescharge.pefe.model.Wallpaper;
import com.Lanvitix.walppapersheroescharge.pefe.utils.BitmapLoader;
import com.Lanvitix.walppapersheroescharge.pefe.utils.CrashReportHandler;
import com.Lanvitix.walppapersheroescharge.pefe.utils.DataBaseUtils;
import com.Lanvitix.walppapersheroescharge.pefe.view.CropView;

/**
 * Shows the image chosen in preferences in a CropView: the category's image when isCategory(),
 * the favourite otherwise.
 */
public class CropActivity extends AppCompatActivity {
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installed first, so a crash later in this onCreate is written to a report.
        CrashReportHandler.attach(this);
        progressDialog = new ProgressDialog(this);

        SharedPreferencesFile sharedPreferencesFile = new SharedPreferencesFile(this);
        String nameImage;
        if (sharedPreferencesFile.isCategory()) {
            Wallpaper wallpaper = WallpaperApplication.getWallpaperList(this).get(sharedPreferencesFile.getNumberCategory());
            // For example, category 0 and image 2 give img/heroes/red.png with the test assets.
            nameImage = "img/" + wallpaper.getNameCategory() + "/" + wallpaper.getImage(sharedPreferencesFile.getNumberImage());
        } else {
            // A favourite's file name already holds category/image, so only img/ is prepended.
            nameImage = "img/" + DataBaseUtils.getFavorites().get(sharedPreferencesFile.getNumberImage()).getFile_name();
        }
        setContentView(new CropView(BitmapLoader.getBitmap(nameImage, this), this));
    }

    public ProgressDialog getProgressDialog() {
        return progressDialog;
    }
}
