/*
 * Plain reading-position record keyed by bookId and stored through BookRecordBeanDao. chapter and
 * pagePos are ints that default to 0 when a record is new.
 */
package com.sellelin.zzy.myreader.db.entity;

import java.io.Serializable;

/**
 * Where the user stopped reading a book: the chapter index and the page in it.
 */
public class BookRecordBean implements Serializable {

    private String bookId;
    private int chapter;
    private int pagePos;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public int getChapter() {
        return chapter;
    }

    public void setChapter(int chapter) {
        this.chapter = chapter;
    }

    public int getPagePos() {
        return pagePos;
    }

    public void setPagePos(int pagePos) {
        this.pagePos = pagePos;
    }
}
