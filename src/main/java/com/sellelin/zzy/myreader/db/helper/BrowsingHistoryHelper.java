/*
 * Records and removes browsing-history entries through a lazily created singleton over the
 * generated greenDAO session. getsInstance must run before any other method, because it fills the
 * static session and DAO fields they all read. Saving replaces a row with the same key, single
 * deletes match the Id column, and clearing lists every row and then deletes each one by its id.
 */
package com.sellelin.zzy.myreader.db.helper;

import com.sellelin.zzy.myreader.db.entity.BrowsingHistory;
import com.sellelin.zzy.myreader.db.gen.BrowsingHistoryDao;
import com.sellelin.zzy.myreader.db.gen.DaoSession;

import java.util.List;

/**
 * description: 浏览记录工具类
 */
public class BrowsingHistoryHelper {

    private static volatile BrowsingHistoryHelper sInstance;

    private static DaoSession daoSession; //必须初始化
    private static BrowsingHistoryDao browsingHistoryDao;

    public static BrowsingHistoryHelper getsInstance() {
        if (sInstance == null) {
            synchronized (BrowsingHistoryHelper.class) {
                if (sInstance == null) {
                    sInstance = new BrowsingHistoryHelper();
                    // The database helper's session must already be open here; the DAO is fetched
                    // from it once and reused by every later call.
                    daoSession = DaoDbHelper.getInstance().getSession();
                    browsingHistoryDao = daoSession.getBrowsingHistoryDao();
                }
            }
        }
        return sInstance;
    }

    /**
     * 存入单本书籍(同步)
     */
    public void saveBook(BrowsingHistory historyBook) {
        browsingHistoryDao.insertOrReplace(historyBook);
    }

    /*删除单本书籍(同步)*/
    public void removeBookInRx(String bookId) {
        // Bulk DELETE of rows whose Id equals bookId; entities already loaded are not detached, so
        // they stay in the DAO's identity scope.
        browsingHistoryDao.queryBuilder()
                .where(BrowsingHistoryDao.Properties.Id.eq(bookId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }
    /*删除全部书籍(同步)*/
    public void removeAllBook() {
        List<BrowsingHistory> books = findAllBooks();
        // One DELETE per stored row: five entries mean five separate statements, with no shared
        // transaction.
        for (BrowsingHistory historyBook : books) {
            removeBookInRx(historyBook.getId());
        }
    }

    /**
     * 获取全部书籍(同步)
     */
    public List<BrowsingHistory> findAllBooks() {
        return browsingHistoryDao
                .queryBuilder()
                .orderDesc()
                .list();
    }

}
