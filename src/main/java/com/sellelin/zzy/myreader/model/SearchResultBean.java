package com.sellelin.zzy.myreader.model;

import java.io.Serializable;

public class SearchResultBean implements Serializable {

    private int id;
    private String name;
    private String cover;
    private String author;
    private String desc;
    private String word_cnt;
    private int chapter_cnt;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getAuthor() {
        return author;
    }

    public String getDesc() {
        return desc;
    }

    public String getWord_cnt() {
        return word_cnt;
    }

    public int getChapter_cnt() {
        return chapter_cnt;
    }
}
