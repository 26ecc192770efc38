/*
 * Shows a list of GroupBookBean items, each drawn in the single book tile layout with its cover
 * loaded through Glide and its name.
 */
package com.sellelin.zzy.myreader.logic_part.bookshelf.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sellelin.zzy.myreader.R;
import com.sellelin.zzy.myreader.logic_part.bookshelf.entity.GroupBookBean;

import java.util.List;

/**
 * Deacribe:分组列表
 */
public class GroupingAdapter extends BaseQuickAdapter<GroupBookBean, BaseViewHolder> {
    public GroupingAdapter(@Nullable List<GroupBookBean> data) {
        // Every item uses the same book tile layout, so there is no view-type switch and convert
        // binds all items alike.
        super(R.layout.layout_item_book_shelf, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupBookBean item) {
        // A failed cover load shows the default image. No placeholder is set for the time the load
        // is running.
        Glide.with(mContext)
                .load(item.getCover())
                .apply(new RequestOptions()
                        .error(R.drawable.default_img))
                .into((ImageView) helper.getView(R.id.book_img));
        helper.setText(R.id.book_name, item.getName());
    }
}
