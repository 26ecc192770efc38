/*
 * Binds each Chapter to a list row that shows its title, with one text color when the chapter is
 * selected and another when it is not.
 */
package com.sellelin.zzy.myreader.read.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sellelin.zzy.myreader.R;
import com.sellelin.zzy.myreader.db.entity.Chapter;

import java.util.List;

public class ChapterAdapter extends BaseQuickAdapter<Chapter, BaseViewHolder> {

    public ChapterAdapter(@Nullable List<Chapter> data) {
        super(R.layout.layout_item_chapter, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Chapter item) {
        TextView view=  helper.getView(R.id.chapter_name);
        // Both branches set a color because rows are reused; without the else branch a recycled
        // row could keep the selected color.
        if (item.isSelected()){
            view.setTextColor(mContext.getResources().getColor(R.color.color_f44921));
        }else{
            view.setTextColor(mContext.getResources().getColor(R.color.color_677382));
        }
        view.setText(item.getTitle());
    }
}
