/*
 * Caches chapter text through an Android service: callers obtain the instance through MyBinder and
 * hand chapters to addDownLoadList. That method drops chapters that are already cached, splits the
 * rest into batches of 30 and appends them to a queue. Batches run one at a time on a single
 * worker thread. After each batch, the worker removes it from the queue head and posts an empty
 * Chapter on RxBus. The subscription made in onStartCommand turns that event into the next
 * startDownLoad call, so the chain past the first batch needs onStartCommand to have run. Progress
 * reaches the OnDownloadListener on the main thread.
 */
package com.sellelin.zzy.myreader.logic_part.download.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.sellelin.zzy.myreader.Constant;
import com.sellelin.zzy.myreader.base.BasicResponse;
import com.sellelin.zzy.myreader.db.entity.Chapter;
import com.sellelin.zzy.myreader.db.helper.MyChapterHelper;
import com.sellelin.zzy.myreader.listener.OnDownloadListener;
import com.sellelin.zzy.myreader.net_frame.NetworkUtil;
import com.sellelin.zzy.myreader.net_frame.ZzyApi;
import com.sellelin.zzy.myreader.read.entity.TextContent;
import com.sellelin.zzy.myreader.utils.BookManager;
import com.sellelin.zzy.myreader.utils.BookSaveUtils;
import com.sellelin.zzy.myreader.utils.rxhelper.RxBus;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 章节缓存服务，通过 downloadChapter 接口批量请求章节
 */
public class DownLoadService extends Service {
    /**
     * Outcome codes that loadChapter returns and downloadChapter switches on.
     */
    private static final int LOAD_NORMAL = 0;
    private static final int LOAD_PAUSE = 1;
    private static final int LOAD_ERROR = -1;

    /**
     * A single thread means batches never overlap, and submitted runnables run in order.
     */
    private final ExecutorService mSingleExecutor = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper in onCreate, so listener callbacks posted from the worker thread
     * run on the UI thread.
     */
    private Handler mHandler;

    private MyBinder binder;

    //下载队列，每一项是一批待下载的章节
    private List<List<Chapter>> mDownloadTaskQueue = Collections.synchronizedList(new ArrayList<>());
    private List<Chapter> mDownloadTaskList = new ArrayList<>();

    /**
     * True from the moment a batch is handed to the executor until its runnable ends;
     * startDownLoad does nothing while it is set.
     */
    private boolean isBusy = false;
    private boolean isCancel = false;

    private OnDownloadListener mDownloadListener;
    /**
     * Collects the RxBus subscriptions and the network subscriptions so onDestroy can cancel them
     * together.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    //创建的时候初始化binder和handler
    @Override
    public void onCreate() {
        super.onCreate();
        mHandler = new Handler(getMainLooper());
        binder = new MyBinder();
    }

    /**
     * 订阅RxBus，收到id为空的Chapter时开始下载队列中的下一批章节
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only a Chapter with an empty id, the marker downloadChapter posts, triggers the next
        // batch; other Chapter events on the bus are ignored here.
        Disposable disposable = RxBus.getInstance()
                .toObservable(Chapter.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(chapter -> {
                    if (TextUtils.isEmpty(chapter.getId())) {
                        startDownLoad();
                    }
                });
        compositeDisposable.add(disposable);

        // If the process is killed, the system restarts the service and redelivers the last
        // intent.
        return Service.START_REDELIVER_INTENT;
    }

    /**
     * 下载队列不为空且当前没有在下载时，下载队列中的第一批章节
     */
    private void startDownLoad() {
        // The running batch stays at index 0 until its runnable removes it, so get(0) is always
        // the next or current batch.
        if (mDownloadTaskQueue.size() > 0 && !isBusy) {
            isBusy = true;
            downloadChapter(mDownloadTaskQueue.get(0));
        }
    }

    /**
     * 在单线程池中下载一批章节
     *
     * @param chapters 待下载的章节
     */
    private void downloadChapter(final List<Chapter> chapters) {
        if (chapters != null && chapters.size() > 0) {
            Runnable runnable = () -> {
                //第一步判断缓存
                StringBuilder stringBuilder = new StringBuilder();
                List<Chapter> unDownloadChapters = new ArrayList<>();
                List<Chapter> successChapters = new ArrayList<>();
                // Re-checks the cache, since a chapter may have been cached after it was queued;
                // those chapters are marked finished and selected and reported at once.
                for (Chapter chapter : chapters) {
                    if (BookManager.isChapterCached(chapter.getNovel_id(), chapter.getId())) {
                        chapter.setIsDownloaded(true);
                        chapter.setStatus(Constant.STATUS_FINISH);
                        chapter.setSelected(true);
                        successChapters.add(chapter);
                    } else {
                        unDownloadChapters.add(chapter);
                    }
                }
                //通知已缓存的章节
                if (successChapters.size() > 0) {
                    postDownloadChange(successChapters, Constant.STATUS_FINISH, "已下载");
                }

                // Every id in the request is sent with the novel id of the first uncached chapter.
                String novelId = "";

                //拼接待下载章节的id，以逗号分隔
                for (Chapter chapter : unDownloadChapters) {
                    // Joins the ids with commas: chapters with ids 101, 102 and 103 give
                    // "101,102,103".
                    if (unDownloadChapters.indexOf(chapter) == 0) {
                        novelId = chapter.getNovel_id();
                        stringBuilder.append(chapter.getId());
                    } else {
                        stringBuilder.append(",");
                        stringBuilder.append(chapter.getId());
                    }
                }

                String chapterIds = stringBuilder.toString();

                //判断网络
                if (!NetworkUtil.isNetworkAvailable(DownLoadService.this)) {
                    isBusy = false;
                    postDownloadChange(unDownloadChapters, Constant.STATUS_ERROR, "网络连接失败");
                    return;
                }
                // On error the chapters are only reported, so they stay undownloaded. On success
                // they are marked finished, reported, then written through MyChapterHelper. Either
                // way the batch is then dropped, so a failed batch is not retried.
                switch (loadChapter(chapterIds, novelId)) {
                    case LOAD_PAUSE:
                        break;
                    case LOAD_ERROR:
                        postDownloadChange(unDownloadChapters, Constant.STATUS_ERROR, "资源或网络错误");
                        break;
                    case LOAD_NORMAL:
                        for (Chapter chapter :
                                unDownloadChapters) {
                            chapter.setIsDownloaded(true);
                            chapter.setStatus(Constant.STATUS_FINISH);
                            chapter.setSelected(true);
                        }
                        postDownloadChange(unDownloadChapters, Constant.STATUS_FINISH, "下载完成");
                        MyChapterHelper.getsInstance().updateChptersWithAssync(unDownloadChapters);
                        break;
                }
                // The head is removed and isBusy cleared before the marker is posted, so the
                // main-thread subscriber can start the next batch.
                mDownloadTaskQueue.remove(0);
                isBusy = false;
                //发送空的Chapter，触发下一批下载
                post(new Chapter());
            };
            mSingleExecutor.execute(runnable);
        }
    }

    private void post(Chapter chapter) {
        RxBus.getInstance().post(chapter);
    }

    /**
     * 过滤掉已缓存的章节，其余按每批30章拆分后加入下载队列
     *
     * @param books 待下载的章节
     */
    public void addDownLoadList(List<Chapter> books) {
        if (books.size() > 0) {
            List<Chapter> unCacheChapter = new ArrayList<>();
            List<Chapter> successChapter = new ArrayList<>();
            for (Chapter chapter : books) {
                if (BookManager.isChapterCached(chapter.getNovel_id(), chapter.getId())) {
                    chapter.setIsDownloaded(true);
                    chapter.setStatus(Constant.STATUS_FINISH);
                    successChapter.add(chapter);
                } else {
                    unCacheChapter.add(chapter);
                }
            }
            if (unCacheChapter.size() > 0) {
                // 65 uncached chapters give three batches of 30, 30 and 5.
                List<List<Chapter>> lists = chopped(unCacheChapter, 30);
                mDownloadTaskQueue.addAll(lists);
            }

            //通知已缓存的章节
            if (successChapter.size() > 0) {
                // Unlike in downloadChapter, chapters found cached here are not marked selected.
                postDownloadChange(successChapter, Constant.STATUS_FINISH, "已下载");
            }
            // If a batch is already running, the new batches wait in the queue and are picked up
            // through the empty-Chapter chain.
            startDownLoad();
        }
    }

    /**
     * 拆分集合
     *
     * @param <T>      泛型对象
     * @param list     需要拆分的集合
     * @param pageSize 每页数量
     * @return 拆分后的集合
     */
    private <T> List<List<T>> chopped(List<T> list, final int pageSize) {
        // pageSize must be positive: with 0, page and i stay at 0 and the loop never ends. An
        // empty list gives an empty result.
        List<List<T>> listArray = new ArrayList<List<T>>();
        int listSize = list.size();
        int page = 0;
        // With 65 items and pageSize 30, the ranges are 0–30, 30–60 and 60–65, the last clipped by
        // Math.min; i then becomes 90 and the loop stops.
        for (int i = 0; i < listSize; ) {
            page = page + pageSize;
            // Each batch is copied out of the subList view, so it no longer depends on the source
            // list.
            List<T> par = new ArrayList<T>(
                    list.subList(i, Math.min(listSize, page)));
            listArray.add(par);
            i = page;
        }
        return listArray;
    }

    /**
     * 请求并保存章节内容
     *
     * @param id      以逗号分隔的章节id
     * @param novelid 书籍id
     * @return 请求出错时返回LOAD_ERROR，否则返回LOAD_NORMAL
     */
    private int loadChapter(String id, String novelid) {
        // A one-element array lets the anonymous Observer write the result, since captured locals
        // must be effectively final.
        final int[] mFlag = {LOAD_NORMAL};
        ZzyApi.getApiService(this).downloadChapter(id, novelid, "0")
                .subscribe(new Observer<BasicResponse<List<TextContent>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Adding the subscription lets onDestroy cancel a request still in flight.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(BasicResponse<List<TextContent>> responses) {
                        if (responses != null) {
                            if (responses.getData() != null) {
                                for (TextContent response : responses.getData()) {
                                    // Each body is saved under the novel and chapter ids carried
                                    // by the response item itself.
                                    BookSaveUtils.getInstance().saveChapterInfo(response.getNovel_id(), response.getId(), response.getBody());
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mFlag[0] = LOAD_ERROR;
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        return mFlag[0];
    }

    private void postDownloadChange(final List<Chapter> mChapter, final int downloadStatus, final String errorMsg) {
        // With no listener set, the update is dropped, not queued for a later listener.
        if (mDownloadListener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mDownloadListener.onDownloadChange(mChapter, downloadStatus, errorMsg);
                }
            });
        }
    }

    public void setOnDownloadListener(OnDownloadListener listener) {
        // Only one listener is kept; a new one replaces the previous one.
        mDownloadListener = listener;
    }

    //用于获取服务实例的Binder
    public class MyBinder extends Binder {
        /**
         * Returns the service object itself, so a bound client can call addDownLoadList and
         * setOnDownloadListener directly.
         */
        public DownLoadService getService() {
            return DownLoadService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * 解除绑定时移除监听
     */
    @Override
    public boolean onUnbind(Intent intent) {
        // Queued and running downloads carry on after unbinding; only the callbacks stop.
        mDownloadListener = null;
        return super.onUnbind(intent);
    }

    public List<List<Chapter>> getmDownloadTaskQueue() {
        // Returns the live synchronized queue, so changes a caller makes act on the pending
        // batches.
        return mDownloadTaskQueue;
    }

    public void setmDownloadTaskQueue(List<List<Chapter>> mDownloadTaskQueue) {
        // The given list replaces the synchronized list created with the field and is used as
        // passed.
        this.mDownloadTaskQueue = mDownloadTaskQueue;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the RxBus subscriptions and any request still in flight.
        compositeDisposable.dispose();
        // A batch still running finishes; the worker thread then ends.
        mSingleExecutor.shutdown();
    }
}
