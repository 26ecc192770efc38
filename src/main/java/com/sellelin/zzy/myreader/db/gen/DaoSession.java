/*
 * Builds one DAO per entity for a session. Each DAO gets its own copy of the master's config, set
 * to the chosen identity scope. Each DAO is registered under its entity class, so the base
 * session's generic insert, load and delete calls can find the right DAO. DaoMaster.newSession
 * builds these sessions, and the getters hand out the same DAO instances for the session's whole
 * life.
 */
package com.sellelin.zzy.myreader.db.gen;

import com.sellelin.zzy.myreader.db.entity.BookRecordBean;
import com.sellelin.zzy.myreader.db.entity.BrowsingHistory;
import com.sellelin.zzy.myreader.db.entity.Chapter;
import com.sellelin.zzy.myreader.db.entity.MyBook;
import com.sellelin.zzy.myreader.db.entity.SearchHistory;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * The DAOs of one session, in the form greenDAO's generator gives.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * All five DAOs are created once in the constructor and share this session and its identity
     * scope type.
     */
    private final BookRecordBeanDao bookRecordBeanDao;
    private final BrowsingHistoryDao browsingHistoryDao;
    private final ChapterDao chapterDao;
    private final MyBookDao myBookDao;
    private final SearchHistoryDao searchHistoryDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        bookRecordBeanDao = new BookRecordBeanDao(config(daoConfigMap, BookRecordBeanDao.class, type), this);
        browsingHistoryDao = new BrowsingHistoryDao(config(daoConfigMap, BrowsingHistoryDao.class, type), this);
        chapterDao = new ChapterDao(config(daoConfigMap, ChapterDao.class, type), this);
        myBookDao = new MyBookDao(config(daoConfigMap, MyBookDao.class, type), this);
        searchHistoryDao = new SearchHistoryDao(config(daoConfigMap, SearchHistoryDao.class, type), this);

        // Maps entity class to DAO for the base class's generic methods; an entity left out here
        // cannot be handled through the session's generic calls.
        registerDao(BookRecordBean.class, bookRecordBeanDao);
        registerDao(BrowsingHistory.class, browsingHistoryDao);
        registerDao(Chapter.class, chapterDao);
        registerDao(MyBook.class, myBookDao);
        registerDao(SearchHistory.class, searchHistoryDao);
    }

    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap,
                                    Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        // Cloning keeps identity scopes per session: the master's shared config is untouched, so
        // two sessions never share cached entities. get returns null for a DAO class the master
        // never registered, and the clone call then throws.
        DaoConfig config = daoConfigMap.get(daoClass).clone();
        config.initIdentityScope(type);
        return config;
    }

    public BookRecordBeanDao getBookRecordBeanDao() {
        return bookRecordBeanDao;
    }

    public BrowsingHistoryDao getBrowsingHistoryDao() {
        return browsingHistoryDao;
    }

    public ChapterDao getChapterDao() {
        return chapterDao;
    }

    public MyBookDao getMyBookDao() {
        return myBookDao;
    }

    public SearchHistoryDao getSearchHistoryDao() {
        return searchHistoryDao;
    }
}
