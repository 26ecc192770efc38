/*
 * Binds each StackRoomBookBean to one row of R.layout.layout_item_see_more, showing the cover,
 * name, description, author, word count, chapter count and a serial-or-finished badge. The adapter
 * renders whatever list it is given, and the owning screen fills and refreshes that list.
 */
package com.sellelin.zzy.myreader.logic_part.selected.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sellelin.zzy.myreader.R;
import com.sellelin.zzy.myreader.logic_part.stack_room.entity.StackRoomBookBean;

import java.text.DecimalFormat;
import java.util.List;

public class BookSeeMoreAdapter extends BaseQuickAdapter<StackRoomBookBean, BaseViewHolder> {
    public BookSeeMoreAdapter(@Nullable List<StackRoomBookBean> data) {
        super(R.layout.layout_item_see_more, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StackRoomBookBean item) {
        // The error drawable replaces the cover when the image fails to load.
        Glide.with(mContext).load(item.getCover()).apply(new RequestOptions().error(R.drawable.default_img)).into((ImageView) helper.getView(R.id.book_img));
        helper.setText(R.id.book_name, item.getName())
                .setText(R.id.book_info, item.getDesc())
                .setText(R.id.book_author, item.getAuthor());
        try {
            // Counts above 10000 are shown in units of 万 with up to two decimals: "123456" gives
            // 12.3456, printed as "12.35万字", and "20000" prints as "2万字". Exactly 10000 or less
            // prints as given, and text that parseInt rejects goes to the catch and is shown
            // unchanged.
            int count = Integer.parseInt(item.getWord_cnt());
            if (count > 10000) {
                helper.setText(R.id.font_count, new DecimalFormat("#.##").format(count / 10000f) + "万字");
            } else {
                helper.setText(R.id.font_count, item.getWord_cnt() + "字");
            }
        } catch (NumberFormatException e) {
            helper.setText(R.id.font_count, item.getWord_cnt() + "字");
        }
        helper.setText(R.id.chapter_count, "共" + item.getChapter_cnt() + "章");
        ImageView stateImg = helper.getView(R.id.book_state);
        // Only 0 means still serialising, and any other value picks the finished badge.
        if (item.getIs_finished() == 0) {
            stateImg.setImageResource(R.drawable.series);
        } else {
            stateImg.setImageResource(R.drawable.state_finish);
        }
    }
}
