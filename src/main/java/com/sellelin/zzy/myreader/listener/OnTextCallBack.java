/*
 * Hands one string of text back to whoever asked for it.
 */
package com.sellelin.zzy.myreader.listener;

public interface OnTextCallBack {
    void onFetchData(String text);
}
