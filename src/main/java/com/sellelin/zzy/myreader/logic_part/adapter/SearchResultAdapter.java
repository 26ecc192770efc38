/*
 * Binds each search result to one row layout: name, description, author, a cover loaded by Glide
 * with a default image on failure, a word count and a chapter count. The word count arrives as a
 * string and is parsed so large values can be shown in units of ten thousand (万).
 */
package com.sellelin.zzy.myreader.logic_part.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sellelin.zzy.myreader.R;
import com.sellelin.zzy.myreader.model.SearchResultBean;

import java.text.DecimalFormat;
import java.util.List;

public class SearchResultAdapter extends BaseQuickAdapter<SearchResultBean,BaseViewHolder> {

    public SearchResultAdapter(@Nullable List<SearchResultBean> data) {
        super(R.layout.layout_item_search_result,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchResultBean item) {
        helper.setText(R.id.book_name,item.getName())
                .setText(R.id.book_info,item.getDesc())
                .setText(R.id.book_author,item.getAuthor());
        Glide.with(mContext)
                .load(item.getCover())
                .apply(new RequestOptions().error(R.drawable.default_img))
                .into((ImageView) helper.getView(R.id.book_img));

        try {
            int count = Integer.parseInt(item.getWord_cnt());
            // Counts above 10000 are divided by 10000 and formatted with at most two decimals,
            // e.g. 123456 becomes "12.35万字"; 10000 or less, or a string that is not a number, is
            // shown as given followed by 字.
            if (count > 10000){
                float chinese = (float) count / 10000.0f;
                DecimalFormat df = new DecimalFormat("#.##");
                helper.setText(R.id.font_count,df.format(chinese) + "万字");
            }else {
                helper.setText(R.id.font_count,item.getWord_cnt() + "字");
            }
        }catch(NumberFormatException e){
            helper.setText(R.id.font_count,item.getWord_cnt() + "字");
        }

        helper.setText(R.id.chapter_count,"共" + item.getChapter_cnt() + "章");
    }
}
