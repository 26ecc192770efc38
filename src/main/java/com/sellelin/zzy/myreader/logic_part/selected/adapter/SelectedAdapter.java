/*
 * Lists the selected sections, each row showing a section title above a nested 4-column grid of
 * that section's books. convert builds a fresh InnerOneAdapter and grid manager for every bound
 * row. A tap on a book is forwarded to the registered listener as the pair (section position, book
 * position). The listener is read only when a tap happens.
 */
package com.sellelin.zzy.myreader.logic_part.selected.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sellelin.zzy.myreader.R;
import com.sellelin.zzy.myreader.listener.OnSelectedBookClickListener;
import com.sellelin.zzy.myreader.logic_part.selected.entity.SelectedBean;

import java.util.List;

public class SelectedAdapter extends BaseQuickAdapter<SelectedBean, BaseViewHolder> {
    private OnSelectedBookClickListener onSelectedBookClickListener;

    public SelectedAdapter(@Nullable List<SelectedBean> data) {
        super(R.layout.layout_item_selected, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, SelectedBean item) {
        helper.setText(R.id.left_text, item.getName());
        final InnerOneAdapter innerOneAdapter = new InnerOneAdapter(item.getNovels());
        // Four columns match the spans InnerOneAdapter assigns, which are 4, 2 or 1 per item.
        GridLayoutManager manager = new GridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return manager.getSpanCount();
            }
        });
        RecyclerView recyclerView = helper.getView(R.id.rv_selected_inner);
        recyclerView.setLayoutManager(manager);
        // Keeps the nested list from taking focus when it is laid out inside the outer list.
        recyclerView.setFocusable(false);
        // The manager is set first because binding attaches the adapter, and InnerOneAdapter
        // installs its span rule at attach time only if it finds a GridLayoutManager.
        innerOneAdapter.bindToRecyclerView(recyclerView);
        innerOneAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // helper.getLayoutPosition() is read at tap time, so the section index is where
                // the row sits now, not where it was bound.
                onSelectedBookClickListener.onClick(helper.getLayoutPosition(),position);
            }
        });
    }


    public void setOnSelectedBookClickListener(OnSelectedBookClickListener onSelectedBookClickListener) {
        this.onSelectedBookClickListener = onSelectedBookClickListener;

    }
}
