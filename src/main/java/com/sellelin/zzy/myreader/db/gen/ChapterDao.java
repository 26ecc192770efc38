/*
 * Maps Chapter to the CHAPTER table for greenDAO, keyed by the text chapter id, and serves the
 * per-book chapter query behind MyBook.getChapters(). Booleans are written as 1 or 0 and read back
 * by a non-zero test. The novel_id query is built once and cached; each call works on a
 * thread-local copy with the book id bound.
 */
package com.sellelin.zzy.myreader.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.sellelin.zzy.myreader.db.entity.Chapter;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;

import java.util.List;

/**
 * DAO for table "CHAPTER", in the form greenDAO's generator gives.
 */
public class ChapterDao extends AbstractDao<Chapter, String> {

    public static final String TABLENAME = "CHAPTER";

    /**
     * Properties of entity Chapter.
     */
    public static class Properties {
        /**
         * Ordinals match the column order used by createTable, bindValues (ordinal + 1) and
         * readEntity (offset + ordinal).
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Novel_id = new Property(1, String.class, "novel_id", false, "NOVEL_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property IsDownloaded = new Property(3, boolean.class, "isDownloaded", false, "IS_DOWNLOADED");
        public final static Property IsSelected = new Property(4, boolean.class, "isSelected", false, "IS_SELECTED");
        public final static Property Status = new Property(5, int.class, "status", false, "STATUS");
    }

    /**
     * Built lazily by _queryMyBook_Chapters and shared by all threads; each call works on a
     * forCurrentThread copy of it.
     */
    private Query<Chapter> myBook_ChaptersQuery;

    public ChapterDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // NOVEL_ID has no index or foreign key here, so the per-book query looks rows up by a
        // plain column.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAPTER\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," +
                "\"NOVEL_ID\" TEXT ," +
                "\"TITLE\" TEXT ," +
                "\"IS_DOWNLOADED\" INTEGER NOT NULL ," +
                "\"IS_SELECTED\" INTEGER NOT NULL ," +
                "\"STATUS\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAPTER\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Chapter entity) {
        stmt.clearBindings();
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        String novel_id = entity.getNovel_id();
        if (novel_id != null) {
            // A chapter without a novel_id is stored with NULL there and never matches the
            // novel_id query, since NULL never equals a bound value.
            stmt.bindString(2, novel_id);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        // true becomes 1 and false becomes 0, matching the non-zero test in readEntity; a
        // downloaded, unselected chapter is stored as 1, 0.
        stmt.bindLong(4, entity.isDownloaded() ? 1L : 0L);
        stmt.bindLong(5, entity.isSelected() ? 1L : 0L);
        stmt.bindLong(6, entity.getStatus());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Chapter entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public Chapter readEntity(Cursor cursor, int offset) {
        Chapter entity = new Chapter();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Chapter entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setNovel_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // Any non-zero value reads as true, so a column holding 2 still means downloaded.
        entity.setIsDownloaded(cursor.getShort(offset + 3) != 0);
        entity.setIsSelected(cursor.getShort(offset + 4) != 0);
        entity.setStatus(cursor.getInt(offset + 5));
    }

    @Override
    protected final String updateKeyAfterInsert(Chapter entity, long rowId) {
        // rowId is ignored; the key is the chapter id set before insert.
        return entity.getId();
    }

    @Override
    public String getKey(Chapter entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Chapter entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * The chapters of book novel_id, for MyBook.getChapters().
     */
    public List<Chapter> _queryMyBook_Chapters(String novel_id) {
        synchronized (this) {
            if (myBook_ChaptersQuery == null) {
                // eq(null) only reserves parameter 0, and the real book id is bound per call
                // below. The synchronized block ensures the query is built only once.
                myBook_ChaptersQuery = queryBuilder().where(Properties.Novel_id.eq(null)).build();
            }
        }
        // forCurrentThread returns a copy for this thread, so setParameter here cannot change the
        // value another thread is using.
        Query<Chapter> query = myBook_ChaptersQuery.forCurrentThread();
        query.setParameter(0, novel_id);
        // Returns the book's chapters, or an empty list if none match; the order is whatever
        // SQLite yields, since no ORDER BY is set.
        return query.list();
    }
}
