/*
 * Opens the app's database file once through DevOpenHelper and keeps one DaoSession for every
 * caller. Because DevOpenHelper is used, a schema version change drops and recreates all tables.
 * The first getInstance call opens a writable database on the calling thread, and later calls
 * return the same session.
 */
package com.sellelin.zzy.myreader.db.helper;

import com.sellelin.zzy.myreader.MyApplication;
import com.sellelin.zzy.myreader.db.gen.DaoMaster;
import com.sellelin.zzy.myreader.db.gen.DaoSession;

/**
 * Opens the app's database once, with the application context, and keeps its DaoSession.
 */
public class DaoDbHelper {
    private static final String DB_NAME = "MyReader_DB";
    private static volatile DaoDbHelper sInstance;

    private final DaoSession mSession;

    private DaoDbHelper() {
        // The application context lets this long-lived helper avoid holding an activity; a null
        // cursor factory means the default cursors are used.
        DaoMaster.DevOpenHelper openHelper = new DaoMaster.DevOpenHelper(MyApplication.getAppContext(), DB_NAME, null);
        mSession = new DaoMaster(openHelper.getWritableDatabase()).newSession();
    }

    public static DaoDbHelper getInstance() {
        if (sInstance == null) {
            // Double-checked locking on a volatile field: only one thread constructs the helper,
            // and the others see it fully built.
            synchronized (DaoDbHelper.class) {
                if (sInstance == null) {
                    sInstance = new DaoDbHelper();
                }
            }
        }
        return sInstance;
    }

    public DaoSession getSession() {
        return mSession;
    }
}
