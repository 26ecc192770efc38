/*
 * The name test runs first, so a dot-prefixed folder or .txt file is refused before the folder or
 * extension test is reached.
 */
package com.sellelin.zzy.myreader.logic_part.bookshelf.inner_activity;

import java.io.File;
import java.io.FileFilter;

/**
 * What the local import lists: folders and .txt novels, without hidden files.
 */
public class SimpleFileFilter implements FileFilter {

    @Override
    public boolean accept(File file) {
        if (file.getName().startsWith(".")) {
            return false;
        }
        // Lower-casing lets "A.TXT" pass.
        return file.isDirectory() || file.getName().toLowerCase().endsWith(".txt");
    }
}
