/*
 * Carries the avatar address that an avatar upload returns, which MineFragment then loads.
 */
package com.sellelin.zzy.myreader.logic_part.mine.entity;

import java.io.Serializable;

public class UserHeadBean implements Serializable {

    private String avatar;

    public String getAvatar() {
        return avatar;
    }
}
