/*
 * Saves, lists and deletes search-history records through a lazily created singleton over the
 * generated greenDAO session; getsInstance must run first because it assigns the static session
 * and DAO fields. Deletion matches on the Content text, and clearing everything lists all rows and
 * then deletes by each one's content in turn.
 */
package com.sellelin.zzy.myreader.db.helper;

import com.sellelin.zzy.myreader.db.entity.SearchHistory;
import com.sellelin.zzy.myreader.db.gen.DaoSession;
import com.sellelin.zzy.myreader.db.gen.SearchHistoryDao;

import java.util.List;

/**
 * 描述:搜索历史工具类
 */

public class SearchHistoryHelper {
    private static volatile SearchHistoryHelper sInstance;

    private static DaoSession daoSession; //必须初始化
    private static SearchHistoryDao searchHistoryDao;

    public static SearchHistoryHelper getsInstance() {
        if (sInstance == null) {
            synchronized (SearchHistoryHelper.class) {
                if (sInstance == null) {
                    sInstance = new SearchHistoryHelper();
                    daoSession = DaoDbHelper.getInstance().getSession();
                    searchHistoryDao = daoSession.getSearchHistoryDao();
                }
            }
        }
        return sInstance;
    }


    /**
     * 存入单条搜索记录(同步)
     */
    public void saveRecordBook(SearchHistory record) {
        // Replaces any stored record with the same primary key.
        searchHistoryDao.insertOrReplace(record);
    }

    /*删除单条搜索记录(同步)*/
    public void removeBook(String content) {
        // Deletes every row whose Content equals content, so duplicate searches for the same text
        // are removed together.
        searchHistoryDao.queryBuilder()
                .where(SearchHistoryDao.Properties.Content.eq(content))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }


    /**
     * 获取全部记录(同步)
     */
    public List<SearchHistory> findAllHistory() {
        // Sorted by descending Id, so the row with the highest id comes first.
        return searchHistoryDao
                .queryBuilder()
                .orderDesc(SearchHistoryDao.Properties.Id)
                .list();
    }

    /*删除全部搜索记录(同步)*/
    public void removeAllBook() {
        List<SearchHistory> books = findAllHistory();
        // Rows sharing content are all removed by the first delete for that text, and the later
        // deletes for it match nothing.
        for (SearchHistory history : books) {
            removeBook(history.getContent());
        }
    }

}
