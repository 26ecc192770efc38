/*
 * Carries a login result, a token and a push alias, read through getters; nothing in the class
 * sets them.
 */
package com.sellelin.zzy.myreader.logic_part.register_login.entity;

import java.io.Serializable;

public class LoginBean implements Serializable {

    private String token;
    private String push_alias;

    public String getToken() {
        return token;
    }

    public String getPush_alias() {
        return push_alias;
    }
}
