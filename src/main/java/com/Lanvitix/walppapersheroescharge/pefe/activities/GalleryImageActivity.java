/*
 * Shows one category's wallpapers full size in a ViewPager, with a Gallery strip of thumbnails
 * kept in step. The user can mark the shown image as liked in the database, and a button opens
 * CropActivity. The category and starting image come from SharedPreferencesFile, and the current
 * image index is saved back there whenever the user moves through either widget. The pager and
 * strip coordinate through changedByGallery. nameCategory and nameImage form the like key that
 * onCreateOptionsMenu checks again after every page change. onCreate also stores the default
 * display so that getDisplaySize can report its size.
 */
package com.Lanvitix.walppapersheroescharge.pefe.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.TextView;

import com.Lanvitix.walppapersheroescharge.pefe.R;
import com.Lanvitix.walppapersheroescharge.pefe.WallpaperApplication;
import com.Lanvitix.walppapersheroescharge.pefe.adapters.GalleryImageAdapter;
import com.Lanvitix.walppapersheroescharge.pefe.adapters.ViewPagerImageAdapter;
import com.Lanvitix.walppapersheroescharge.pefe.db.factory.HelperFactory;
import com.Lanvitix.walppapersheroescharge.pefe.db.tables.Item;
import com.Lanvitix.walppapersheroescharge.pefe.model.Wallpaper;
import com.Lanvitix.walppapersheroescharge.pefe.utils.CrashReportHandler;
import com.Lanvitix.walppapersheroescharge.pefe.utils.JsonParserAsyncTask;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class GalleryImageActivity extends BaseActivity {
    private Gallery gallery;
    private ViewPager imageViewPager;

    private int pos;
    private Wallpaper wallpaper;
    private SharedPreferencesFile sharedPreferencesFile;
    // Set when the page change comes from a gallery click, so the pager callback doesn't echo it back
    private boolean changedByGallery = false;
    private String nameImage;
    private String nameCategory;
    private static Display display = null;
    private DisplayImageOptions DISPLAY_IMAGE_OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();

    /**
     * Stays null until onCreateOptionsMenu runs, and the like handler sets its checked state after
     * that.
     */
    private MenuItem itemLike = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CrashReportHandler.attach(this);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        LayoutInflater factory = LayoutInflater.from(this);
        final View customView = factory.inflate(R.layout.action_bar, null);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        TextView textView = customView.findViewById(R.id.title);
        textView.setText(getString(R.string.gallery_text));
        getSupportActionBar().setCustomView(customView, params);

        setContentView(R.layout.gallery_image);

        sharedPreferencesFile = new SharedPreferencesFile(this);
        int numberCategory = sharedPreferencesFile.getNumberCategory();
        int numberImage = sharedPreferencesFile.getNumberImage();

        // The stored index is 0 by default and has to be a valid index into the wallpaper list.
        wallpaper = WallpaperApplication.getWallpaperList(this).get(numberCategory);
        gallery = findViewById(R.id.gallery1);
        imageViewPager = findViewById(R.id.image_view_pager);

        gallery.setAdapter(new GalleryImageAdapter(this, wallpaper));
        imageViewPager.setAdapter(new ViewPagerImageAdapter(this, wallpaper));

        gallery.setSelected(true);
        gallery.setSelection(numberImage);
        // Thumbnails other than the selected one are drawn at 35% opacity.
        gallery.setUnselectedAlpha(0.35f);
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Must be set before setCurrentItem, because onPageSelected reads it to tell a
                // gallery click from a swipe. A tap on the page already shown selects no page, so
                // it sets no flag that onPageSelected would clear.
                changedByGallery = position != imageViewPager.getCurrentItem();
                sharedPreferencesFile.setNumberImage(position);
                imageViewPager.setCurrentItem(position);

            }
        });

        imageViewPager.setSelected(true);
        // The page is placed before the listener is attached, so this first move triggers no
        // onPageSelected, and nameImage is therefore set directly further down.
        imageViewPager.setCurrentItem(numberImage);
        imageViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // nameImage must change before the menu is rebuilt, because onCreateOptionsMenu
                // builds the like key from it.
                nameImage = wallpaper.getImage(position);
                supportInvalidateOptionsMenu();
                // A swipe saves the new index and moves the strip to match. After a thumbnail tap,
                // the click handler has already saved the index and the strip is already there, so
                // only the flag is cleared. For example, tapping thumbnail 3 while page 1 shows
                // sets the flag and stores 3, and this call with position 3 resets the flag.
                if (!changedByGallery) {
                    sharedPreferencesFile.setNumberImage(position);
                    gallery.setSelection(position);
                } else {
                    changedByGallery = false;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        nameCategory = wallpaper.getNameCategory();
        // Gives the like key its starting image. If numberImage is past the end of the image list,
        // get throws.
        nameImage = wallpaper.getListImage().get(numberImage);

        findViewById(R.id.button_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // CropActivity is started with no extras.
                Intent intent = new Intent(GalleryImageActivity.this, CropActivity.class);
                GalleryImageActivity.this.startActivity(intent);
            }
        });

        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Each onCreate replaces the static value that getDisplaySize reads.
        display = wm.getDefaultDisplay();
    }

    /**
     * Needs onCreate to have run in some instance first, otherwise display is still null.
     * Returns a new Point on every call.
     */
    public static Point getDisplaySize() {
        return new Point(display.getWidth(), display.getHeight());
    }

    /**
     * Looks up rows with the given name through the item DAO. A SQLException is printed and leaves
     * the list empty, so a failed query reads as not liked.
     */
    private boolean isExists(String name) {
        List<Item> items = new ArrayList<>();
        try {
            items = HelperFactory.getHelper().getItemDAO().getItemByName(name);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (items.size() > 0) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu myMenu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.popup, myMenu);
        itemLike = myMenu.findItem(R.id.like);
        // The key joins category and image with a slash, so category cats and image a.jpg give
        // cats/a.jpg. The item is checked when any row has that name.
        itemLike.setChecked(isExists(nameCategory + "/" + nameImage));
        // Returning false hides the whole menu, like item included.
        return getResources().getBoolean(R.bool.visible_download_item);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.download_wp:
                JsonParserAsyncTask jsonParserAsyncTask = new JsonParserAsyncTask(this);
                jsonParserAsyncTask.execute("http://wallpapers.example/wp.json");
                break;
            case R.id.like:
                String name = nameCategory + "/" + nameImage;
                try {
                    // Toggles the like: a stored name is deleted and a missing one is created.
                    if (isExists(name)) {
                        HelperFactory.getHelper().getItemDAO().deleteItem(name);
                    } else {
                        HelperFactory.getHelper().getItemDAO().create(new Item(name));
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                // Re-reads the database rather than flipping the check, so the mark shows what was
                // actually stored even when the write above failed. itemLike is set by then, since
                // an item can only be picked once the menu exists.
                itemLike.setChecked(isExists(name));
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void rateUsCall(String url) {
        // A null or empty address is ignored.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        }
    }
}
