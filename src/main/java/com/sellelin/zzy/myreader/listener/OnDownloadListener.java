package com.sellelin.zzy.myreader.listener;

import com.sellelin.zzy.myreader.db.entity.Chapter;

import java.util.List;

/**
 * Reports the chapters to update after a download, the success count and any error.
 */
public interface OnDownloadListener {
    /**
     * @param chapterSet   下载完成后的、需要更新的章节
     * @param size         cacheSet中的成功下载的chapter数目
     * @param errorMessage 错误原因
     */
    void onDownloadChange(List<Chapter> chapterSet, int size, String errorMessage);
}
