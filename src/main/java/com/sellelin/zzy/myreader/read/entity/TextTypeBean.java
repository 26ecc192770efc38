/*
 * A mutable pair of name and flag for one entry of the font list.
 */
package com.sellelin.zzy.myreader.read.entity;

/**
 * A font in the font list. enable is false for the font in use.
 */
public class TextTypeBean {

    private String name;
    /**
     * Starts true, so a new entry stays selectable until setEnable(false) is called.
     */
    private boolean enable = true;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
