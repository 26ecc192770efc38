/*
 * Supplies a ViewPager with one full-size ImageView per drawable resource ID, building each page
 * on demand and removing it when the pager discards it. The object handed back to the pager is the
 * ImageView itself, so identity comparison decides which view belongs to which page. Only the last
 * page reacts to taps, starting MainActivity from the stored context.
 */
package com.sellelin.zzy.myreader.logic_part.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sellelin.zzy.myreader.MainActivity;

public class ImagePagerAdapter extends PagerAdapter {
    private Context context;
    private int[] imgResIDs;

    public ImagePagerAdapter(int[] imgResIDs, Context context) {
        this.imgResIDs = imgResIDs;
        this.context = context;
    }

    @Override
    public int getCount() {
        return imgResIDs == null ? 0 : imgResIDs.length;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(imgResIDs[position]);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Only the final index gets a click listener: with three images, index 2 opens
        // MainActivity and indexes 0 and 1 ignore taps.
        if(position == imgResIDs.length -1){
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MainActivity.class);
                    context.startActivity(intent);
                }
            });
        }
        // The view is added to the container here because the pager only keeps the returned object
        // and later hands it to destroyItem for removal.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
