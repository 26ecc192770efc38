/*
 * Lets the user pick chapters of one book and download them. Chapters come from the local cache,
 * from the server, or from both. Pressing start first registers the book on the user's bookshelf.
 * Only after that succeeds are the selected chapters that are not yet downloaded queued in
 * DownLoadService, through the binder obtained when the service connects. The service then reports
 * batches back through onDownloadChange. That method updates each chapter's flags, the progress
 * dialog and the selected-count label, and it closes the dialog once the reported chapters reach
 * the number queued.
 */
package com.sellelin.zzy.myreader.logic_part.download;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sellelin.zzy.myreader.Constant;
import com.sellelin.zzy.myreader.R;
import com.sellelin.zzy.myreader.base.BaseActivity;
import com.sellelin.zzy.myreader.base.BasicResponse;
import com.sellelin.zzy.myreader.db.entity.Chapter;
import com.sellelin.zzy.myreader.db.entity.MyBook;
import com.sellelin.zzy.myreader.db.helper.MyBookHelper;
import com.sellelin.zzy.myreader.db.helper.MyChapterHelper;
import com.sellelin.zzy.myreader.listener.OnDownloadListener;
import com.sellelin.zzy.myreader.logic_part.download.adapter.DownLoadAdapter;
import com.sellelin.zzy.myreader.logic_part.download.service.DownLoadService;
import com.sellelin.zzy.myreader.logic_part.register_login.LoginActivity;
import com.sellelin.zzy.myreader.net_frame.DefaultObserver;
import com.sellelin.zzy.myreader.net_frame.NetworkUtil;
import com.sellelin.zzy.myreader.net_frame.ZzyApi;
import com.sellelin.zzy.myreader.utils.SPUtility;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Chapter picker for one book. It lists chapters, lets the user select ones not yet downloaded,
 * queues them in DownLoadService and shows progress in a DownloadDiaLog. It expects a serialized
 * MyBook under "book" and an optional EXTRA_IS_COLLECTED flag.
 */
public class DownLoadActivity extends BaseActivity implements OnDownloadListener {
    @BindView(R.id.rv_chapters)
    RecyclerView rvChapters;
    @BindView(R.id.download_start)
    TextView downloadStart;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    private DownLoadAdapter adapter;
    private List<Chapter> mChapters = new ArrayList<>();
    private ServiceConnection serviceConnection;
    private DownLoadService.MyBinder myBinder;
    private MyBook myBook;
    private List<Disposable> disposables = new ArrayList<>();
    private boolean isCollect;
    private boolean hasCollect;
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    @BindView(R.id.book_name)
    TextView bookName;
    @BindView(R.id.chapter_count)
    TextView chapterCount;
    private boolean isHoleSelected = false;
    private List<Chapter> downloadChapters = new ArrayList<>();
    /**
     * alreadyCount counts chapters the service reports back for this book. totalCount counts the
     * chapters that the downloads started here queued. Both return to zero once alreadyCount
     * reaches totalCount.
     */
    private int alreadyCount = 0, totalCount = 0;
    private DownloadDiaLog downloadDiaLog;

    @Override
    protected int bindLayout() {
        return R.layout.activity_down_load;
    }

    @Override
    protected void initView() {
        // The intent must carry a non-null MyBook under "book". Its name is read right away, and
        // its id is used by every later fetch and filter.
        myBook = (MyBook) getIntent().getSerializableExtra("book");
        isCollect = getIntent().getBooleanExtra(Constant.EXTRA_IS_COLLECTED, false);
        tvRight.setText("全选");
        bookName.setText(myBook.getName());
        tvTitle.setText("下载");

    }

    @Override
    protected void setListener() {
        // The adapter reads mChapters directly, so every later change to the list must be followed
        // by a notify call. doBusiness assumes this adapter already exists.
        adapter = new DownLoadAdapter(mChapters);
        rvChapters.setLayoutManager(new LinearLayoutManager(this));
        adapter.bindToRecyclerView(rvChapters);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                if (id == R.id.tv_download) {
                    // The toggle follows the clicked view's own selected state, which relies on
                    // the adapter drawing that state from the chapter's flag.
                    if (view.isSelected()) {
                        mChapters.get(position).setSelected(false);
                        adapter.notifyItemChanged(position);
                    } else {
                        mChapters.get(position).setSelected(true);
                        adapter.notifyItemChanged(position);
                    }
                    // The count includes only chapters that are selected and not yet downloaded.
                    // Finished chapters stay selected but add nothing. For example, 3 selected
                    // chapters of which 1 is downloaded gives 2.
                    int count = 0;
                    for (Chapter chapter : mChapters) {
                        if (chapter.isSelected()) {
                            if (!chapter.isDownloaded()){
                                count++;
                            }
                        }
                    }
                    chapterCount.setText("已选择 " + count + " 章");
                }
            }
        });

        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Until this callback runs, myBinder stays null and no download can be queued.
                myBinder = (DownLoadService.MyBinder) service;
                myBinder.getService().setOnDownloadListener(DownLoadActivity.this);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
    }


    @Override
    protected void doBusiness() {
        if (isCollect) {
            // Cached chapters are shown first. The fetch that follows then adds to them rather
            // than replacing them.
            MyChapterHelper.getsInstance().findBookChaptersInRx(myBook.getId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<List<Chapter>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposables.add(d);
                        }

                        @Override
                        public void onNext(List<Chapter> chapters) {
                            // An empty cache fetches the whole list, as for a book not collected.
                            if (chapters != null && chapters.size() > 0) {
                                mChapters.addAll(chapters);
                                adapter.notifyDataSetChanged();
                                //判断是否是更新
                                getChapters(chapters.get(chapters.size() - 1).getId());
                            } else {
                                getChapters("");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            getChapters("");
        }
        // Binding is asynchronous, so a tap on start made before onServiceConnected is dropped by
        // the null check in addBookToBookshelf.
        Intent bindIntent = new Intent(this, DownLoadService.class);
        bindService(bindIntent, serviceConnection, BIND_AUTO_CREATE);
    }

    @OnClick({R.id.download_start, R.id.rl_right,  R.id.rl_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // This id is not among the @OnClick ids. It reaches here from the dialog's back
            // button, which DownloadDiaLog hands to this method.
            case R.id.download_at_back:
                finish();
                break;
            case R.id.rl_left:
                // RESULT_OK is returned only when this screen saved the book during a first, full
                // chapter fetch.
                if (hasCollect) {
                    setResult(Activity.RESULT_OK);
                }
                finish();
                break;
            case R.id.rl_right:
                int count;
                // isHoleSelected records whether the last press selected everything. It decides
                // whether this press clears every flag or selects all chapters that are not
                // downloaded.
                if (isHoleSelected) {
                    for (Chapter chapter : mChapters) {
                        if (chapter.isDownloaded()) {
                            chapter.setSelected(false);
                        }else {
                            chapter.setSelected(false);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    //全选
                    tvRight.setText("全选");
                } else {
                    for (Chapter chapter : mChapters) {
                        if (chapter.isDownloaded()) {
                            chapter.setSelected(false);
                        } else {
                            chapter.setSelected(true);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    tvRight.setText("全不选");
                }
                // The flag flips after every press. It is also reset to false when a download run
                // ends, so the label and the flag stay matched.
                isHoleSelected = !isHoleSelected;
                count=0;
                //获取选中数量
                for (Chapter chapter : mChapters) {
                    if (chapter.isSelected()) {
                        if (!chapter.isDownloaded()) {
                            count++;
                        }
                    }
                }
                chapterCount.setText("已选择 " + count + " 章");
                break;
            case R.id.download_start:
                // Login is checked before network. A user who is not logged in goes to
                // LoginActivity, and no request is made.
                if (SPUtility.isLogin(this)) {
                    if (NetworkUtil.isNetworkAvailable(this)) {
                        // downloadChapters is emptied on every start, so it holds only the
                        // chapters queued by the latest successful start.
                        downloadChapters.clear();
                        addBookToBookshelf();
                    } else {
                        showNoNetWork();
                    }
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;

        }
    }

    //添加小说到书架
    private void addBookToBookshelf() {
        DefaultObserver<BasicResponse> observer = ZzyApi.getApiService(this)
                .addBookshelf(String.valueOf(myBook.getId()))
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DefaultObserver<BasicResponse>(this, true) {
                    @Override
                    public void onSuccess(BasicResponse response) {
                        // A null response, or a service that has not connected yet, ends the start
                        // silently with nothing queued and no dialog.
                        if (response == null||myBinder == null) return;
                        List<Chapter> unDownloadChapters = new ArrayList<>();
                        for (Chapter chapter : mChapters) {
                            //创建一个下载队列
                            if (!chapter.isDownloaded()) {
                                if (chapter.isSelected()) {
                                    // STATUS_WAIT marks the chapter as queued in the list before any
                                    // service callback arrives.
                                    chapter.setStatus(Constant.STATUS_WAIT);
                                    unDownloadChapters.add(chapter);
                                    downloadChapters.add(chapter);
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                        // When nothing eligible is selected, nothing is queued, the counters stay
                        // as they are and no dialog appears.
                        if (unDownloadChapters.size() > 0) {
                            myBinder.getService().addDownLoadList(unDownloadChapters);
                            // totalCount adds the chapters of this start only, as alreadyCount
                            // counts only this book's reports. It is reset only when a download
                            // finishes.
                            totalCount = totalCount + unDownloadChapters.size();
                            // A new dialog is made for each start. It gets this activity's
                            // onViewClicked, so its back button finishes the screen.
                            downloadDiaLog = new DownloadDiaLog();
                            downloadDiaLog.showDialog(DownLoadActivity.this, DownLoadActivity.this::onViewClicked);
                        }
                    }

                });
        compositeDisposable.add(observer);
    }



    //获取章节信息
    private void getChapters(String lastId) {
        DefaultObserver<BasicResponse<List<Chapter>>> observer = ZzyApi.getApiService(DownLoadActivity.this)
                .getChapters(myBook.getId(), lastId)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DefaultObserver<BasicResponse<List<Chapter>>>(this, true) {
                    @Override
                    public void onSuccess(BasicResponse<List<Chapter>> chaptersResponse) {
                        // A response whose data is null leaves the list unchanged.
                        if (chaptersResponse != null && chaptersResponse.getData() != null) {
                            // An empty lastId marks a first, full fetch. The book and its chapters
                            // are saved locally, and hasCollect makes the screen report RESULT_OK
                            // when it closes.
                            if (TextUtils.isEmpty(lastId)) {
                                mChapters.addAll(chaptersResponse.getData());
                                adapter.notifyDataSetChanged();
                                //保存到收藏
                                MyBookHelper.getsInstance().saveBook(myBook);
                                //再保存章节
                                MyChapterHelper.getsInstance().saveBookChaptersWithAsync(chaptersResponse.getData());
                                //更改标记
                                hasCollect=true;
                            } else {
                                mChapters.addAll(chaptersResponse.getData());
                                adapter.notifyDataSetChanged();
                                //数据保存
                                MyChapterHelper.getsInstance().saveBookChaptersWithAsync(chaptersResponse.getData());
                            }
                        }
                    }
                });
        compositeDisposable.add(observer);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always handled here and consumed. It closes any open dialog, and it returns
        // RESULT_OK under the same hasCollect rule as the left bar.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//按下的如果是BACK
            if (hasCollect){
                if (downloadDiaLog!=null&&downloadDiaLog.getDialog()!=null&&downloadDiaLog.getDialog().isShowing()){
                    downloadDiaLog.getDialog().dismiss();
                }
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                if (downloadDiaLog!=null&&downloadDiaLog.getDialog()!=null&&downloadDiaLog.getDialog().isShowing()){
                    downloadDiaLog.getDialog().dismiss();
                }
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds the connection that doBusiness bound.
        unbindService(serviceConnection);
    }

    @Override
    public void onDownloadChange(List<Chapter> changeChapter, int status, String errorMessage) {
        if (changeChapter!=null&&changeChapter.size()>0) {
            // Reports for other books are ignored, so they never move this book's counters.
            if (changeChapter.get(0).getNovel_id().equals(myBook.getId())) {
                // Every reported batch advances the count, whether its status is STATUS_FINISH or
                // STATUS_ERROR.
                alreadyCount = alreadyCount + changeChapter.size();
                switch (status) {
                    // STATUS_FINISH marks the matching chapters downloaded and keeps them selected.
                    case Constant.STATUS_FINISH:
                        // Each reported chapter is matched by id against every listed chapter. The
                        // cost grows with the batch size times the list size.
                        for (Chapter chapter : changeChapter) {
                            for (Chapter chapter1 : mChapters) {
                                if (chapter1.getId().equals(chapter.getId())) {
                                    chapter1.setDownloaded(true);
                                    chapter1.setSelected(true);
                                    chapter1.setStatus(Constant.STATUS_FINISH);
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                        // Example: with totalCount 4, a first batch of 4 ends the run here. Both
                        // counters go back to zero, the select-all state resets and the dialog
                        // closes.
                        if (alreadyCount >= totalCount) {
                            //下载完成
                            totalCount = 0;
                            alreadyCount = 0;
                            isHoleSelected=false;
                            tvRight.setText("全选");
                            if (downloadDiaLog!=null&&downloadDiaLog.getDialog()!=null) {
                                downloadDiaLog.getDialog().dismiss();
                            }
                            // After a run, finished chapters are downloaded and failed ones are
                            // deselected. So this count is normally zero, unless chapters were
                            // selected during the run.
                            int count=0;
                            for (Chapter chapter : mChapters) {
                                if (chapter.isSelected()) {
                                    if (!chapter.isDownloaded()) {
                                        count++;
                                    }
                                }
                            }
                            chapterCount.setText("已选择 " + count + " 章");
                        } else {
                            if (downloadDiaLog!=null&&downloadDiaLog.getDialog()!=null&&downloadDiaLog.getDownload_count()!=null) {
                                // The float cast avoids integer division. With 3 of 8 done, the
                                // label shows 37.5 truncated to 37.
                                int download_percent=(int) ((float) alreadyCount / totalCount * 100);
                                downloadDiaLog.getDownload_count().setText("已下载" + download_percent + "%");
                            }
                        }
                        break;
                    // STATUS_ERROR deselects the matching chapters without marking them downloaded.
                    case Constant.STATUS_ERROR:
                        // A lost connection closes the open dialog and shows the no-network
                        // notice. The failed chapters are still marked below.
                        if (!NetworkUtil.isNetworkAvailable(this)) {
                            if (downloadDiaLog.getDialog()!=null&&downloadDiaLog.getDialog().isShowing()) {
                                downloadDiaLog.getDialog().dismiss();
                            }
                            showNoNetWork();
                        }
                        // Failed chapters remain not downloaded, so the user can select them again
                        // and restart.
                        for (Chapter chapter : changeChapter) {
                            for (Chapter chapter1 : mChapters) {
                                if (chapter1.getId().equals(chapter.getId())) {
                                    chapter1.setStatus(Constant.STATUS_ERROR);
                                    chapter1.setSelected(false);
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                        // A failed batch counts toward completion like a finished one. A run where
                        // every chapter fails still closes the dialog and resets the counters.
                        if (alreadyCount >= totalCount) {
                            //下载完成
                            isHoleSelected=false;
                            tvRight.setText("全选");
                            totalCount = 0;
                            alreadyCount = 0;
                            if (downloadDiaLog != null&&downloadDiaLog.getDialog()!=null) {
                                downloadDiaLog.getDialog().dismiss();
                            }
                            int count=0;
                            for (Chapter chapter : mChapters) {
                                if (chapter.isSelected()) {
                                    if (!chapter.isDownloaded()) {
                                        count++;
                                    }
                                }
                            }
                            chapterCount.setText("已选择 " + count + " 章");
                        }else {
                            if (downloadDiaLog!=null&&downloadDiaLog.getDialog()!=null&&downloadDiaLog.getDownload_count()!=null) {
                                downloadDiaLog.getDownload_count().setText("已下载" + (float) alreadyCount / totalCount * 100 + "%");
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
