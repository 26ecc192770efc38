/*
 * Binds one comment row per CommentBean: a circle-cropped avatar, nickname, text, a star rating
 * with a short verdict label, a relative or absolute timestamp, the praise count and the praised
 * state. Taps on the praise view go to the adapter's child-click callback, so the hosting screen
 * decides what a tap does. BookInfoAdapter's comment type repeats these same binding steps.
 */
package com.sellelin.zzy.myreader.logic_part.bookshelf.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sellelin.zzy.myreader.R;
import com.sellelin.zzy.myreader.logic_part.bookshelf.entity.CommentBean;
import com.sellelin.zzy.myreader.view.TextDrawable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class BookCircleAdapter extends BaseQuickAdapter<CommentBean,BaseViewHolder> {

    public BookCircleAdapter(@Nullable List<CommentBean> data) {
        super(R.layout.layout_item_book_detail_comment,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentBean item) {
        Glide.with(mContext)
                .load(item.getHeadimg())
                .apply(RequestOptions.circleCropTransform()
                        .placeholder(R.drawable.user)
                        .error(R.drawable.user))
                .into((ImageView) helper.getView(R.id.user_head));
        helper.setText(R.id.user_name, item.getNickname()).setText(R.id.user_comment, item.getContent());
        MaterialRatingBar ratingBar = helper.getView(R.id.user_start);
        // Setting the star count and the rating to the same value draws exactly as many stars as
        // the rating, all filled.
        ratingBar.setNumStars(item.getStar());
        ratingBar.setRating(item.getStar());
        ratingBar.setNestedScrollingEnabled(false);
        // Ratings 1 to 5 map to increasingly positive labels; any other value falls back to the
        // rating-1 label.
        switch (item.getStar()) {
            case 1:
                helper.setText(R.id.user_think, "浪费生命");
                break;
            case 2:
                helper.setText(R.id.user_think, "打发时间");
                break;
            case 3:
                helper.setText(R.id.user_think, "非常喜欢");
                break;
            case 4:
                helper.setText(R.id.user_think, "力荐");
                break;
            case 5:
                helper.setText(R.id.user_think, "必看神作");
                break;
            default:
                helper.setText(R.id.user_think, "浪费生命");
                break;
        }
        // create_time is given in seconds
        long createTime = Long.parseLong(item.getCreate_time());
        // Elapsed milliseconds since the comment; more than one day (86,400,000 ms) shows the
        // date, otherwise minutes decide: 0 gives 刚刚, 1 to 59 gives N分钟前, and 60 or more whole
        // hours, e.g. 150 minutes becomes 2小时前.
        long free = (System.currentTimeMillis() - createTime*1000);
        if(free > 24 * 60 * 60 * 1000){
            Date date = new Date(createTime * 1000);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            // Every branch also writes the praise count, so the support view's text is set
            // whichever way the time is formatted.
            helper.setText(R.id.comment_time,format.format(date)).setText(R.id.user_support,item.getPraise()+ "");
        }else {
            int mins = (int) (free/(1000*60));
            if(mins < 60){
                if(mins == 0){
                    helper.setText(R.id.comment_time,"刚刚").setText(R.id.user_support,item.getPraise()+ "");
                }else{
                    helper.setText(R.id.comment_time,mins+"分钟前").setText(R.id.user_support,item.getPraise()+ "");
                }
            }else{
                helper.setText(R.id.comment_time,(mins/60) + "小时前").setText(R.id.user_support,item.getPraise()+ "");
            }
        }
        TextDrawable support = helper.getView(R.id.user_support);
        // Both branches set the state because row views are recycled and could keep a previous
        // comment's praised look.
        if (item.isSupport()){
            support.setSelected(true);
        }else{
            support.setSelected(false);
        }
        helper.addOnClickListener(R.id.user_support);
    }
}
