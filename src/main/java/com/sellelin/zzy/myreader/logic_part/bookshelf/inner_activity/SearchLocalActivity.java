/*
 * Lets the user browse shared external storage as a folder list, starting at its root. Each tap on
 * a directory pushes a snapshot of the current path label, listing and scroll offset onto a
 * FileStack, then lists the tapped directory. The back-one-level control pops a snapshot and
 * restores all three. Listings are filtered, sorted with directories first, and copied into
 * mFileBeans, the list the adapter displays. Taps on regular files do nothing here.
 */
package com.sellelin.zzy.myreader.logic_part.bookshelf.inner_activity;

import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sellelin.zzy.myreader.R;
import com.sellelin.zzy.myreader.base.BaseActivity;
import com.sellelin.zzy.myreader.logic_part.bookshelf.adapter.LocalFileAdapter;
import com.sellelin.zzy.myreader.model.LocalFileBean;
import com.sellelin.zzy.myreader.utils.FileStack;
import com.sellelin.zzy.myreader.widget.DividerItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SearchLocalActivity extends BaseActivity {

    @BindView(R.id.rv_files)
    RecyclerView rvFiles;
    @BindView(R.id.file_category_tv_path)
    TextView fileCategoryTvPath;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Shared with the adapter; addFiles replaces its contents in place and notifies the adapter.
     */
    List<LocalFileBean> mFileBeans = new ArrayList<>();
    private LocalFileAdapter adapter;
    private FileStack mFileStack;


    @Override
    protected int bindLayout() {
        return R.layout.activity_search_local;
    }


    @Override
    protected void initView() {
        tvTitle.setText("导入本地小说");
        mFileStack = new FileStack();

    }

    @Override
    protected void setListener() {
        rvFiles.setLayoutManager(new LinearLayoutManager(this));
        rvFiles.addItemDecoration(new DividerItemDecoration(this));
        adapter = new LocalFileAdapter(mFileBeans);
        adapter.bindToRecyclerView(rvFiles);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                File file = mFileBeans.get(position).getFile();
                if (file.isDirectory()) {
                    FileStack.FileSnapshot snapshot = new FileStack.FileSnapshot();
                    snapshot.filePath = fileCategoryTvPath.getText().toString();
                    // Copied into a new list, so the snapshot keeps its own list of files after
                    // the listing is replaced.
                    snapshot.files = new ArrayList<>(SearchLocalActivity.this.adapter.getAllFiles());
                    snapshot.scrollOffset = rvFiles.computeVerticalScrollOffset();
                    mFileStack.push(snapshot);
                    toggleFileTree(file);
                }
            }
        });

    }

    @Override
    protected void doBusiness() {
        toggleFileTree(Environment.getExternalStorageDirectory());
    }

    @OnClick({R.id.rl_left, R.id.file_category_tv_back_last})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.file_category_tv_back_last:
                FileStack.FileSnapshot snapshot = mFileStack.pop();
                int y = rvFiles.computeVerticalScrollOffset();
                // With no snapshot, the screen is left as it is.
                if (snapshot == null) {
                    return;
                }
                fileCategoryTvPath.setText(snapshot.filePath);
                addFiles(snapshot.files);
                // Scrolls by the saved offset minus the offset read before the list was replaced.
                // For example, a saved 600 and a current 200 scroll down by 400.
                rvFiles.scrollBy(0, snapshot.scrollOffset - y);
                break;
        }
    }

    private void toggleFileTree(File file) {
        // The label is saved in snapshots as this formatted text and restored unchanged on back.
        fileCategoryTvPath.setText(getString(R.string.file_path, file.getPath()));
        // listFiles returns null for unreadable directories
        File[] listed = file.listFiles(new SimpleFileFilter());
        // A null result becomes an empty list, so an unreadable folder shows as empty.
        List<File> files = listed == null ? new ArrayList<File>() : Arrays.asList(listed);
        // Arrays.asList is backed by the array, and that backing supports this in-place sort.
        Collections.sort(files, new FileComparator());
        addFiles(files);
    }

    private void addFiles(List<File> files) {
        // The previous listing is dropped, and each new entry starts unselected.
        mFileBeans.clear();
        for (File file : files) {
            LocalFileBean bean=new LocalFileBean();
            bean.setSelect(false);
            bean.setFile(file);
            mFileBeans.add(bean);
        }
        adapter.notifyDataSetChanged();
    }

}
