/*
 * Stand-in for the image picker com.luck.picture.lib 2.x: the options of one pick. Only the number
 * of pictures matters to this picker; the others describe the real picker's screens.
 */
package com.luck.picture.lib;

public class PictureSelectionModel {

    private final PictureSelector selector;
    private int maxSelectNum;

    PictureSelectionModel(PictureSelector selector, int maxSelectNum) {
        this.selector = selector;
        this.maxSelectNum = maxSelectNum;
    }

    /**
     * Ignored here: unlike the library, SINGLE does not limit the pick to one picture; only
     * maxSelectNum and openCamera do.
     */
    public PictureSelectionModel selectionMode(int mode) {
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = Math.min(this.maxSelectNum, maxSelectNum);
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        return this;
    }

    public PictureSelectionModel minimumCompressSize(int size) {
        return this;
    }

    public PictureSelectionModel previewImage(boolean preview) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean camera) {
        return this;
    }

    public PictureSelectionModel isGif(boolean gif) {
        return this;
    }

    public void forResult(int requestCode) {
        selector.start(maxSelectNum, requestCode);
    }
}
