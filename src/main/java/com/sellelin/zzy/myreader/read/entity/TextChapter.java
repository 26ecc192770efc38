/*
 * One chapter's id and title, exposed read-only; the class is Serializable.
 */
package com.sellelin.zzy.myreader.read.entity;

import java.io.Serializable;

public class TextChapter implements Serializable {

    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
