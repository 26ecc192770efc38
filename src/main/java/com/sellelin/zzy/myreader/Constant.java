/*
 * Shared constants for the app: request codes passed to permission and activity-result calls,
 * intent extra keys and a broadcast action, permission groups, download status values and storage
 * paths.
 */
package com.sellelin.zzy.myreader;

import android.Manifest;

import com.sellelin.zzy.myreader.utils.FileUtils;

import java.io.File;

public class Constant {

    /*请求RequestCode*/
    public static final int LOGIN_RESULT = 1;//登录requestCode
    /**
     * Request code for the storage permission request made before an update download.
     */
    public static final int DOWNLOAD_PERMISSION_RESULT = 2;//更新下载permission
    public static final int INSTALL_PERMISS_CODE = 3;//去设置安装未知应用
    public static final int REQUEST_INSTALL_PERMISS_CODE = 4;//安装未知应用
    public static final int OPEN_CAMERA = 6;
    public static final int GROUP_CHANGE_RESULT = 7;
    public static final int READ_RESULT = 8;
    public static final int CATEGORY_SELECT_RESULT = 9;
    public static final int FRAGMENT_DOWNLOAD_PERMISSION_RESULT = 16;//更新下载permission
    public static final int FRAGMEMT_INSTALL_PERMISS_CODE = 17;//去设置安装未知应用
    public static final int FRAGMEMT_REQUEST_INSTALL_PERMISS_CODE = 18;//安装未知应用
    public static final int SETTING_TEXT_TYPE_RESULT = 19;//设置
    public static final int WRITE_COMMENT_RESULT = 20;//书评

    /*EXTRA*/
    public static final String EXTRA_IS_COLLECTED = "extra_is_collected";
    public static final String EXTRA_COLL_BOOK = "extra_coll_book";
    /**
     * Used by MainActivity as a broadcast action, and receiving it makes that activity finish.
     */
    public static final String EIXT = "constant";
    /**
     * Requested together as one group, so a success callback arrives only once for both.
     */
    public static final String[] DOWNLOAD_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    public static final String[] INSTALL_PERMISSION = {Manifest.permission.REQUEST_INSTALL_PACKAGES};

    /**
     * Five distinct status values, 1 through 5; 0 is left free.
     */
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_WAIT = 2;
    public static final int STATUS_PAUSE = 3;
    public static final int STATUS_ERROR = 4;
    public static final int STATUS_FINISH = 5;

    /**
     * Not final: computed once, when the class loads, from FileUtils.getCachePath(). It ends with
     * a separator, so a file name can be appended directly.
     */
    public static String BOOK_CACHE_PATH = FileUtils.getCachePath() + File.separator+"book_cache"+File.separator;
    /**
     * Used by MainActivity as a path relative to the public Downloads directory.
     */
    public static final String appPath = "/YaoQiRead/APP/";//app下载路径


}
