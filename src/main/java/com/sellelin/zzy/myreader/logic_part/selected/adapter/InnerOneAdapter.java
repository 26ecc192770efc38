/*
 * Renders the books of one selected section in three layouts chosen by each item's type. It places
 * them in a 4-span grid so that type 1 fills a row, type 3 takes half a row and type 2 a quarter.
 * convert binds the fields each layout has. onAttachedToRecyclerView installs the span rule only
 * if the RecyclerView already has a GridLayoutManager when the adapter is attached, so the manager
 * must be set before binding. SelectedAdapter creates one of these for each section in exactly
 * that order.
 */
package com.sellelin.zzy.myreader.logic_part.selected.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sellelin.zzy.myreader.R;
import com.sellelin.zzy.myreader.logic_part.selected.entity.SelectedBean;

import java.text.DecimalFormat;
import java.util.List;

public class InnerOneAdapter extends BaseMultiItemQuickAdapter<SelectedBean.NovelsBean, BaseViewHolder> {

    /**
     * The item type comes from each NovelsBean through the multi-item base class. The
     * registrations here, the switch in convert and the span lookup all use the same three
     * numbers, so a new type needs all three updated.
     */
    public InnerOneAdapter(List<SelectedBean.NovelsBean> data) {
        super(data);
        addItemType(1, R.layout.layout_item_selected_book_one);
        addItemType(2, R.layout.layout_item_selected_book_four);
        addItemType(3, R.layout.layout_item_selected_book_two);
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectedBean.NovelsBean item) {

        // A type outside 1 to 3 matches no case, and its row is left unbound.
        switch (helper.getItemViewType()) {
            case 1:
                // The rating view is forced visible in the full-width card.
                helper.setVisible(R.id.ratting, true);
                // The placeholder shows while the cover loads and the error drawable shows if it
                // fails, so a reused holder does not keep the previous book's cover in the
                // meantime.
                Glide.with(mContext).load(item.getCover()).apply(new RequestOptions().error(R.drawable.default_img).placeholder(R.drawable.default_img)).into((ImageView) helper.getView(R.id.book_img));
                helper.setText(R.id.book_name, item.getName())
                        .setText(R.id.book_info, item.getDesc())
                        .setText(R.id.book_author, item.getAuthor());
                // Same word-count rule as the see-more list: above 10000 the count is scaled to 万
                // with up to two decimals (25000 gives "2.5万字"). Otherwise, or when the text is
                // not an integer, it is printed as given.
                try {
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
                // 0 means still serialising, and any other value shows the finished badge.
                if (item.getIs_finished() == 0) {
                    stateImg.setImageResource(R.drawable.series);
                } else {
                    stateImg.setImageResource(R.drawable.state_finish);
                }
                break;
            // Type 2 is the compact quarter-width tile, with cover, name, author and badge only.
            case 2:
                Glide.with(mContext).load(item.getCover()).apply(new RequestOptions().error(R.drawable.default_img).placeholder(R.drawable.default_img)).into((ImageView) helper.getView(R.id.book_img));
                helper.setText(R.id.book_name, item.getName())
                        .setText(R.id.book_author, item.getAuthor());
                ImageView stateImg1 = helper.getView(R.id.book_state);
                if (item.getIs_finished() == 0) {
                    stateImg1.setImageResource(R.drawable.series);
                } else {
                    stateImg1.setImageResource(R.drawable.state_finish);
                }
                break;
            // Type 3 adds the description, using its own view id desc rather than book_info.
            case 3:
                Glide.with(mContext).load(item.getCover()).apply(new RequestOptions().error(R.drawable.default_img).placeholder(R.drawable.default_img)).into((ImageView) helper.getView(R.id.book_img));
                helper.setText(R.id.book_name, item.getName()).setText(R.id.desc, item.getDesc())
                        .setText(R.id.book_author, item.getAuthor());
                ImageView stateImg2 = helper.getView(R.id.book_state);
                if (item.getIs_finished() == 0) {
                    stateImg2.setImageResource(R.drawable.series);
                } else {
                    stateImg2.setImageResource(R.drawable.state_finish);
                }
                break;
        }
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // super runs first, so the lookup set below is the one left in place.
        super.onAttachedToRecyclerView(recyclerView);

        final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Spans only matter for a grid, and with any other manager this step is skipped.
        if (manager instanceof GridLayoutManager) {
            ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Spans assume 4 columns, as SelectedAdapter builds them: 4 fills a row, 2
                    // puts two per row and 1 puts four per row. Unknown types fall back to a full
                    // row.
                    switch (getItemViewType(position)) {
                        case 1:
                            return 4;
                        case 3:
                            return 2;
                        case 2:
                            return 1;
                        default:
                            return 4;
                    }
                }
            });
        }
    }
}
