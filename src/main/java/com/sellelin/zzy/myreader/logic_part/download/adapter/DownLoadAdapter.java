/*
 * Binds each Chapter row of the download list: it shows the title, sets the download label's
 * selected and enabled state from the chapter's flags, then sets the label text from the chapter's
 * status code. Taps on the label are reported through BaseQuickAdapter's item-child-click
 * callback.
 */
package com.sellelin.zzy.myreader.logic_part.download.adapter;

import android.support.annotation.Nullable;
import android.util.Log;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sellelin.zzy.myreader.Constant;
import com.sellelin.zzy.myreader.R;
import com.sellelin.zzy.myreader.db.entity.Chapter;
import com.sellelin.zzy.myreader.view.TextDrawable;

import java.util.List;

/**
 * 下载章节列表的适配器
 */
public class DownLoadAdapter extends BaseQuickAdapter<Chapter, BaseViewHolder> {
    public DownLoadAdapter(@Nullable List<Chapter> data) {
        // Each row is inflated from layout_item_download, which must contain the chapter_name and
        // tv_download views looked up in convert.
        super(R.layout.layout_item_download, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final Chapter item) {
        helper.setText(R.id.chapter_name, item.getTitle());
        final TextDrawable textView = helper.getView(R.id.tv_download);

        if (helper.getLayoutPosition() == 55) {
            Log.e("getLayoutPosition","getLayoutPosition");
        }

        // Both branches set enabled the same way: the label is enabled exactly when the chapter is
        // not downloaded, and only the selected state follows item.isSelected().
        if (item.isSelected()) {
            textView.setSelected(true);
            if (item.isDownloaded()) {
                textView.setEnabled(false);
            } else {
                textView.setEnabled(true);
            }
        } else {
            textView.setSelected(false);
            if (item.isDownloaded()) {
                textView.setEnabled(false);
            } else {
                textView.setEnabled(true);
            }
        }

        // Registering tv_download makes a tap on the label reach the child-click listener with
        // this row's position, not the whole-row click listener.
        helper.addOnClickListener(R.id.tv_download);
        // For a status not listed below, the text is left as it was, so a recycled row keeps the
        // label text of the chapter it showed before.
        switch (item.getStatus()) {
            case 1:
                textView.setText("未下载");
                break;
            case Constant.STATUS_ERROR:
                textView.setText("下载失败");
                break;
            // STATUS_WAIT ("下载中") disables the label even for a chapter that isn't downloaded,
            // overriding the enabled value set above.
            case Constant.STATUS_WAIT:
                textView.setText("下载中");
                textView.setEnabled(false);
                break;
            case Constant.STATUS_FINISH:
                textView.setText("已下载");
                break;
            default:
                break;
        }
    }
}
