/*
 * One help topic: a numeric id, the title shown by HelpCenterAdapter, and desc, all read-only.
 */
package com.sellelin.zzy.myreader.logic_part.mine.entity;

import java.io.Serializable;

public class HelpCenterBean implements Serializable {

    private int id;
    private String title;
    private String desc;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
