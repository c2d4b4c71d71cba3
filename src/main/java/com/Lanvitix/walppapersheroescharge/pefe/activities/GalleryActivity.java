/*
 * Shows the wallpapers of one category as a grid, titled with that category's description.
 * onCreate takes the category index saved in SharedPreferencesFile and picks that Wallpaper from
 * WallpaperApplication's list. It finds the description by matching names in the directory-name
 * list and puts it into a custom action-bar view. It then sizes the grid columns from the screen
 * width and attaches a GalleryGridViewAdapter for the Wallpaper. The download menu item starts a
 * JsonParserAsyncTask, and rateUsCall opens a given address.
 */
package com.Lanvitix.walppapersheroescharge.pefe.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import android.widget.GridView;
import android.widget.TextView;

import com.Lanvitix.walppapersheroescharge.pefe.R;
import com.Lanvitix.walppapersheroescharge.pefe.WallpaperApplication;
import com.Lanvitix.walppapersheroescharge.pefe.adapters.GalleryGridViewAdapter;
import com.Lanvitix.walppapersheroescharge.pefe.model.Wallpaper;
import com.Lanvitix.walppapersheroescharge.pefe.utils.CrashReportHandler;
import com.Lanvitix.walppapersheroescharge.pefe.utils.JsonParserAsyncTask;

import java.io.IOException;

import org.json.JSONException;

public class GalleryActivity extends BaseActivity {
    private GridView gridView;
    private TextView textView;
    private SharedPreferencesFile sharedPreferencesFile;
    private String textItem = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CrashReportHandler.attach(this);
        // Setting the options to only DISPLAY_SHOW_CUSTOM clears the others, so the bar shows just
        // the custom view set below, not the default title or home icon.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        sharedPreferencesFile = new SharedPreferencesFile(this);

        // The stored index defaults to 0 when nothing was saved yet, and it must fall inside the
        // wallpaper list or get throws.
        Wallpaper wallpaper = WallpaperApplication.getWallpaperList(this).get(sharedPreferencesFile.getNumberCategory());
        try {
            // The scan has no break, so if several entries share the category name, the last one's
            // description wins. With no match, or when reading the list fails, textItem stays
            // empty and the title is blank.
            for(int i = 0; i < WallpaperApplication.getDirNameList(this).size(); i++){
                if (wallpaper.getNameCategory().equals(WallpaperApplication.getDirNameList(this).get(i).getName())){
                    textItem = WallpaperApplication.getDirNameList(this).get(i).getDescription();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LayoutInflater factory = LayoutInflater.from(this);
        final View customView = factory.inflate(R.layout.action_bar, null);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        TextView textView = customView.findViewById(R.id.title);
        textView.setText(textItem);
        getSupportActionBar().setCustomView(customView, params);


        setContentView(R.layout.gallery_grid_layout);

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int displayWidth = display.getWidth();
        // Each column gets a fifth of the display width, with integer division dropping the
        // remainder: a 1080-pixel display gives 216-pixel columns, and so does a 1082-pixel one.
        int widthColumn = displayWidth / 5;

        gridView = findViewById(R.id.gridView_gallery);
        gridView.setColumnWidth(widthColumn);
        gridView.setAdapter(new GalleryGridViewAdapter(GalleryActivity.this, R.layout.row_grid_gallery, wallpaper));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu myMenu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.popup, myMenu);
        // Returning false here hides the whole menu, so the boolean resource switches off every
        // item, not only the download one.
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
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void rateUsCall(String url) {
        // A null or empty address is ignored rather than starting a viewer with no data.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        }
    }
}
