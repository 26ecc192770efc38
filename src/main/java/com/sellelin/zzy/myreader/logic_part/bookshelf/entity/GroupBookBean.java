/*
 * Describes one novel in a group by its numeric novel_id, name and cover, all read-only through
 * getters.
 */
package com.sellelin.zzy.myreader.logic_part.bookshelf.entity;

import java.io.Serializable;

public class GroupBookBean implements Serializable {

    private int novel_id;
    private String name;
    private String cover;

    public int getNovel_id() {
        return novel_id;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }
}
