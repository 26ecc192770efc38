/*
 * Singleton front for the BookRecordBean DAO. The first getsInstance call creates the helper and
 * takes the DAO from the app-wide session in DaoDbHelper. After that, lookups load one record by
 * book id, and saves insert a record or overwrite the one with the same key.
 */
package com.sellelin.zzy.myreader.db.helper;

import com.sellelin.zzy.myreader.db.entity.BookRecordBean;
import com.sellelin.zzy.myreader.db.gen.BookRecordBeanDao;

/**
 * 描述：BookRecordHelper 阅读记录工具类
 */
public class BookRecordHelper {
    private static volatile BookRecordHelper sInstance;
    private static BookRecordBeanDao bookRecordBeanDao;

    public static BookRecordHelper getsInstance() {
        if (sInstance == null) {
            synchronized (BookRecordHelper.class) {
                if (sInstance == null) {
                    sInstance = new BookRecordHelper();
                    // Fetched inside the lock on first use; if the database has not been opened
                    // yet, this also makes DaoDbHelper open it.
                    bookRecordBeanDao = DaoDbHelper.getInstance().getSession().getBookRecordBeanDao();
                }
            }
        }
        return sInstance;
    }

    /**
     * 获取单本书的阅读记录，没有记录时为null
     */
    public BookRecordBean findBookRecordById(String bookId) {
        return bookRecordBeanDao.load(bookId);
    }

    /**
     * 存入阅读记录，同一本书的记录被替换
     */
    public void saveRecordBook(BookRecordBean bean) {
        bookRecordBeanDao.insertOrReplace(bean);
    }
}
