/*
 * Callback variant that passes a whole map of filter keys to values at once.
 */
package com.sellelin.zzy.myreader.logic_part.stack_room.listener;

import java.util.HashMap;

/**
 * Desc：筛选的条件接口
 */

public interface OnFilterCustomCallBack {
    void onFetchData(HashMap<String,String> filterMap);
}
