/*
 * Carries a single image url, read through getUrl.
 */
package com.sellelin.zzy.myreader.logic_part.mine.entity;

import java.io.Serializable;

public class ImageBean implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }
}
