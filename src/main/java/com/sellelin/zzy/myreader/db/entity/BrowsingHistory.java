/*
 * Plain bean for one browsing-history row, stored by BrowsingHistoryDao with id as its text
 * primary key, so the table holds at most one row per book id.
 */
package com.sellelin.zzy.myreader.db.entity;

import java.io.Serializable;

/**
 * A book the user has opened in the reader, kept in the browsing history table.
 */
public class BrowsingHistory implements Serializable {

    private String id;
    private String name;
    private String desc;
    private String cover;
    private String author;
    /**
     * Kept as text, unlike MyBook.chapter_cnt, and copied into the CHPATER_CNT column as is.
     */
    private String chpaterCnt;
    private String wordCnt;
    /**
     * Stored in an INTEGER NOT NULL column; a value never set is written and read back as 0.
     */
    private int isFinish;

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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getChpaterCnt() {
        return chpaterCnt;
    }

    public void setChpaterCnt(String chpaterCnt) {
        this.chpaterCnt = chpaterCnt;
    }

    public String getWordCnt() {
        return wordCnt;
    }

    public void setWordCnt(String wordCnt) {
        this.wordCnt = wordCnt;
    }

    public int getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(int isFinish) {
        this.isFinish = isFinish;
    }
}
