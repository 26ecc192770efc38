/*
 * Path prefixes built from API: USER is "/api/user" and BOOKS is "/api/books".
 */
package com.sellelin.zzy.myreader.net_frame;

/**
 * Desc：添加模块的公共路径
 */

public class ModelPath {
    public static final String API = "/api";

    public static final String USER = API + "/user";
    public static final String BOOKS = API + "/books";
}
