/*
 * Reports how an image upload ended: the returned UserHeadBean, or the error.
 */
package com.sellelin.zzy.myreader.listener;

import com.sellelin.zzy.myreader.logic_part.mine.entity.UserHeadBean;

public interface OnUpLoadImageCallBack {
    void onSuccess(UserHeadBean head);
    void onError(Throwable e);
}
