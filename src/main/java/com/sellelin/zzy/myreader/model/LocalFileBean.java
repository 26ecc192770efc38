/*
 * Pairs a File with a selection flag, both settable, so a list can tick and untick each entry in
 * place; the flag starts false.
 */
package com.sellelin.zzy.myreader.model;

import java.io.File;

/**
 * A file or folder in the local import list, and whether it is ticked.
 */
public class LocalFileBean {
    private File file;
    private boolean isSelect;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
