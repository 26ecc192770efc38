/*
 * Reports how a feedback image upload ended: the uploaded images, or the error.
 */
package com.sellelin.zzy.myreader.listener;

import com.sellelin.zzy.myreader.logic_part.mine.entity.ImageBean;

import java.util.List;

public interface OnUpLoadFeedBackImageCallBack {
    void onSuccess(List<ImageBean> images);
    void onError(Throwable e);
}
