/*
 * One shared writer with no state stores a chapter's text as UTF-8 under the path BookManager
 * gives, replacing any earlier file.
 */
package com.sellelin.zzy.myreader.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Writes a chapter's text into the cache file that BookManager names.
 */
public class BookSaveUtils {
    private static volatile BookSaveUtils sInstance;

    /**
     * Double-checked locking; the volatile field makes the built instance visible to other
     * threads.
     */
    public static BookSaveUtils getInstance() {
        if (sInstance == null) {
            synchronized (BookSaveUtils.class) {
                if (sInstance == null) {
                    sInstance = new BookSaveUtils();
                }
            }
        }
        return sInstance;
    }

    public void saveChapterInfo(String bookId, String chapterId, String content) {
        File file = BookManager.getChapterFile(bookId, chapterId);
        // The book's folder may not exist yet. A failure to create or write the file is printed
        // and not passed to the caller.
        file.getParentFile().mkdirs();
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            // Null content becomes an empty file, which isChapterCached then counts as cached.
            writer.write(content == null ? "" : content);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
