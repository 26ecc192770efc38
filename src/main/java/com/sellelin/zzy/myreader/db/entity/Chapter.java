/*
 * Bean for one chapter row. ChapterDao stores it keyed by id and finds a book's chapters by
 * novel_id for MyBook.getChapters().
 */
package com.sellelin.zzy.myreader.db.entity;

import java.io.Serializable;

/**
 * A chapter of a book (novel_id), as the server lists it and as the chapter table stores it, with
 * its download state.
 */
public class Chapter implements Serializable {

    /**
     * Fixed so that a serialized chapter, for example one inside a MyBook intent extra, does not
     * fail to deserialize over a computed class id mismatch.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String novel_id;
    private String title;
    /**
     * ChapterDao stores both flags as 0/1 integers, so they persist along with status.
     */
    private boolean isDownloaded;
    private boolean isSelected;
    private int status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNovel_id() {
        return novel_id;
    }

    public void setNovel_id(String novel_id) {
        this.novel_id = novel_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isDownloaded() {
        return isDownloaded;
    }

    public void setIsDownloaded(boolean isDownloaded) {
        this.isDownloaded = isDownloaded;
    }

    /**
     * setDownloaded and setSelected write the same fields as setIsDownloaded and setIsSelected, so
     * either naming style reaches the same state.
     */
    public void setDownloaded(boolean downloaded) {
        setIsDownloaded(downloaded);
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setSelected(boolean selected) {
        setIsSelected(selected);
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
