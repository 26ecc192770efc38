/*
 * Carries a registration result: one token, read through a getter only.
 */
package com.sellelin.zzy.myreader.logic_part.register_login.entity;

import java.io.Serializable;

public class RegisterBean implements Serializable {

    private String token;

    public String getToken() {
        return token;
    }
}
