/*
 * Adapter for CategoryActivity's chapter list, where each row built from layout_item_book_category
 * shows one chapter.
 */
package com.sellelin.zzy.myreader.logic_part.reading;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sellelin.zzy.myreader.R;
import com.sellelin.zzy.myreader.db.entity.Chapter;

import java.util.List;

public class CategoryAdapter extends BaseQuickAdapter<Chapter, BaseViewHolder> {


    public CategoryAdapter(@Nullable List<Chapter> data) {
        super(R.layout.layout_item_book_category, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Chapter item) {
        // Only the title is bound; no other chapter data reaches the row.
        helper.setText(R.id.chapter_name, item.getTitle());
    }

}
