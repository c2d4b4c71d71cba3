/*
 * Fills each grid cell with one wallpaper category: its cover image, a title looked up from a
 * parallel list of directory names, and an image count. getView reuses recycled rows through a
 * ViewHolder kept in the row's tag. It rewires the click listener for the current position and
 * starts an asynchronous asset load whose listener swaps a spinner and the image through that same
 * holder. A click stores the category position with SharedPreferencesFile and opens
 * GalleryActivity. Title and count visibility come from two boolean resources and a stored flag,
 * applied in a fixed order.
 */
package com.Lanvitix.walppapersheroescharge.pefe.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Lanvitix.walppapersheroescharge.pefe.R;
import com.Lanvitix.walppapersheroescharge.pefe.activities.GalleryActivity;
import com.Lanvitix.walppapersheroescharge.pefe.activities.SharedPreferencesFile;
import com.Lanvitix.walppapersheroescharge.pefe.model.DirName;
import com.Lanvitix.walppapersheroescharge.pefe.model.Wallpaper;
import com.Lanvitix.walppapersheroescharge.pefe.utils.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class CategoryGridViewAdapter extends ArrayAdapter {
    private List<Wallpaper> listWallpaper;
    private int resourceId;
    private Context context;
    private SharedPreferencesFile sharedPreferencesFile;
    /**
     * Name/description pairs; a category's title is the description of the entry whose name equals
     * the wallpaper's category name.
     */
    private List<DirName> dirNameList;

    public CategoryGridViewAdapter(Context context, int layout, List<Wallpaper> imageItems, List<DirName> dirNameList) {
        super(context, layout, imageItems);
        this.resourceId = layout;
        // Copies are taken, so getView reads the lists as they were when the adapter was built,
        // while ArrayAdapter keeps the caller's imageItems list itself and counts positions from
        // it.
        this.listWallpaper = new ArrayList<>(imageItems);
        this.dirNameList = new ArrayList<>(dirNameList);
        this.context = context;
        // One preferences helper per adapter, shared by every row's click listener.
        sharedPreferencesFile = new SharedPreferencesFile(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        final ViewHolder holder;
        // Only a fresh row pays for inflation and the five findViewById lookups; the holder is
        // stored in the tag so a recycled row gets its views back directly.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(resourceId, null);

            holder = new ViewHolder();
            holder.imageTitle = row.findViewById(R.id.textCategory);
            holder.imageCount = row.findViewById(R.id.textCountCategory);
            holder.image = row.findViewById(R.id.image);
            holder.progressBar = row.findViewById(R.id.progressGridGallery);
            holder.relativeLayout = row.findViewById(R.id.grid_color_selector);

            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        RelativeLayout grid_color_selector = row.findViewById(R.id.grid_color_selector);
        // Set on every call, not only on inflation, because a recycled row may now show a
        // different position; the new listener replaces the old one and captures this call's
        // position.
        grid_color_selector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is written before the launch is requested.
                sharedPreferencesFile.setNumberCategory(position);
                Intent intent = new Intent(context, GalleryActivity.class);
                context.startActivity(intent);
            }
        });

        Wallpaper item = listWallpaper.get(position);
        String nameCategory = item.getNameCategory();

        // Visibility is settled in order: hidden here, shown if visible_title_category is true,
        // then hidden again when isCategory() is false, so the title ends visible only when both
        // hold; textCategory below is the same view as holder.imageTitle.
        holder.imageTitle.setVisibility(View.GONE);

        if (context.getResources().getBoolean(R.bool.visible_title_category)) {
            row.findViewById(R.id.textCategory).setVisibility(View.VISIBLE);
            row.findViewById(R.id.linearTextLayout).setVisibility(View.VISIBLE);
        }
        // The count view is never hidden in this method, so it keeps the layout's visibility or
        // whatever an earlier bind turned on.
        if (context.getResources().getBoolean(R.bool.visible_count_category)) {
            row.findViewById(R.id.textCountCategory).setVisibility(View.VISIBLE);
            row.findViewById(R.id.linearTextLayout).setVisibility(View.VISIBLE);
        }
        int i;
        // Scans every entry without breaking, so if several names match, the last description
        // wins; with no match the title text is left as it was.
        for (i = 0; i < dirNameList.size(); i++) {
            if (nameCategory.equals(dirNameList.get(i).getName())){
                holder.imageTitle.setText(dirNameList.get(i).getDescription());
            }
        }

        // Example: a category with 12 image names shows "Total: 12".
        holder.imageCount.setText("Total: " + item.getListImage().size());

        if (!sharedPreferencesFile.isCategory()) {
            holder.imageTitle.setVisibility(View.GONE);
        }

        ImageLoader.getInstance().displayImage("assets://img/" + nameCategory + "/"
                + item.getListImage().get(0), holder.image,
                Constants.DISPLAY_IMAGE_OPTIONS,
                new ImageLoadingListener() {
                    // While loading, the cell background is cleared and the spinner takes the
                    // image's place. onLoadingComplete restores the selector background and swaps
                    // them back; onLoadingFailed restores it and hides the spinner, showing no image.
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        holder.relativeLayout.setBackgroundColor(Color.TRANSPARENT);
                        holder.image.setVisibility(View.GONE);
                        holder.progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                        holder.relativeLayout.setBackgroundResource(R.drawable.grid_color_selector);
                        holder.progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        holder.relativeLayout.setBackgroundResource(R.drawable.grid_color_selector);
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
     * Cached child views of one row; the image listener updates the row through these references
     * rather than looking views up again.
     */
    static class ViewHolder {
        TextView imageTitle, imageCount;
        ImageView image;
        RelativeLayout relativeLayout;
        ProgressBar progressBar;
    }
}
