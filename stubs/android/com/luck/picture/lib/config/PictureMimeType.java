/*
 * Stand-in for the image picker com.luck.picture.lib 2.x (served only in an androidx form): the
 * kinds of media it can pick.
 */
package com.luck.picture.lib.config;

public final class PictureMimeType {

    private static final int IMAGE = 1;

    public static int ofImage() {
        return IMAGE;
    }
}
