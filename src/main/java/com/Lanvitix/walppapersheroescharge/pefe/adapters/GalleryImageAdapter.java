/*
 * Feeds one category's images to a Gallery widget as square thumbnails, one per name in the
 * category's image list, loaded from img/<category>/ in the assets. A theme background is read
 * once in the constructor and applied to each view. getView makes a new ImageView on every call,
 * sized from the screen width.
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
import com.Lanvitix.walppapersheroescharge.pefe.model.Wallpaper;
import com.Lanvitix.walppapersheroescharge.pefe.utils.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;

public class GalleryImageAdapter extends BaseAdapter {
    private Context context;
    private int mGalleryItemBackground;
    private Wallpaper wallpaper;

    public GalleryImageAdapter(Context context, Wallpaper wallpaper) {
        this.context = context;
        this.wallpaper = wallpaper;

        // Reads index 0 of the MyGallery styleable, falling back to 0 when unset; recycle()
        // releases the TypedArray once the value is copied out.
        TypedArray a = context.obtainStyledAttributes(R.styleable.MyGallery);
        mGalleryItemBackground = a.getResourceId(0, 0);
        a.recycle();
    }

    @Override
    public int getCount() {
        // One item per image name; an empty list gives an empty gallery.
        return wallpaper.getListImage().size();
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
        // convertView is not reused, so each bind allocates an ImageView and queries the display
        // again.
        ImageView imageView = new ImageView(context);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int displayWidth = display.getWidth();
        String nameCategory = wallpaper.getNameCategory();
        ImageLoader.getInstance().displayImage("assets://img/" + nameCategory + "/"
                + wallpaper.getListImage().get(position), imageView, Constants.DISPLAY_IMAGE_OPTIONS);
        // displayWidth / 2.5 is a double truncated to int: a 720 px wide screen gives 288 px per
        // side.
        imageView.setLayoutParams(new Gallery.LayoutParams((int) (displayWidth / 2.5), (int) (displayWidth / 2.5)));
        imageView.setBackgroundResource(mGalleryItemBackground);
        return imageView;
    }

}
