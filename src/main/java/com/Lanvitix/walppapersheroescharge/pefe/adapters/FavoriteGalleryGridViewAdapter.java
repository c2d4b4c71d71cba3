/*
 * Binds favourite wallpapers into a grid, one image per cell loaded from the assets img folder by
 * file name, with the title view always hidden. Rows are recycled through a ViewHolder stored in
 * the row tag. Clicking a cell opens FavoriteGalleryImageActivity and records the clicked position
 * with SharedPreferencesFile.
 */
package com.Lanvitix.walppapersheroescharge.pefe.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Lanvitix.walppapersheroescharge.pefe.R;
import com.Lanvitix.walppapersheroescharge.pefe.activities.FavoriteGalleryImageActivity;
import com.Lanvitix.walppapersheroescharge.pefe.activities.SharedPreferencesFile;
import com.Lanvitix.walppapersheroescharge.pefe.model.Wallpaper;
import com.Lanvitix.walppapersheroescharge.pefe.utils.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FavoriteGalleryGridViewAdapter extends ArrayAdapter {
    private List<Wallpaper> wallpapers;
    private int resourceId;
    private Context context;
    private final SharedPreferencesFile sharedPrefs;

    public FavoriteGalleryGridViewAdapter(Context context, int layoutResourceId, List<Wallpaper> wallpapers) {
        super(context, layoutResourceId, wallpapers);
        this.resourceId = layoutResourceId;
        // The caller's list is kept as is, so getView and ArrayAdapter's count read the same list.
        this.wallpapers = wallpapers;
        this.context = context;
        sharedPrefs = new SharedPreferencesFile(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder = null;
        // Only a new row is inflated and looked up; reused rows take their holder from the tag.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(resourceId, null);
            holder = new ViewHolder();
            holder.imageTitle = row.findViewById(R.id.textCategory);
            holder.image = row.findViewById(R.id.image);

            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        RelativeLayout grid_color_selector = row.findViewById(R.id.grid_color_selector);
        // Reassigned on every bind so a recycled cell reports the position it now shows;
        // startActivity is requested first and the position is stored right after it in the same
        // click.
        grid_color_selector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FavoriteGalleryImageActivity.class);
                context.startActivity(intent);

                sharedPrefs.setNumberImage(position);
            }
        });

        Wallpaper item = wallpapers.get(position);
        holder.imageTitle.setVisibility(View.GONE);
        ImageLoader.getInstance().displayImage("assets://img/" + item.getFile_name(),
                holder.image, Constants.DISPLAY_IMAGE_OPTIONS);

        return row;
    }

    static class ViewHolder {
        TextView imageTitle;
        ImageView image;
    }
}
