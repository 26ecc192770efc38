/*
 * Banner image loader that treats each banner item as a BannerBean and loads its picture with
 * Glide, stretched to fill the view.
 */
package com.sellelin.zzy.myreader.logic_part.selected.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sellelin.zzy.myreader.logic_part.selected.entity.BannerBean;
import com.youth.banner.loader.ImageLoader;

/**
 * glide加载方式
 */

public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The banner must be fed BannerBean items, because any other type fails this cast.
        BannerBean model = (BannerBean) path;
        Glide.with(context).load(model.getPic()).into(imageView);
    }
}
