/*
 * Builds a book detail screen as one RecyclerView of seven view types: a header with the book's
 * facts (0), chapter rows (1), a fixed banner (2), comments (3), a comment footer (4), section
 * tags (5) and liked books (6). convert dispatches on the view type; the header assembles an
 * author-and-category line and readable counts, and comments follow the same rating and time rules
 * as BookCircleAdapter. A span lookup makes every type except 6 fill a grid row. The comment
 * footer switches between expanding and shrinking through an OnLoadMoreCommentListener that must
 * be set first.
 */
package com.sellelin.zzy.myreader.logic_part.bookshelf.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sellelin.zzy.myreader.R;
import com.sellelin.zzy.myreader.listener.OnLoadMoreCommentListener;
import com.sellelin.zzy.myreader.logic_part.bookshelf.entity.BookDetailBaseBean;
import com.sellelin.zzy.myreader.logic_part.bookshelf.entity.CatesBean;
import com.sellelin.zzy.myreader.view.TextDrawable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class BookInfoAdapter extends BaseMultiItemQuickAdapter<BookDetailBaseBean, BaseViewHolder> {

    /**
     * Receives the footer's expand and shrink requests; it is read only when the footer arrow is
     * clicked, so it must be set before then.
     */
    private OnLoadMoreCommentListener listener;

    /**
     * The base adapter chooses each bean's layout by looking up its item type among these
     * registrations.
     */
    public BookInfoAdapter(List<BookDetailBaseBean> list){
        super(list);
        addItemType(0, R.layout.header_book_detail);
        addItemType(1, R.layout.layout_item_book_category);
        addItemType(2, R.layout.layout_item_book_detail_advertise);
        addItemType(3, R.layout.layout_item_book_detail_comment);
        addItemType(4,R.layout.layout_item_book_detail_extend);
        addItemType(5,R.layout.layout_item_book_detail_tag);
        addItemType(6,R.layout.layout_item_book_detail_likes);
    }

    @Override
    protected void convert(BaseViewHolder holder, BookDetailBaseBean item) {
        switch (holder.getItemViewType()) {
            case 0:
                Glide.with(mContext)
                        .load(item.getCover())
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.default_img)
                                .error(R.drawable.default_img))
                        .into((ImageView) holder.getView(R.id.book_img));
                holder.setText(R.id.book_name, item.getName());
                // Without an author the line holds only the categories joined by |; with an author
                // it starts with the author, then |category for each one, e.g. author A with
                // categories X and Y gives "A|X|Y".
                StringBuffer stringBuffer = new StringBuffer();
                if (TextUtils.isEmpty(item.getAuthor())) {
                    if (item.getCates() != null) {
                        addCates(stringBuffer, item.getCates(), false);
                        holder.setText(R.id.book_author, stringBuffer.toString());
                    }else{
                        holder.setText(R.id.book_author, "");
                    }
                } else {
                    stringBuffer.append(item.getAuthor());
                    if(item.getCates() != null) {
                        addCates(stringBuffer, item.getCates(), true);
                    }
                    // Only the first author.length() characters are colored, which covers exactly
                    // the author because it was appended first.
                    SpannableString spannableString = new SpannableString(stringBuffer.toString());
                    spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_f6212c)),0,item.getAuthor().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.setText(R.id.book_author, spannableString);
                }
                try {
                    // Counts above 10000 use integer division, so 123456 shows as 12万字 with the
                    // rest dropped; smaller counts show in full. An is_finished of 0 gives 连载 and
                    // any other value 完结, and a string that is not a number is shown unchanged.
                    int wordCount = Integer.parseInt(item.getWord_cnt());
                    if (wordCount > 10000) {
                        int tenThousands = wordCount / 10000;
                        if (item.getIs_finished() == 0) {
                            holder.setText(R.id.book_state,"连载" + "|" + tenThousands + "万字");
                        } else {
                            holder.setText(R.id.book_state,"完结" + "|" + tenThousands + "万字");
                        }
                    } else {
                        if (item.getIs_finished() == 0) {
                            holder.setText(R.id.book_state,"连载" + "|" + wordCount + "字");
                        } else {
                            holder.setText(R.id.book_state,"完结" + "|" + wordCount + "字");
                        }
                    }
                } catch (NumberFormatException e) {
                    if (item.getIs_finished() == 0) {
                        holder.setText(R.id.book_state,"连载" + "|" + item.getWord_cnt() + "字");
                    } else {
                        holder.setText(R.id.book_state,"完结" + "|" + item.getWord_cnt() + "字");
                    }
                }
                // Favorite and click counts above 10000 are rounded down to units of ten thousand,
                // e.g. 25000 becomes 2万+, while 10000 or less shows the number itself followed by
                // +.
                if (item.getFav_cnt() > 10000) {
                    holder.setText(R.id.collect_count, (item.getFav_cnt() / 10000) + "万+");
                } else {
                    holder.setText(R.id.collect_count, item.getFav_cnt() + "+");
                }
                if (item.getClick_cnt() > 10000) {
                    holder.setText(R.id.click_count, (item.getClick_cnt() / 10000) + "万+");
                } else {
                    holder.setText(R.id.click_count, item.getClick_cnt() + "+");
                }
                holder.setText(R.id.book_introduction, item.getDesc()).setText(R.id.total_count, "共" + item.getChapter_cnt() + "章");
                ImageView isFinish = holder.getView(R.id.book_isfinish);
                // The status icon follows the same is_finished rule as the state text: 0 means
                // serializing, any other value finished.
                if (item.getIs_finished() == 0) {
                    isFinish.setImageResource(R.drawable.series);
                } else {
                    isFinish.setImageResource(R.drawable.state_finish);
                }
                // Taps on the category row go to the adapter's child-click callback for the
                // hosting screen to handle.
                holder.addOnClickListener(R.id.ll_category);
                break;
            case 1:
                // Layout position 1 is marked as the latest chapter with the main color and a
                // prefix; both branches set the color so a recycled row does not keep the
                // highlight.
                if(holder.getLayoutPosition()==1){
                    holder.setTextColor(R.id.chapter_name,mContext.getResources().getColor(R.color.color_main_color));
                    holder.setText(R.id.chapter_name,"最新章节:" + item.getTitle());
                }else{
                    holder.setTextColor(R.id.chapter_name,mContext.getResources().getColor(R.color.color_191919));
                    holder.setText(R.id.chapter_name,item.getTitle());
                }
                break;
            case 2:
                // The banner always shows the same bundled drawable, whatever the bean holds.
                Glide.with(mContext)
                        .load(R.drawable.banner_ys)
                        .apply(new RequestOptions().centerCrop())
                        .into((ImageView) holder.getView(R.id.img_advertise));
                break;
            case 3:
                Glide.with(mContext)
                        .load(item.getHeadimg())
                        .apply(RequestOptions.circleCropTransform()
                                .placeholder(R.drawable.user)
                                .error(R.drawable.user))
                        .into((ImageView) holder.getView(R.id.user_head));
                holder.setText(R.id.user_name, item.getNickname()).setText(R.id.user_comment, item.getContent());
                MaterialRatingBar ratingBar = holder.getView(R.id.user_start);
                // As in the comment adapter, equal star count and rating draw only filled stars,
                // and ratings outside 1 to 5 get the rating-1 label.
                ratingBar.setNumStars(item.getStar());
                ratingBar.setRating(item.getStar());
                ratingBar.setNestedScrollingEnabled(false);
                switch (item.getStar()) {
                    case 1:
                        holder.setText(R.id.user_think, "浪费生命");
                        break;
                    case 2:
                        holder.setText(R.id.user_think, "打发时间");
                        break;
                    case 3:
                        holder.setText(R.id.user_think, "非常喜欢");
                        break;
                    case 4:
                        holder.setText(R.id.user_think, "力荐");
                        break;
                    case 5:
                        holder.setText(R.id.user_think, "必看神作");
                        break;
                    default:
                        holder.setText(R.id.user_think, "浪费生命");
                        break;
                }
                // create_time is given in seconds
                long createTime = Long.parseLong(item.getCreate_time());
                // Over one day shows the date as yyyy-MM-dd; otherwise 0 minutes gives 刚刚, under
                // 60 gives N分钟前, and larger values whole hours, e.g. 90 minutes gives 1小时前. Every
                // branch also writes the praise count.
                long free = (System.currentTimeMillis() - createTime*1000);
                if(free > 24 * 60 * 60 * 1000){
                    Date date = new Date(createTime * 1000);
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    holder.setText(R.id.comment_time,format.format(date)).setText(R.id.user_support,item.getPraise()+ "");
                }else {
                    int mins = (int) (free/(1000*60));
                    if(mins < 60){
                        if(mins == 0){
                            holder.setText(R.id.comment_time,"刚刚").setText(R.id.user_support,item.getPraise()+ "");
                        }else{
                            holder.setText(R.id.comment_time,mins+"分钟前").setText(R.id.user_support,item.getPraise()+ "");
                        }
                    }else{
                        holder.setText(R.id.comment_time,(mins/60) + "小时前").setText(R.id.user_support,item.getPraise()+ "");
                    }
                }
                TextDrawable support = holder.getView(R.id.user_support);
                // Both branches run so a recycled row drops a previous comment's praised state.
                if (item.isSupport()){
                    support.setSelected(true);
                }else{
                    support.setSelected(false);
                }
                holder.addOnClickListener(R.id.user_support);
                break;
            case 4:
                // A new click listener replaces the old one on each bind; the arrow's selected
                // state records whether comments are expanded, so the first click selects it and
                // asks the listener to load more, and the next deselects it and asks it to shrink.
                holder.addOnClickListener(R.id.go_book_circle);
                ImageView loadMoreComment= holder.getView(R.id.load_more_comment);
                loadMoreComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(v.isSelected()){
                            v.setSelected(false);
                            listener.onShrink();
                        }else{
                            v.setSelected(true);
                            listener.onLoadMore();
                        }
                    }
                });
                break;
            case 5:
                // The tag row shows the bean's name as its heading, and the bean's isShow flag
                // sets the write-comment button's visibility.
                holder.setText(R.id.tag_name,item.getName());
                holder.setGone(R.id.write_comment,item.isShow());
                holder.addOnClickListener(R.id.write_comment);
                break;
            case 6:
                // Liked books get center-cropped covers, with the default image while loading and
                // on error.
                Glide.with(mContext)
                        .load(item.getCover())
                        .apply(new RequestOptions()
                                .centerCrop()
                                .placeholder(R.drawable.default_img)
                                .error(R.drawable.default_img)
                        )
                        .into((ImageView) holder.getView(R.id.book_img));
                holder.setText(R.id.book_name, item.getName())
                        .setText(R.id.book_author, item.getAuthor());
                break;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // In a 4-span grid, types 0 to 5 and unknown types fill a whole row while type
                    // 6 takes one span, putting four liked books side by side.
                    switch (getItemViewType(position)) {
                        case 0:
                            return 4;
                        case 1:
                            return 4;
                        case 2:
                            return 4;
                        case 3:
                            return 4;
                        case 4:
                            return 4;
                        case 5:
                            return 4;
                        case 6:
                            return 1;
                        default:
                            return 4;
                    }
                }
            });
        }
    }

    /**
     * Appends category names separated by |; isContainAuthor adds a leading | before the first
     * name so it follows the author already in the buffer. An empty list appends nothing.
     */
    private void addCates(StringBuffer stringBuffer ,List<CatesBean> catesBeans,boolean isContainAuthor){
        for(int i=0;i<catesBeans.size();i++){
            if(i==0){
                if(isContainAuthor){
                    stringBuffer.append("|");
                    stringBuffer.append(catesBeans.get(i).getName());
                }else{
                    stringBuffer.append(catesBeans.get(i).getName());
                }
            }else{
                stringBuffer.append("|");
                stringBuffer.append(catesBeans.get(i).getName());
            }
        }
    }

    /**
     * Footer click handlers already bound read this field when clicked, so replacing it also
     * redirects them.
     */
    public void setOnLoadMoreCommentListener(OnLoadMoreCommentListener listener) {
        this.listener = listener;
    }

}
