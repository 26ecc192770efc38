/*
 * Builds the cache file path of a chapter and tells whether that file is on disk.
 */
package com.sellelin.zzy.myreader.utils;

import com.sellelin.zzy.myreader.Constant;

import java.io.File;

/**
 * Where the chapters' text is cached: Constant.BOOK_CACHE_PATH/book id/chapter id.yaoqi.
 */
public class BookManager {

    public static final String SUFFIX = ".yaoqi";

    public static File getChapterFile(String bookId, String chapterId) {
        // The path is joined by plain concatenation, so BOOK_CACHE_PATH must end with a separator,
        // or the book id runs into its last folder name.
        return new File(Constant.BOOK_CACHE_PATH + bookId + File.separator + chapterId + SUFFIX);
    }

    public static boolean isChapterCached(String bookId, String chapterId) {
        // Existence alone counts, so an empty file also counts as cached.
        return getChapterFile(bookId, chapterId).exists();
    }
}
