/*
 * Each field except type has only a getter. type has a setter and is returned by getItemType, so a
 * multi-type adapter picks the row layout from it. favs nests more BookShelf entries of the same
 * shape and is null when no list was set.
 */
package com.sellelin.zzy.myreader.logic_part.bookshelf.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * A shelf entry: a book (type 1) or a group (type 2) with the books in it (favs).
 */
public class BookShelf implements Serializable, MultiItemEntity {

    private int id;
    private int extend_id;
    private String name;
    private String cover;
    private String author;
    private String desc;
    /**
     * Members are BookShelf too, so a member can carry its own favs; nothing in this class limits
     * the depth.
     */
    private List<BookShelf> favs;
    private int type;

    public int getId() {
        return id;
    }

    public int getExtend_id() {
        return extend_id;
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

    public List<BookShelf> getFavs() {
        return favs;
    }

    public int getType() {
        return type;
    }

    /**
     * Changing type changes the layout the adapter uses for this entry the next time the entry is
     * bound.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getItemType() {
        return type;
    }
}
