/*
 * Carries one comment: its author's nickname and head image, the text, a star score, the praise
 * and the creation time.
 */
package com.sellelin.zzy.myreader.logic_part.bookshelf.entity;

import java.io.Serializable;

public class CommentBean implements Serializable {

    private int id;
    private String nickname;
    private String headimg;
    private String content;
    private int star;
    private String praise;
    private String create_time;
    private boolean support;

    public int getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimg() {
        return headimg;
    }

    public String getContent() {
        return content;
    }

    public int getStar() {
        return star;
    }

    public String getPraise() {
        return praise;
    }

    /**
     * This and setSupport are the only setters, so praise and support are the two fields that can
     * change once the bean exists. Praise is kept as a string, not a number.
     */
    public void setPraise(String praise) {
        this.praise = praise;
    }

    public String getCreate_time() {
        return create_time;
    }

    public boolean isSupport() {
        return support;
    }

    public void setSupport(boolean support) {
        this.support = support;
    }
}
