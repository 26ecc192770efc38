/*
 * Describes an app version offered for update: an integer version code, a description text and an
 * app path string, all read through getters only.
 */
package com.sellelin.zzy.myreader.logic_part.updateapp;

import java.io.Serializable;

public class VersionBean implements Serializable {

    private int version_code;
    private String desc;
    private String app_path;

    public int getVersion_code() {
        return version_code;
    }

    public String getDesc() {
        return desc;
    }

    public String getApp_path() {
        return app_path;
    }
}
