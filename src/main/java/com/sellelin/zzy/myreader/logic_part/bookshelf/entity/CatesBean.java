/*
 * Holds a single category name, read only through getName.
 */
package com.sellelin.zzy.myreader.logic_part.bookshelf.entity;

import java.io.Serializable;

public class CatesBean implements Serializable {

    private String name;

    public String getName() {
        return name;
    }
}
