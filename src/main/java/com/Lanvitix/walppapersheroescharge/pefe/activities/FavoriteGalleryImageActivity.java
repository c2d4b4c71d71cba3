/*
 * Lists the favourite rows from the database in a Gallery strip, keeps the tapped position in
 * SharedPreferencesFile, and hands over to CropActivity, which reads that position back.
 * CropActivity takes favourites from DataBaseUtils.getFavorites() only while isCategory() is
 * false, so this screen relies on the launcher having switched to favourites. Both lists must
 * share one order for the index to mean the same image. onCreate also records the default display
 * for getDisplaySize.
 */
package com.Lanvitix.walppapersheroescharge.pefe.activities;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Gallery;

import com.Lanvitix.walppapersheroescharge.pefe.R;
import com.Lanvitix.walppapersheroescharge.pefe.adapters.FavoriteGalleryImageAdapter;
import com.Lanvitix.walppapersheroescharge.pefe.db.factory.HelperFactory;
import com.Lanvitix.walppapersheroescharge.pefe.db.tables.Item;
import com.Lanvitix.walppapersheroescharge.pefe.utils.CrashReportHandler;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Strip of the favourites, starting at the stored image index. A tap stores the index, and "Set"
 * opens the crop screen on it.
 */
public class FavoriteGalleryImageActivity extends AppCompatActivity {
    /**
     * Static so getDisplaySize works without an instance, like GalleryImageActivity's.
     */
    private static Display display = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CrashReportHandler.attach(this);
        setContentView(R.layout.favorite_gallery_image);

        final SharedPreferencesFile sharedPreferencesFile = new SharedPreferencesFile(this);
        List<Item> items = new ArrayList<>();
        // A database failure leaves the empty list, so the strip shows nothing instead of
        // crashing.
        try {
            items = HelperFactory.getHelper().getItemDAO().getAllItems();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        Gallery gallery = findViewById(R.id.gallery1);
        gallery.setAdapter(new FavoriteGalleryImageAdapter(this, items));
        // This stored index is the one CropActivity uses if Set is pressed without a tap.
        gallery.setSelection(sharedPreferencesFile.getNumberImage());
        gallery.setUnselectedAlpha(0.35f);
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Only a tap changes the stored index; this listener is the only place it is
                // written here.
                sharedPreferencesFile.setNumberImage(position);
            }
        });

        findViewById(R.id.button_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(FavoriteGalleryImageActivity.this, CropActivity.class));
            }
        });

        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Every onCreate overwrites this field, so all instances share the display of the latest
        // one.
        display = wm.getDefaultDisplay();
    }

    /**
     * Needs onCreate to have run in some instance first.
     */
    public static Point getDisplaySize() {
        return new Point(display.getWidth(), display.getHeight());
    }
}
