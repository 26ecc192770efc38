/*
 * Persists and loads MyBook rows through a lazily created singleton over the generated greenDAO
 * session, and getsInstance must be called first because it assigns the static fields the other
 * methods use. Synchronous saves write directly. The async saves queue a background transaction
 * that stores each book's chapter list before the book itself. Lookups are direct calls or
 * Observables that run the query when subscribed.
 */
package com.sellelin.zzy.myreader.db.helper;

import com.sellelin.zzy.myreader.db.entity.MyBook;
import com.sellelin.zzy.myreader.db.gen.DaoSession;
import com.sellelin.zzy.myreader.db.gen.MyBookDao;

import io.reactivex.Observable;

import java.util.List;

/**
 * 描述：MyBook 工具类
 */

public class MyBookHelper {
    private static volatile MyBookHelper sInstance;

    private static DaoSession daoSession; //必须初始化
    private static MyBookDao collBookBeanDao;

    public static MyBookHelper getsInstance() {
        if (sInstance == null) {
            synchronized (MyBookHelper.class) {
                if (sInstance == null) {
                    sInstance = new MyBookHelper();
                    daoSession = DaoDbHelper.getInstance().getSession();
                    collBookBeanDao = daoSession.getMyBookDao();
                }
            }
        }
        return sInstance;
    }

    /**
     * 存入单本书籍(同步)
     */
    public void saveBook(MyBook bean) {
        // insertOrReplace overwrites any row with the same primary key, so saving a book twice
        // leaves one row.
        collBookBeanDao.insertOrReplace(bean);
    }

    /**
     * 存入多本书籍(同步)
     */
    public void saveBooks(List<MyBook> beanList) {
        // The whole list is written in one transaction, so either all of the books land or none
        // do.
        collBookBeanDao.insertOrReplaceInTx(beanList);
    }

    /**
     * 存入单本书籍(异步)
     */
    public void saveBookWithAsync(MyBook bean) {
        // Returns at once while the transaction runs on greenDAO's async session; chapters go
        // first, then the book, and a null chapter list skips the chapter write.
        daoSession.startAsyncSession()
                .runInTx(() -> {
                    if (bean.getChapters() != null) {
                        daoSession.getChapterDao()
                                .insertOrReplaceInTx(bean.getChapters());
                    }
                    collBookBeanDao.insertOrReplace(bean);
                });
    }
    /**
     * 存入多本书籍(异步)
     */
    public void saveBooksWithAsync(List<MyBook> beanList) {
        daoSession.startAsyncSession()
                .runInTx(() -> {
                    // Every book's chapters are written before the single batch insert of the
                    // books, all in the same transaction.
                    for (MyBook bean : beanList) {
                        if (bean.getChapters() != null) {
                            //先存储关联章节
                            daoSession.getChapterDao().insertOrReplaceInTx(bean.getChapters());
                        }
                    }
                    //保存书籍
                    collBookBeanDao.insertOrReplaceInTx(beanList);
                });
    }

    /**
     * 获取单本书籍
     */
    public MyBook findBookById(String id) {
        // unique returns null when no row matches and throws when more than one does.
        return collBookBeanDao.queryBuilder()
                .where(MyBookDao.Properties.Id.eq(id))
                .unique();
    }

    /**
     * 获取单本书籍（异步)
     */
    public Observable<MyBook> findBookByIdWithAsyc(String id) {
        // Nothing runs until subscription; the query then executes on the subscriber's scheduler,
        // emits one value and never calls onComplete.
        return Observable.create(emitter -> emitter.onNext(collBookBeanDao.queryBuilder()
                .where(MyBookDao.Properties.Id.eq(id))
                .unique()));
    }

    /**
     * 获取书籍列表(异步)
     */
    public Observable<List<MyBook>> findBookListByIdWithAsyc() {
        // Emits all stored books in one list, with no filter or ordering.
        return Observable.create(emitter -> emitter.onNext(collBookBeanDao.queryBuilder().list()));
    }
}
