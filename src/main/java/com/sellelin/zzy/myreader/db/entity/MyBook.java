/*
 * Book entity holding a book's server fields plus its chapter list, used both as a database row
 * and as a Serializable intent extra. The chapter list is either set directly or loaded lazily by
 * getChapters once MyBookDao has attached a DaoSession. Loading goes through ChapterDao's novel_id
 * query, and the result is then cached. The session field is transient, so a book that crossed an
 * intent arrives without it and returns only the chapters it carried.
 */
package com.sellelin.zzy.myreader.db.entity;

import com.sellelin.zzy.myreader.db.gen.DaoSession;

import java.io.Serializable;
import java.util.List;

/**
 * A book kept on the device (the book table) with its chapters; the "book" extra of intents.
 */
public class MyBook implements Serializable {

    /**
     * getChapters passes this id as the novel_id, so it must match the chapters' novel_id for lazy
     * loading to find them.
     */
    private String id;
    private String name;
    private String author;
    private String cover;
    private int sort;
    private int chapter_cnt;
    private String word_cnt;
    private int is_finished;
    private int is_free;
    private int is_short;
    private int is_hide;
    private int sex_type;
    private int read_cnt;
    private int click_cnt;
    private int fav_cnt;
    private String desc;
    private int free_chapter;
    /**
     * price is an int while word_price and book_price are text; nothing here converts between
     * them.
     */
    private int price;
    private String word_price;
    private String book_price;
    private String remark;
    private int comments;
    /**
     * create_time and update_time are kept as text exactly as received; nothing here parses them.
     */
    private String create_time;
    private String update_time;
    /**
     * fav_count is a text field separate from the int fav_cnt; nothing here keeps the two in step.
     */
    private String fav_count;
    private int is_down;
    private String download_url;
    private String novel_video;
    private int is_bookshelf;
    private String cateInfo;
    /**
     * Null until it is set or lazily loaded. It is serialized with the book, so chapters set
     * before an intent is built travel with it.
     */
    private List<Chapter> chapters;

    /**
     * Set when the book was read from the database, so that its chapters can be loaded from there.
     */
    private transient DaoSession daoSession;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getChapter_cnt() {
        return chapter_cnt;
    }

    public void setChapter_cnt(int chapter_cnt) {
        this.chapter_cnt = chapter_cnt;
    }

    public String getWord_cnt() {
        return word_cnt;
    }

    public void setWord_cnt(String word_cnt) {
        this.word_cnt = word_cnt;
    }

    public int getIs_finished() {
        return is_finished;
    }

    public void setIs_finished(int is_finished) {
        this.is_finished = is_finished;
    }

    public int getIs_free() {
        return is_free;
    }

    public void setIs_free(int is_free) {
        this.is_free = is_free;
    }

    public int getIs_short() {
        return is_short;
    }

    public void setIs_short(int is_short) {
        this.is_short = is_short;
    }

    public int getIs_hide() {
        return is_hide;
    }

    public void setIs_hide(int is_hide) {
        this.is_hide = is_hide;
    }

    public int getSex_type() {
        return sex_type;
    }

    public void setSex_type(int sex_type) {
        this.sex_type = sex_type;
    }

    public int getRead_cnt() {
        return read_cnt;
    }

    public void setRead_cnt(int read_cnt) {
        this.read_cnt = read_cnt;
    }

    public int getClick_cnt() {
        return click_cnt;
    }

    public void setClick_cnt(int click_cnt) {
        this.click_cnt = click_cnt;
    }

    public int getFav_cnt() {
        return fav_cnt;
    }

    public void setFav_cnt(int fav_cnt) {
        this.fav_cnt = fav_cnt;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getFree_chapter() {
        return free_chapter;
    }

    public void setFree_chapter(int free_chapter) {
        this.free_chapter = free_chapter;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getWord_price() {
        return word_price;
    }

    public void setWord_price(String word_price) {
        this.word_price = word_price;
    }

    public String getBook_price() {
        return book_price;
    }

    public void setBook_price(String book_price) {
        this.book_price = book_price;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getFav_count() {
        return fav_count;
    }

    public void setFav_count(String fav_count) {
        this.fav_count = fav_count;
    }

    public int getIs_down() {
        return is_down;
    }

    public void setIs_down(int is_down) {
        this.is_down = is_down;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public String getNovel_video() {
        return novel_video;
    }

    public void setNovel_video(String novel_video) {
        this.novel_video = novel_video;
    }

    public int getIs_bookshelf() {
        return is_bookshelf;
    }

    public void setIs_bookshelf(int is_bookshelf) {
        this.is_bookshelf = is_bookshelf;
    }

    public String getCateInfo() {
        return cateInfo;
    }

    public void setCateInfo(String cateInfo) {
        this.cateInfo = cateInfo;
    }

    /**
     * The chapter list; for a book read from the database, loaded from the chapter table on first
     * use.
     */
    public List<Chapter> getChapters() {
        // Loads only when nothing is cached and a session exists. A book built from a server
        // answer or received through an intent has no session, so it returns whatever list it
        // holds, possibly null.
        if (chapters == null && daoSession != null) {
            // The query runs outside the lock, so two threads may both query. The check inside the
            // lock stores only the first list, and later calls return that same instance.
            List<Chapter> stored = daoSession.getChapterDao()._queryMyBook_Chapters(id);
            synchronized (this) {
                if (chapters == null) {
                    // Once cached, the list is never refreshed from the table. Chapters added to
                    // the table afterwards appear only after setChapters(null), which lets the
                    // next call query again.
                    chapters = stored;
                }
            }
        }
        return chapters;
    }

    /**
     * Replaces the cached list. Passing null makes the next getChapters call reload from the table
     * if a session is attached.
     */
    public void setChapters(List<Chapter> chapters) {
        this.chapters = chapters;
    }

    /**
     * Called by MyBookDao when the book is read from or written to the database.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
