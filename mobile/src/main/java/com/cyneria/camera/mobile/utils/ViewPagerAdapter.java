/*
 * Pages a list of picture files, with one ImageView per page. Each page is decoded with a
 * power-of-two sample size that keeps it no smaller than the screen. instantiateItem adds the view
 * to the container and returns it as the page's key, which isViewFromObject matches and
 * destroyItem removes. setData swaps the list, and because getItemPosition returns POSITION_NONE
 * the pager builds every page again.
 */
package com.cyneria.camera.mobile.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.util.List;

/**
 * One page a picture file, decoded at a size that fits the screen.
 */
public class ViewPagerAdapter extends PagerAdapter {

    private final Context mContext;

    public List<File> items;

    public ViewPagerAdapter(Context context, List<File> items) {
        mContext = context;
        this.items = items;
    }

    public void setData(List<File> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String path = items.get(position).getAbsolutePath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass fills only outWidth and outHeight and decodes no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        DisplayMetrics screen = mContext.getResources().getDisplayMetrics();
        options.inSampleSize = 1;
        // Doubles the sample size while halving once more would still fill the screen in either
        // direction. Example: a 4000x3000 file on a 1080x1920 screen passes at 1 (2000 is at least
        // 1080) and stops at 2 (1000 and 750 are both short), so it decodes at 2000x1500.
        while (options.outWidth / (options.inSampleSize * 2) >= screen.widthPixels
                || options.outHeight / (options.inSampleSize * 2) >= screen.heightPixels) {
            options.inSampleSize *= 2;
        }
        // The second decode reads the pixels at the chosen sample size.
        options.inJustDecodeBounds = false;

        ImageView imageView = new ImageView(mContext);
        imageView.setImageBitmap(BitmapFactory.decodeFile(path, options));
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Pages are made again after setData, so a deleted picture's page goes.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
