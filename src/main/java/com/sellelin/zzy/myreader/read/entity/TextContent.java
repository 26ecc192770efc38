/*
 * One chapter's text: its own id, the id of the novel it belongs to and the body, read-only and
 * Serializable.
 */
package com.sellelin.zzy.myreader.read.entity;

import java.io.Serializable;

public class TextContent implements Serializable {

    private String id;
    private String novel_id;
    private String body;

    public String getId() {
        return id;
    }

    public String getNovel_id() {
        return novel_id;
    }

    public String getBody() {
        return body;
    }
}
