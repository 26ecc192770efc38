/*
 * Writes, deletes and reads Chapter rows through a lazily created singleton over the generated
 * greenDAO session; getsInstance must run first because it sets the static session and DAO fields.
 * Bulk saves and updates run as async transactions, and deletion and lookup match the Novel_id
 * column. One method resets the download state of every chapter on an io thread and reports back
 * with a toast on the main thread.
 */
package com.sellelin.zzy.myreader.db.helper;

import com.sellelin.zzy.myreader.MyApplication;
import com.sellelin.zzy.myreader.db.entity.Chapter;
import com.sellelin.zzy.myreader.db.gen.ChapterDao;
import com.sellelin.zzy.myreader.db.gen.DaoSession;
import com.sellelin.zzy.myreader.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 描述：ChapterHelper 工具类
 */

public class MyChapterHelper {
    private static volatile MyChapterHelper sInstance;

    private static DaoSession daoSession; //必须初始化
    private static ChapterDao bookChapterBeanDao;

    public static MyChapterHelper getsInstance() {
        if (sInstance == null) {
            synchronized (MyChapterHelper.class) {
                if (sInstance == null) {
                    sInstance = new MyChapterHelper();
                    daoSession = DaoDbHelper.getInstance().getSession();
                    bookChapterBeanDao = daoSession.getChapterDao();
                }
            }
        }
        return sInstance;
    }

    /*保存书籍章节列表(异步)*/
    public void saveBookChaptersWithAsync(List<Chapter> beanList) {
        // Returns immediately; the whole list is written in one background transaction, replacing
        // rows with the same key.
        daoSession.startAsyncSession()
                .runInTx(() -> daoSession.getChapterDao()
                        .insertOrReplaceInTx(beanList));
    }

    /*更新多章节(异步)*/
    public void updateChptersWithAssync(List<Chapter> beanList) {
        // Issues UPDATEs by primary key, so unlike the save above it does not add chapters that
        // are not stored yet.
        daoSession.startAsyncSession()
                .runInTx(() -> daoSession.getChapterDao()
                        .updateInTx(beanList));
    }

    /**
     * 删除单本书籍的所有章节(同步)
     */
    public void removeBookChapters(String bookId) {
        // Removes every chapter whose Novel_id equals bookId in one DELETE, leaving loaded entity
        // objects attached.
        bookChapterBeanDao.queryBuilder()
                .where(ChapterDao.Properties.Novel_id.eq(bookId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    /**
     * 获取单本书籍的全部章节(RxJava)
     */
    public Observable<List<Chapter>> findBookChaptersInRx(String bookId) {
        // The query runs on subscription and emits one list, possibly empty, without completing.
        return Observable.create(emitter
                -> emitter.onNext(daoSession.getChapterDao()
                .queryBuilder()
                .where(ChapterDao.Properties.Novel_id.eq(bookId))
                .list()));
    }

    /**
     * Subscribes on the io scheduler and observes on the main thread, so the database work stays
     * off the UI thread while the toast is shown on it; the method returns before the reset
     * finishes.
     */
    public void clearChaptersDownLoadInRx() {

        Observable<String> observable = Observable.create(emitter -> {
            List<Chapter> bookChaptersList = bookChapterBeanDao
                    .queryBuilder()
                    .list();

            // Each chapter is marked not downloaded and not selected, with status 1, and then the
            // whole list is written back in one updateInTx transaction.
            for (Chapter bean : bookChaptersList) {
                bean.setIsDownloaded(false);
                bean.setIsSelected(false);
                bean.setStatus(1);
            }
            // 批量清除
            bookChapterBeanDao.updateInTx(bookChaptersList);

            //回调
            emitter.onNext("清除完成");
        });
        // Only onNext acts: it shows the emitted completion text as a short toast through the
        // application context.
        Observer<String> observer = new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(String s) {
                ToastUtil.showShort(MyApplication.getAppContext(), s);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        };
        //执行操作
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
