/*
 * Maps the MyBook entity to the MY_BOOK table, column by column, for greenDAO's generic insert,
 * update, load and query paths. The Properties ordinals, the column order in createTable, the
 * 1-based bind indexes in bindValues and the 0-based cursor offsets in readEntity all describe the
 * same thirty columns and must change together. The key is a caller-supplied string ID, not a
 * generated row id, so an insert never assigns a key. The session kept from the constructor is
 * handed to every entity that attachEntity sees.
 */
package com.sellelin.zzy.myreader.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.sellelin.zzy.myreader.db.entity.MyBook;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MY_BOOK", in the form greenDAO's generator gives.
 */
public class MyBookDao extends AbstractDao<MyBook, String> {

    /**
     * greenDAO's DaoConfig reads this field and the Properties class by reflection to build its
     * SQL, so the name must match the one in createTable and dropTable.
     */
    public static final String TABLENAME = "MY_BOOK";

    /**
     * Properties of entity MyBook.
     */
    public static class Properties {
        /**
         * Ordinal 0 is both the key and the cursor offset readKey uses; true marks the primary
         * key, and the last argument is the SQL column name used by queries built from these
         * properties.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Author = new Property(2, String.class, "author", false, "AUTHOR");
        public final static Property Cover = new Property(3, String.class, "cover", false, "COVER");
        /**
         * Sort and the other int properties map to NOT NULL INTEGER columns, so every row carries
         * a number for them; the String properties may be NULL.
         */
        public final static Property Sort = new Property(4, int.class, "sort", false, "SORT");
        public final static Property Chapter_cnt = new Property(5, int.class, "chapter_cnt", false, "CHAPTER_CNT");
        public final static Property Word_cnt = new Property(6, String.class, "word_cnt", false, "WORD_CNT");
        public final static Property Is_finished = new Property(7, int.class, "is_finished", false, "IS_FINISHED");
        public final static Property Is_free = new Property(8, int.class, "is_free", false, "IS_FREE");
        public final static Property Is_short = new Property(9, int.class, "is_short", false, "IS_SHORT");
        public final static Property Is_hide = new Property(10, int.class, "is_hide", false, "IS_HIDE");
        public final static Property Sex_type = new Property(11, int.class, "sex_type", false, "SEX_TYPE");
        public final static Property Read_cnt = new Property(12, int.class, "read_cnt", false, "READ_CNT");
        public final static Property Click_cnt = new Property(13, int.class, "click_cnt", false, "CLICK_CNT");
        public final static Property Fav_cnt = new Property(14, int.class, "fav_cnt", false, "FAV_CNT");
        public final static Property Desc = new Property(15, String.class, "desc", false, "DESC");
        public final static Property Free_chapter = new Property(16, int.class, "free_chapter", false, "FREE_CHAPTER");
        public final static Property Price = new Property(17, int.class, "price", false, "PRICE");
        public final static Property Word_price = new Property(18, String.class, "word_price", false, "WORD_PRICE");
        public final static Property Book_price = new Property(19, String.class, "book_price", false, "BOOK_PRICE");
        public final static Property Remark = new Property(20, String.class, "remark", false, "REMARK");
        public final static Property Comments = new Property(21, int.class, "comments", false, "COMMENTS");
        public final static Property Create_time = new Property(22, String.class, "create_time", false, "CREATE_TIME");
        public final static Property Update_time = new Property(23, String.class, "update_time", false, "UPDATE_TIME");
        public final static Property Fav_count = new Property(24, String.class, "fav_count", false, "FAV_COUNT");
        public final static Property Is_down = new Property(25, int.class, "is_down", false, "IS_DOWN");
        public final static Property Download_url = new Property(26, String.class, "download_url", false, "DOWNLOAD_URL");
        public final static Property Novel_video = new Property(27, String.class, "novel_video", false, "NOVEL_VIDEO");
        public final static Property Is_bookshelf = new Property(28, int.class, "is_bookshelf", false, "IS_BOOKSHELF");
        /**
         * Ordinal 29 is the last column; a new property would take ordinal 30, a new column at the
         * end of CREATE TABLE, bind index 31 and cursor offset + 30.
         */
        public final static Property CateInfo = new Property(29, String.class, "cateInfo", false, "CATE_INFO");
    }

    /**
     * Kept so attachEntity can hand each loaded or inserted MyBook this session.
     */
    private DaoSession daoSession;

    public MyBookDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // on an existing table; with false, it fails there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here is the order a full-row SELECT returns, which readEntity relies on
        // through offset + ordinal. ID is TEXT PRIMARY KEY NOT NULL, so a plain insert of a second
        // row with the same id fails, while insertOrReplace overwrites the old row.
        db.execSQL("CREATE TABLE " + constraint + "\"MY_BOOK\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," +
                "\"NAME\" TEXT ," +
                "\"AUTHOR\" TEXT ," +
                "\"COVER\" TEXT ," +
                "\"SORT\" INTEGER NOT NULL ," +
                "\"CHAPTER_CNT\" INTEGER NOT NULL ," +
                "\"WORD_CNT\" TEXT ," +
                "\"IS_FINISHED\" INTEGER NOT NULL ," +
                "\"IS_FREE\" INTEGER NOT NULL ," +
                "\"IS_SHORT\" INTEGER NOT NULL ," +
                "\"IS_HIDE\" INTEGER NOT NULL ," +
                "\"SEX_TYPE\" INTEGER NOT NULL ," +
                "\"READ_CNT\" INTEGER NOT NULL ," +
                "\"CLICK_CNT\" INTEGER NOT NULL ," +
                "\"FAV_CNT\" INTEGER NOT NULL ," +
                "\"DESC\" TEXT ," +
                "\"FREE_CHAPTER\" INTEGER NOT NULL ," +
                "\"PRICE\" INTEGER NOT NULL ," +
                "\"WORD_PRICE\" TEXT ," +
                "\"BOOK_PRICE\" TEXT ," +
                "\"REMARK\" TEXT ," +
                "\"COMMENTS\" INTEGER NOT NULL ," +
                "\"CREATE_TIME\" TEXT ," +
                "\"UPDATE_TIME\" TEXT ," +
                "\"FAV_COUNT\" TEXT ," +
                "\"IS_DOWN\" INTEGER NOT NULL ," +
                "\"DOWNLOAD_URL\" TEXT ," +
                "\"NOVEL_VIDEO\" TEXT ," +
                "\"IS_BOOKSHELF\" INTEGER NOT NULL ," +
                "\"CATE_INFO\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MY_BOOK\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MyBook entity) {
        // greenDAO reuses its cached statements across entities, so old bindings are cleared first
        // and a null String stays unbound, which SQLite reads as NULL. For example, after a book
        // with a cover, a book whose cover is null leaves index 4 as NULL instead of the earlier
        // cover.
        stmt.clearBindings();
        String id = entity.getId();
        if (id != null) {
            // A null id is left unbound, which the NOT NULL primary key rejects on insert.
            stmt.bindString(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(3, author);
        }
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(4, cover);
        }
        // Primitive int getters cannot return null, so these columns are always bound; the index
        // is the property ordinal plus one, here Sort's ordinal 4 giving index 5.
        stmt.bindLong(5, entity.getSort());
        stmt.bindLong(6, entity.getChapter_cnt());
        String word_cnt = entity.getWord_cnt();
        if (word_cnt != null) {
            stmt.bindString(7, word_cnt);
        }
        stmt.bindLong(8, entity.getIs_finished());
        stmt.bindLong(9, entity.getIs_free());
        stmt.bindLong(10, entity.getIs_short());
        stmt.bindLong(11, entity.getIs_hide());
        stmt.bindLong(12, entity.getSex_type());
        stmt.bindLong(13, entity.getRead_cnt());
        stmt.bindLong(14, entity.getClick_cnt());
        stmt.bindLong(15, entity.getFav_cnt());
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(16, desc);
        }
        stmt.bindLong(17, entity.getFree_chapter());
        stmt.bindLong(18, entity.getPrice());
        String word_price = entity.getWord_price();
        if (word_price != null) {
            stmt.bindString(19, word_price);
        }
        String book_price = entity.getBook_price();
        if (book_price != null) {
            stmt.bindString(20, book_price);
        }
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(21, remark);
        }
        stmt.bindLong(22, entity.getComments());
        String create_time = entity.getCreate_time();
        if (create_time != null) {
            stmt.bindString(23, create_time);
        }
        String update_time = entity.getUpdate_time();
        if (update_time != null) {
            stmt.bindString(24, update_time);
        }
        String fav_count = entity.getFav_count();
        if (fav_count != null) {
            stmt.bindString(25, fav_count);
        }
        stmt.bindLong(26, entity.getIs_down());
        String download_url = entity.getDownload_url();
        if (download_url != null) {
            stmt.bindString(27, download_url);
        }
        String novel_video = entity.getNovel_video();
        if (novel_video != null) {
            stmt.bindString(28, novel_video);
        }
        stmt.bindLong(29, entity.getIs_bookshelf());
        String cateInfo = entity.getCateInfo();
        if (cateInfo != null) {
            // Index 30 is the last placeholder, matching the thirty properties.
            stmt.bindString(30, cateInfo);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MyBook entity) {
        // Adapts the raw platform statement to the same binding code, so both overloads always
        // bind identically.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(MyBook entity) {
        super.attachEntity(entity);
        // Runs after the base class has attached the entity, then gives the MyBook this DAO's
        // session through __setDaoSession.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, which is non-zero when a
        // query returns other columns first; the ID is column 0 of that block.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public MyBook readEntity(Cursor cursor, int offset) {
        MyBook entity = new MyBook();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MyBook entity, int offset) {
        // Each String column is checked with isNull so an absent value becomes null; int columns
        // skip the check because the schema declares them NOT NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAuthor(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCover(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Example: with offset 0, Sort is read from column 4 and Chapter_cnt from column 5,
        // matching their ordinals in Properties.
        entity.setSort(cursor.getInt(offset + 4));
        entity.setChapter_cnt(cursor.getInt(offset + 5));
        entity.setWord_cnt(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIs_finished(cursor.getInt(offset + 7));
        entity.setIs_free(cursor.getInt(offset + 8));
        entity.setIs_short(cursor.getInt(offset + 9));
        entity.setIs_hide(cursor.getInt(offset + 10));
        entity.setSex_type(cursor.getInt(offset + 11));
        entity.setRead_cnt(cursor.getInt(offset + 12));
        entity.setClick_cnt(cursor.getInt(offset + 13));
        entity.setFav_cnt(cursor.getInt(offset + 14));
        entity.setDesc(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setFree_chapter(cursor.getInt(offset + 16));
        entity.setPrice(cursor.getInt(offset + 17));
        entity.setWord_price(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setBook_price(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setRemark(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setComments(cursor.getInt(offset + 21));
        entity.setCreate_time(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setUpdate_time(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setFav_count(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setIs_down(cursor.getInt(offset + 25));
        entity.setDownload_url(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setNovel_video(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setIs_bookshelf(cursor.getInt(offset + 28));
        entity.setCateInfo(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
    }

    @Override
    protected final String updateKeyAfterInsert(MyBook entity, long rowId) {
        // The key is the entity's own string id, so SQLite's rowId is ignored and the entity is
        // left unchanged.
        return entity.getId();
    }

    @Override
    public String getKey(MyBook entity) {
        // A null entity gives null here, whereas hasKey dereferences the entity and throws on
        // null.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(MyBook entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows greenDAO's update and refresh operations on this DAO's entities.
        return true;
    }
}
