/*
 * The profile MineFragment loads. It shows nickname and avatar, and mobile is available through
 * getMobile.
 */
package com.sellelin.zzy.myreader.logic_part.mine.entity;

import java.io.Serializable;

public class UserInfoBean implements Serializable {

    private String nickname;
    private String avatar;
    private String mobile;

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMobile() {
        return mobile;
    }
}
