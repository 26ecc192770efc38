/*
 * Renders the right-hand rows of the filter screen, where each CatesBean is either a category cell
 * or a group title, picked by its item type. Category cells show a name, two images loaded from
 * the same picture URL and a book count, and pass taps on their ll_classify container to the
 * owner's child-click listener. Title rows show only a name. When attached to a grid, it makes
 * titles span two columns.
 */
package com.sellelin.zzy.myreader.logic_part.stack_room.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sellelin.zzy.myreader.R;
import com.sellelin.zzy.myreader.logic_part.stack_room.entity.FilterBean;

import java.util.List;

public class FilterLadyAdapter extends BaseMultiItemQuickAdapter<FilterBean.CatesBean, BaseViewHolder> {

    public FilterLadyAdapter(List<FilterBean.CatesBean> data) {
        super(data);
        // Type 1 is a category cell and type 2 a group title; convert and getSpanSize switch on
        // the same two numbers.
        addItemType(1, R.layout.layout_item_filter_lady);
        addItemType(2, R.layout.layout_item_filter_right);
    }


    @Override
    protected void convert(BaseViewHolder helper, FilterBean.CatesBean item) {
        switch (helper.getItemViewType()) {
            case 2:
                helper.setText(R.id.tv_filter, item.getName());
                break;
            case 1:
                helper.setText(R.id.filter_name,item.getName());
                Glide.with(mContext).load(item.getPic())
                        .apply(new RequestOptions().error(R.drawable.default_img))
                        .into((ImageView)helper.getView(R.id.filter_img));
                Glide.with(mContext).load(item.getPic())
                        .apply(new RequestOptions().error(R.drawable.default_img))
                        .into((ImageView)helper.getView(R.id.filter_img2));
                // For example, a count of 35 is shown as 共35本.
                helper.setText(R.id.filter_tip,"共"+item.getBooks_cnt()+"本");
                // Registers the container so that a tap on it reaches the child-click listener
                // with this row's adapter position.
                helper.addOnClickListener(R.id.ll_classify);
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    switch (getItemViewType(position)) {
                        case 1:
                            return 1;
                        case 2:
                            return 2;
                        default:
                            return 1;
                    }
                }
            });
        }

    }


}
