/*
 * A last-in, first-out store of folder listings.
 */
package com.sellelin.zzy.myreader.utils;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

/**
 * The folder listings left behind while browsing down, so that "back" can show them again.
 */
public class FileStack {
    private final Deque<FileSnapshot> snapshots = new ArrayDeque<>();

    public void push(FileSnapshot snapshot) {
        // Adds at the head, so pop returns the most recent listing.
        snapshots.push(snapshot);
    }

    /**
     * The last listing left behind, or null when there is none.
     */
    public FileSnapshot pop() {
        // poll is used instead of pop, so an empty stack gives null rather than an exception.
        return snapshots.poll();
    }

    /**
     * One folder's path, its listing and the scroll position to restore.
     */
    public static class FileSnapshot {
        public String filePath;
        public List<File> files;
        public int scrollOffset;
    }
}
