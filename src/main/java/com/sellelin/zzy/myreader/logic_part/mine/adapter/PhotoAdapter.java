/*
 * Draws each string as a tile in layout_item_photo, and which branch runs depends only on the
 * string's value.
 */
package com.sellelin.zzy.myreader.logic_part.mine.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sellelin.zzy.myreader.R;

import java.io.File;
import java.util.List;

/**
 * The feedback pictures: the "add" entry is the tile that opens the picker, the others are paths
 * of picked pictures.
 */
public class PhotoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public PhotoAdapter(List<String> data) {
        super(R.layout.layout_item_photo, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Rows are recycled, so each branch must set the image itself to replace whatever the view
        // showed before.
        ImageView photo = helper.getView(R.id.photo);
        if ("add".equals(item)) {
            photo.setImageResource(R.drawable.add_photo);
        } else {
            // Glide loads the local file, and centerCrop fills the tile by cutting off whatever
            // exceeds it.
            Glide.with(mContext).load(new File(item)).apply(new RequestOptions().centerCrop()).into(photo);
        }
    }
}
