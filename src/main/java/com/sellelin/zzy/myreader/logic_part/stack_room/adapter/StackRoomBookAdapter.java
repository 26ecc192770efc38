/*
 * Fills one book row of the stack-room list from a StackRoomBookBean: a cover with a default
 * placeholder and error image, name, description, author, word count, chapter count and a
 * serialized-or-finished state icon.
 */
package com.sellelin.zzy.myreader.logic_part.stack_room.adapter;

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

/**
 * @Classify: 书库书籍Adapter
 */
public class StackRoomBookAdapter extends BaseQuickAdapter<StackRoomBookBean,BaseViewHolder> {


    public StackRoomBookAdapter(@Nullable List<StackRoomBookBean> data) {
        super(R.layout.layout_item_see_more,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StackRoomBookBean item) {
        Glide.with(mContext).load(item.getCover())
                .apply(new RequestOptions().error(R.drawable.default_img).placeholder(R.drawable.default_img))
                .into((ImageView)helper.getView(R.id.book_img));
        helper.setText(R.id.book_name,item.getName())
                .setText(R.id.book_info,item.getDesc())
                .setText(R.id.book_author,item.getAuthor());
        try {
            // word_cnt arrives as text. Any value that does not parse, including null, falls into
            // the catch and is shown as it is, followed by 字.
            int wordCnt = Integer.parseInt(item.getWord_cnt());
            // Counts above 10000 are shown in units of ten thousand with at most two decimals. For
            // example, 123456 gives 12.3456, which is formatted as 12.35万字. Exactly 10000 takes
            // the else branch and shows 10000字.
            if (wordCnt>10000){
                DecimalFormat df = new DecimalFormat("#.##");
                String s1 = df.format((float)wordCnt / 10000);
                helper.setText(R.id.font_count,s1+"万字");
            }else  {
                helper.setText(R.id.font_count,item.getWord_cnt()+"字");
            }
        }catch (NumberFormatException e){
            helper.setText(R.id.font_count,item.getWord_cnt()+"字");
        }
        helper.setText(R.id.chapter_count,"共"+item.getChapter_cnt()+"章");
        ImageView state_view = helper.getView(R.id.book_state);
        // Only 0 counts as unfinished; any other value shows the finished icon.
        if (item.getIs_finished()==0){
            state_view.setImageResource(R.drawable.series);
        }else {
            state_view.setImageResource(R.drawable.state_finish);
        }
    }
}
