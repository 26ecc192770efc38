/*
 * Binds each LocalFileBean's file to a list row. A folder shows the number of its entries and a
 * file shows its size in whole kilobytes, each with a folder or text-file icon. getAllFiles
 * returns the files behind the current rows, in order.
 */
package com.sellelin.zzy.myreader.logic_part.bookshelf.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sellelin.zzy.myreader.R;
import com.sellelin.zzy.myreader.model.LocalFileBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The folders and novels of the local import: a folder shows how many entries it holds, a file
 * its size.
 */
public class LocalFileAdapter extends BaseQuickAdapter<LocalFileBean, BaseViewHolder> {

    public LocalFileAdapter(List<LocalFileBean> data) {
        super(R.layout.layout_item_local_file, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LocalFileBean item) {
        File file = item.getFile();
        // list() returns null for a plain file or an unreadable folder; a null result shows as 0
        // entries. A file's size is truncated, so a 2,500-byte file shows 2 KB.
        String[] children = file.list();
        helper.setText(R.id.file_name, file.getName())
                .setText(R.id.file_info, file.isDirectory() ? (children == null ? 0 : children.length) + " 项" : file.length() / 1024 + " KB")
                .setImageResource(R.id.file_icon, file.isDirectory() ? R.drawable.folder : R.drawable.file_txt);
    }

    public List<File> getAllFiles() {
        List<File> files = new ArrayList<>();
        // mData is the adapter's current list, so the result reflects the rows at the time of the
        // call.
        for (LocalFileBean bean : mData) {
            files.add(bean.getFile());
        }
        return files;
    }
}
