/*
 * Shows every image of one wallpaper category as a grid of square cells a quarter of the screen
 * wide. The category's image name list backs the ArrayAdapter count and, through position, picks
 * the asset to load from img/<category>/. Rows are recycled through a ViewHolder in the row tag.
 * Each bind resets the click listener, resizes image and spinner, and starts an asynchronous load
 * whose listener swaps spinner and image. A click records the image position with
 * SharedPreferencesFile and opens GalleryImageActivity.
 */
package com.Lanvitix.walppapersheroescharge.pefe.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.Lanvitix.walppapersheroescharge.pefe.R;
import com.Lanvitix.walppapersheroescharge.pefe.activities.GalleryImageActivity;
import com.Lanvitix.walppapersheroescharge.pefe.activities.SharedPreferencesFile;
import com.Lanvitix.walppapersheroescharge.pefe.model.Wallpaper;
import com.Lanvitix.walppapersheroescharge.pefe.utils.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class GalleryGridViewAdapter extends ArrayAdapter {
    /**
     * One category: its name picks the asset folder and its image list gives one cell per entry.
     */
    private Wallpaper wallpaper;
    private int resourceId;
    private Context context;
    private SharedPreferencesFile sharedPreferencesFile;

    public GalleryGridViewAdapter(Context context, int layout, Wallpaper wallpaper) {
        // The count comes from this image name list, so position in getView is an index into the
        // same list.
        super(context, layout, wallpaper.getListImage());
        this.resourceId = layout;
        this.wallpaper = wallpaper;
        this.context = context;
        sharedPreferencesFile = new SharedPreferencesFile(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        final ViewHolder holder;

        // Only a new row is inflated and looked up; a recycled row takes its holder from the tag.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(resourceId, null);

            holder = new ViewHolder();
            holder.image = row.findViewById(R.id.image);
            holder.progressBar = row.findViewById(R.id.progressGridGallery);
            holder.linearLayout = row.findViewById(R.id.grid_color_selector_gallery);

            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        LinearLayout grid_color_selector = row.findViewById(R.id.grid_color_selector_gallery);
        // Rebound on every call so a recycled cell reports the position it now shows; the position
        // is stored before the launch is requested.
        grid_color_selector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GalleryImageActivity.class);
                sharedPreferencesFile.setNumberImage(position);
                context.startActivity(intent);
            }
        });

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int displayWidth = display.getWidth();
        // Integer division: a 1080 px wide screen gives 270 px cells, and a 1081 px one still
        // gives 270.
        int image_size = displayWidth / 4;

        String nameCategory = wallpaper.getNameCategory();

        holder.image.setLayoutParams(new LinearLayout.LayoutParams(image_size, image_size));
        // The spinner gets the same size as the image, so the cell keeps its footprint while the
        // two swap visibility.
        holder.progressBar.setLayoutParams(new LinearLayout.LayoutParams(image_size, image_size));

        ImageLoader.getInstance().displayImage("assets://img/" + nameCategory + "/"
                + wallpaper.getListImage().get(position), holder.image,
                Constants.DISPLAY_IMAGE_OPTIONS,
                new ImageLoadingListener() {
                    // While loading, the background is cleared and the spinner replaces the image.
                    // onLoadingComplete puts the selector background back and shows the bitmap;
                    // onLoadingFailed puts it back and hides the spinner, showing no image.
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        holder.linearLayout.setBackgroundColor(Color.TRANSPARENT);
                        holder.image.setVisibility(View.GONE);
                        holder.progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                        holder.linearLayout.setBackgroundResource(R.drawable.grid_color_selector_conents);
                        holder.progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        holder.linearLayout.setBackgroundResource(R.drawable.grid_color_selector_conents);
                        holder.image.setImageBitmap(loadedImage);
                        holder.image.setVisibility(View.VISIBLE);
                        holder.progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });

        return row;
    }

    /**
     * Child views cached per row; the load listener works through these references, not through
     * findViewById.
     */
    static class ViewHolder {
        ImageView image;
        LinearLayout linearLayout;
        ProgressBar progressBar;
    }

}
