/*
 * Maps BrowsingHistory to the BROWSING_HISTORY table for greenDAO, keyed by the text id.
 * bindValues writes eight columns in Properties order, and readEntity reads them back in the same
 * order. Nullable text columns round-trip null, while IS_FINISH is NOT NULL and always written.
 * The key is the entity's own id, so AbstractDao's lookups and updates use it rather than the
 * SQLite row id.
 */
package com.sellelin.zzy.myreader.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.sellelin.zzy.myreader.db.entity.BrowsingHistory;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BROWSING_HISTORY", in the form greenDAO's generator gives.
 */
public class BrowsingHistoryDao extends AbstractDao<BrowsingHistory, String> {

    public static final String TABLENAME = "BROWSING_HISTORY";

    /**
     * Properties of entity BrowsingHistory.
     */
    public static class Properties {
        /**
         * Column order here fixes positions everywhere: ChpaterCnt, ordinal 5, is bound at 6 and
         * read at offset + 5.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Desc = new Property(2, String.class, "desc", false, "DESC");
        public final static Property Cover = new Property(3, String.class, "cover", false, "COVER");
        public final static Property Author = new Property(4, String.class, "author", false, "AUTHOR");
        public final static Property ChpaterCnt = new Property(5, String.class, "chpaterCnt", false, "CHPATER_CNT");
        public final static Property WordCnt = new Property(6, String.class, "wordCnt", false, "WORD_CNT");
        public final static Property IsFinish = new Property(7, int.class, "isFinish", false, "IS_FINISH");
    }

    public BrowsingHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true this does nothing on an existing table; with false it fails if the
        // table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"BROWSING_HISTORY\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," +
                "\"NAME\" TEXT ," +
                "\"DESC\" TEXT ," +
                "\"COVER\" TEXT ," +
                "\"AUTHOR\" TEXT ," +
                "\"CHPATER_CNT\" TEXT ," +
                "\"WORD_CNT\" TEXT ," +
                "\"IS_FINISH\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        // Drops the whole history table; with ifExists false it fails when the table is absent.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BROWSING_HISTORY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BrowsingHistory entity) {
        // clearBindings resets every slot to NULL. Each null string below is therefore stored as
        // NULL simply by not being bound, and a reused statement cannot carry a value over from
        // the previous entity.
        stmt.clearBindings();
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(3, desc);
        }
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(4, cover);
        }
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(5, author);
        }
        String chpaterCnt = entity.getChpaterCnt();
        if (chpaterCnt != null) {
            stmt.bindString(6, chpaterCnt);
        }
        String wordCnt = entity.getWordCnt();
        if (wordCnt != null) {
            stmt.bindString(7, wordCnt);
        }
        // Always bound, since the column is NOT NULL and an int cannot be null.
        stmt.bindLong(8, entity.getIsFinish());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BrowsingHistory entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public BrowsingHistory readEntity(Cursor cursor, int offset) {
        BrowsingHistory entity = new BrowsingHistory();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BrowsingHistory entity, int offset) {
        // Each nullable text column reads as null when it holds NULL. A row written with no cover
        // therefore reads back with getCover() returning null, not an empty string.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDesc(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCover(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAuthor(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setChpaterCnt(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setWordCnt(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsFinish(cursor.getInt(offset + 7));
    }

    @Override
    protected final String updateKeyAfterInsert(BrowsingHistory entity, long rowId) {
        // rowId is ignored; the key stays the id set before insert.
        return entity.getId();
    }

    @Override
    public String getKey(BrowsingHistory entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(BrowsingHistory entity) {
        // AbstractDao consults this, for example in save(), to choose between an update and an
        // insert; an entity with a null id counts as new.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows AbstractDao to issue updates for these entities by their stored id.
        return true;
    }
}
