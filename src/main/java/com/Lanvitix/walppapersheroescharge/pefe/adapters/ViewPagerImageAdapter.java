/*
 * Backs a ViewPager with one ImageView per image of a single category, loaded asynchronously from
 * the app's assets by the shared ImageLoader. Each page view is its own key object, created on
 * demand and removed again when the pager drops it.
 */
package com.Lanvitix.walppapersheroescharge.pefe.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.Lanvitix.walppapersheroescharge.pefe.model.Wallpaper;
import com.Lanvitix.walppapersheroescharge.pefe.utils.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One full-size page per image of the category.
 */
public class ViewPagerImageAdapter extends PagerAdapter {
    private Context context;
    private Wallpaper wallpaper;

    public ViewPagerImageAdapter(Context context, Wallpaper wallpaper) {
        this.context = context;
        this.wallpaper = wallpaper;
    }

    @Override
    public int getCount() {
        return wallpaper.getListImage().size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Holds because instantiateItem returns the view itself as the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        ImageLoader.getInstance().displayImage("assets://img/" + wallpaper.getNameCategory() + "/"
                + wallpaper.getImage(position), imageView, Constants.DISPLAY_IMAGE_OPTIONS);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
