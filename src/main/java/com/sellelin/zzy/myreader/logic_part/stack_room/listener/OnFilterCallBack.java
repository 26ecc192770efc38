/*
 * Callback interface that passes one filter name string through onFetchData.
 */
package com.sellelin.zzy.myreader.logic_part.stack_room.listener;

/**
 * Desc：筛选的条件接口
 */

public interface OnFilterCallBack {
    void onFetchData(String name);
}
