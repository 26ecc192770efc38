/*
 * Carries the id of a created group, kept as a string.
 */
package com.sellelin.zzy.myreader.logic_part.bookshelf.entity;

import java.io.Serializable;

public class CreateGroupBean implements Serializable {

    private String id;

    public String getId() {
        return id;
    }
}
