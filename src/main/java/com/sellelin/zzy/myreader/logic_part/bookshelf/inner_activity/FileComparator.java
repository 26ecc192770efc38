/*
 * Orders directories before regular files and otherwise compares names ignoring case, so folder
 * "b" sorts before file "A.txt".
 */
package com.sellelin.zzy.myreader.logic_part.bookshelf.inner_activity;

import java.io.File;
import java.util.Comparator;

public class FileComparator implements Comparator<File> {

    @Override
    public int compare(File o1, File o2) {
        if (o1.isDirectory() && o2.isFile())
            return -1;
        if (o2.isDirectory() && o1.isFile())
            return 1;
        return o1.getName().compareToIgnoreCase(o2.getName());
    }
}
