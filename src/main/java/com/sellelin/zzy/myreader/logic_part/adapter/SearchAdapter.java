/*
 * Binds search suggestion rows of three view types into one RecyclerView: type 1 uses a full-line
 * layout, and types 2 and 3 share the suggestion layout. convert picks the binding by view type
 * and, for type 2, by layout position, which serves as a displayed ranking. When the list uses a
 * GridLayoutManager, onAttachedToRecyclerView installs a span lookup so each type takes its own
 * width. Taps on the type 1 right button are registered for the adapter's child-click callback.
 */
package com.sellelin.zzy.myreader.logic_part.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sellelin.zzy.myreader.R;

import java.util.List;

public class SearchAdapter extends BaseMultiItemQuickAdapter<SearchSuggestBean, BaseViewHolder> {

    public SearchAdapter(List<SearchSuggestBean> data) {
        super(data);
        addItemType(1,R.layout.layout_item_type_hole_line);
        addItemType(2,R.layout.layout_item_type_sug_search);
        addItemType(3,R.layout.layout_item_type_sug_search);
    }

    @Override
    protected void convert(BaseViewHolder holder, SearchSuggestBean item) {
        switch (holder.getItemViewType()) {
            case 1:
                // Position 0 passes false and every later type 1 row passes true, so the right
                // button's visibility differs between the top heading and later headings.
                if(holder.getLayoutPosition()>0){
                    holder.setGone(R.id.btn_right,true);
                }else{
                    holder.setGone(R.id.btn_right,false);
                }
                holder.setText(R.id.left_text, item.getKeyword());
                holder.addOnClickListener(R.id.btn_right);
                break;
            case 2:
                // The layout position doubles as the shown rank: positions 1 to 3 get the red
                // badge and any other position the yellow circle, e.g. position 5 shows "5" on
                // yellow.
                switch (holder.getLayoutPosition()) {
                    case 1:
                        holder.setBackgroundRes(R.id.count, R.drawable.bg_raduis_red);
                        holder.setText(R.id.count, "" + holder.getLayoutPosition());
                        break;
                    case 2:
                        holder.setBackgroundRes(R.id.count, R.drawable.bg_raduis_red);
                        holder.setText(R.id.count, "" + holder.getLayoutPosition());
                        break;
                    case 3:
                        holder.setBackgroundRes(R.id.count, R.drawable.bg_raduis_red);
                        holder.setText(R.id.count, "" + holder.getLayoutPosition());
                        break;
                    default:
                        holder.setBackgroundRes(R.id.count, R.drawable.bg_yellow_circle);
                        holder.setText(R.id.count, "" + holder.getLayoutPosition());
                        break;
                }
                holder.setText(R.id.content, item.getKeyword());
                break;
            case 3:
                // Type 3 rows pass false for the count badge, unlike type 2, so they show the
                // keyword without a rank.
                holder.setGone(R.id.count, false);
                holder.setText(R.id.content, item.getKeyword());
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
                    // Span widths fit a grid of 6 spans: type 1 (6) fills a row, types 2 and 3 (3
                    // each) sit two per row, and unknown types take 1.
                    switch (getItemViewType(position)) {
                        case 1:
                            return 6;
                        case 2:
                            return 3;
                        case 3:
                            return 3;
                        default:
                            return 1;
                    }
                }
            });

        }
    }


}
