/*
 * Stand-in for the image picker com.luck.picture.lib 2.x (served only in an androidx form): its
 * selection modes.
 */
package com.luck.picture.lib.config;

public final class PictureConfig {

    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;
}
