/*
 * Callback contract through which a page loader reports to its host: the chapter catalogue once
 * available, requests to fetch chapter content or to preload a neighbouring chapter, and changes
 * to the current chapter, page and page count.
 */
package com.sellelin.zzy.myreader.newread.listener;

import com.sellelin.zzy.myreader.db.entity.Chapter;

import java.util.List;

public interface OnPageChangeListener {

    /**
     * desc: chapters目录加载完成
     */
    void onCategoryFinish(List<Chapter> chapters);

    /**
     * desc:章节切换
     */
    void onChapterChange(int pos);

    /**
     * desc: 请求加载章节内容
     */
    void onLoadChapter(List<Chapter> chapters, int pos);

    /**
     * desc: 页面数量改变
     */
    void onPageCountChange(int count);

    /**
     * desc:页面改变
     */
    void onPageChange(int pos);


    /**
     * desc: 预加载下一章节
     */
    void onLoadNext(Chapter chapter,int position);

    /**
     * desc: 预加载上一章节
     */

  void   onLoadPrev(Chapter chapter,int position);





}
