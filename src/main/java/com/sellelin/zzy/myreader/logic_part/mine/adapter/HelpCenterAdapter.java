/*
 * Lists help topics, one layout_item_help row for each HelpCenterBean in the list passed in.
 */
package com.sellelin.zzy.myreader.logic_part.mine.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sellelin.zzy.myreader.R;
import com.sellelin.zzy.myreader.logic_part.mine.entity.HelpCenterBean;

import java.util.List;

/**
 * The help topics by title.
 */
public class HelpCenterAdapter extends BaseQuickAdapter<HelpCenterBean, BaseViewHolder> {

    public HelpCenterAdapter(List<HelpCenterBean> data) {
        super(R.layout.layout_item_help, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HelpCenterBean item) {
        // Only the title is drawn; the id and desc of the bean are not shown in the row.
        helper.setText(R.id.help_title, item.getTitle());
    }
}
