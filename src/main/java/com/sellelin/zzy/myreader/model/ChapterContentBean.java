/*
 * Holds one chapter's text: a string id, a title and the body, each read through a getter.
 */
package com.sellelin.zzy.myreader.model;

import java.io.Serializable;

public class ChapterContentBean implements Serializable {

    private String id;
    private String title;
    private String body;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }
}
