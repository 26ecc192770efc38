/*
 * Finds the app's cache and download folders and deletes single files.
 */
package com.sellelin.zzy.myreader.utils;

import android.content.Context;
import android.os.Environment;

import com.sellelin.zzy.myreader.Constant;
import com.sellelin.zzy.myreader.MyApplication;

import java.io.File;

public class FileUtils {

    /**
     * The app's cache folder, on external storage when there is one.
     */
    public static String getCachePath() {
        Context context = MyApplication.getAppContext();
        File dir = context.getExternalCacheDir();
        // getExternalCacheDir returns null when shared storage is unavailable; the internal cache
        // is used instead.
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Creates the folder that DownloadManager saves the new app into (Constant.appPath in the
     * public Downloads folder) and returns its path.
     */
    public static String createFolder() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), Constant.appPath);
        // The result of mkdirs is ignored; the path comes back whether or not the folder exists.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        // Folders and missing paths give false without any attempt to delete.
        return file.isFile() && file.delete();
    }
}
