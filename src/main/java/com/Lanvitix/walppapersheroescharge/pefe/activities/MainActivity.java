/*
 * Launcher that fills one GridView either with category cells built from the asset lists or with
 * favourite cells from the database. Both buttons write the choice first and then rebuild the grid
 * through showGrid. onResume rebuilds it again from the stored flag, so the grid shown after any
 * return follows that flag.
 */
package com.Lanvitix.walppapersheroescharge.pefe.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridView;

import com.Lanvitix.walppapersheroescharge.pefe.R;
import com.Lanvitix.walppapersheroescharge.pefe.WallpaperApplication;
import com.Lanvitix.walppapersheroescharge.pefe.adapters.CategoryGridViewAdapter;
import com.Lanvitix.walppapersheroescharge.pefe.adapters.FavoriteGalleryGridViewAdapter;
import com.Lanvitix.walppapersheroescharge.pefe.utils.CrashReportHandler;
import com.Lanvitix.walppapersheroescharge.pefe.utils.DataBaseUtils;

import java.io.IOException;

import org.json.JSONException;

/**
 * The launcher: the grid of categories, or of favourites, as the two buttons choose. The choice
 * is stored in SharedPreferencesFile.
 */
public class MainActivity extends AppCompatActivity {
    private GridView gridView;
    private SharedPreferencesFile sharedPreferencesFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CrashReportHandler.attach(this);
        setContentView(R.layout.activity_main);
        // Created before the listeners and before onResume, which both read it through showGrid.
        sharedPreferencesFile = new SharedPreferencesFile(this);
        gridView = findViewById(R.id.gridView_main);

        findViewById(R.id.button_categories).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sharedPreferencesFile.setCategory(true);
                // The flag is written first because showGrid reads it back rather than taking a
                // parameter.
                showGrid();
            }
        });
        findViewById(R.id.button_favorites).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sharedPreferencesFile.setCategory(false);
                showGrid();
            }
        });
    }

    /**
     * The grid is rebuilt on every return, so a favourite added meanwhile shows.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // onCreate does not build the grid itself; Android always calls onResume after onCreate,
        // which covers the first show.
        showGrid();
    }

    private void showGrid() {
        if (sharedPreferencesFile.isCategory()) {
            try {
                gridView.setAdapter(new CategoryGridViewAdapter(this, R.layout.row_grid_category,
                        WallpaperApplication.getWallpaperList(this), WallpaperApplication.getDirNameList(this)));
            } catch (IOException | JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Uses the same cell layout as the categories grid.
            gridView.setAdapter(new FavoriteGalleryGridViewAdapter(this, R.layout.row_grid_category,
                    DataBaseUtils.getFavorites()));
        }
    }
}
