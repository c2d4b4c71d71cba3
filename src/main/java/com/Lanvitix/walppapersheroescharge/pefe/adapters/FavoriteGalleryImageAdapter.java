/*
 * Supplies square thumbnails of favourite items to a Gallery widget, each loaded from the assets
 * img folder by the item's name. getCount follows the list, and getView builds a fresh ImageView
 * per call, sized from the screen width and backed by a theme background read once in the
 * constructor.
 */
package com.Lanvitix.walppapersheroescharge.pefe.adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.Lanvitix.walppapersheroescharge.pefe.R;
import com.Lanvitix.walppapersheroescharge.pefe.db.tables.Item;
import com.Lanvitix.walppapersheroescharge.pefe.utils.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FavoriteGalleryImageAdapter extends BaseAdapter {
    private Context context;
    private int mGalleryItemBackground;
    private List<Item> wallpapers;

    public FavoriteGalleryImageAdapter(Context context, List<Item> favoriteWallpapers) {
        this.context = context;
        this.wallpapers = favoriteWallpapers;

        // Reads index 0 of the MyGallery styleable, keeping 0 if the theme sets none; recycle()
        // hands the TypedArray back once the value is read.
        TypedArray a = context.obtainStyledAttributes(R.styleable.MyGallery);
        mGalleryItemBackground = a.getResourceId(0, 0);
        a.recycle();
    }

    @Override
    public int getCount() {
        return wallpapers.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call creates, sizes and loads a new view.
        ImageView imageView = new ImageView(context);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int displayWidth = display.getWidth();

        ImageLoader.getInstance().displayImage("assets://img/" +
                wallpapers.get(position).getName(), imageView, Constants.DISPLAY_IMAGE_OPTIONS);
        // Width and height are both displayWidth / 2.5, truncated to int: a 1080 px screen gives
        // 432 px squares.
        imageView.setLayoutParams(new Gallery.LayoutParams((int) (displayWidth / 2.5), (int) (displayWidth / 2.5)));
        imageView.setBackgroundResource(mGalleryItemBackground);
        return imageView;
    }

}
