package com.sellelin.zzy.myreader.listener;

import com.sellelin.zzy.myreader.db.entity.Chapter;

import java.util.List;

/**
 * Reports the chapters to update after a download, their download status and any error.
 */
public interface OnDownloadListener {
    /**
     * @param chapterSet   下载完成后的、需要更新的章节
     * @param status       下载状态：Constant.STATUS_FINISH 或 STATUS_ERROR
     * @param errorMessage 错误原因
     */
    void onDownloadChange(List<Chapter> chapterSet, int status, String errorMessage);
}
