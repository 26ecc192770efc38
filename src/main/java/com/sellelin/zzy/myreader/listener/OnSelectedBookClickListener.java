/*
 * Reports a click on a selected book by its parent and child positions.
 */
package com.sellelin.zzy.myreader.listener;

public interface OnSelectedBookClickListener {
    void onClick(int parentPos, int childPos);
}
