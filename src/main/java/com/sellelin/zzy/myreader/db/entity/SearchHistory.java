/*
 * Plain bean for one searched word. id is a Long rather than a long, so a new entry can carry no
 * id at all.
 */
package com.sellelin.zzy.myreader.db.entity;

import java.io.Serializable;

/**
 * A searched word, kept in the search history table.
 */
public class SearchHistory implements Serializable {

    private Long id;
    private String content;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
