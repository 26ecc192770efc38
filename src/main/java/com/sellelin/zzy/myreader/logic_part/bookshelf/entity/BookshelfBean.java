/*
 * Serializable pair of BookShelf lists, one holding group entries and one holding shelf entries;
 * each setter replaces its list reference outright.
 */
package com.sellelin.zzy.myreader.logic_part.bookshelf.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 功能：新的书架数据，书籍、分组混合
 */
public class BookshelfBean implements Serializable{

    private List<BookShelf> groups;
    private List<BookShelf> bookshelves;

    public List<BookShelf> getGroups() {
        return groups;
    }

    public void setGroups(List<BookShelf> groups) {
        this.groups = groups;
    }

    public List<BookShelf> getBookshelves() {
        return bookshelves;
    }

    public void setBookshelves(List<BookShelf> bookshelves) {
        this.bookshelves = bookshelves;
    }
}
