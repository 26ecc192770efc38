/*
 * Carries a banner's picture string, with a getter and no setter.
 */
package com.sellelin.zzy.myreader.logic_part.selected.entity;

import java.io.Serializable;

public class BannerBean implements Serializable {

    private String pic;

    public String getPic() {
        return pic;
    }
}
