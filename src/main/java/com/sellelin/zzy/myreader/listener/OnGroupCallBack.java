package com.sellelin.zzy.myreader.listener;

/**
 * Reports the group a book goes into: the name typed for a new group, or the id of an existing one.
 */
public interface OnGroupCallBack {
    void onFetchData(boolean hasNewGroup, String group);
}
