/*
 * Carries the about text that MineFragment hands to HelpDetailActivity.
 */
package com.sellelin.zzy.myreader.logic_part.mine.entity;

import java.io.Serializable;

public class ABoutUsBean implements Serializable {

    private String content;

    public String getContent() {
        return content;
    }
}
