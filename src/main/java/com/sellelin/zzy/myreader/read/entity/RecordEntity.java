/*
 * A saved reading place: a chapter id and a page number in it, read-only and Serializable.
 */
package com.sellelin.zzy.myreader.read.entity;

import java.io.Serializable;

public class RecordEntity implements Serializable {

    private String chapter_id;
    private int page;

    public String getChapter_id() {
        return chapter_id;
    }

    public int getPage() {
        return page;
    }
}
