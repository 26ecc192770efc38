/*
 * Stand-in for the image picker com.luck.picture.lib 2.x (served only in an androidx form): one
 * picked file. This picker does not compress, so the compressed path is the file itself.
 */
package com.luck.picture.lib.entity;

public class LocalMedia {

    private final String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getCompressPath() {
        return path;
    }
}
