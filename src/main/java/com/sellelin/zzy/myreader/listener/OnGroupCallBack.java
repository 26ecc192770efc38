package com.sellelin.zzy.myreader.listener;

/**
 * Reports whether a data fetch succeeded, with an error message for the caller.
 */
public interface OnGroupCallBack {
    void onFetchData(boolean isSuccess, String errorMessage);
}
