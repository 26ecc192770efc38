/*
 * Lets a comment list ask to load more comments or to collapse them.
 */
package com.sellelin.zzy.myreader.listener;

public interface OnLoadMoreCommentListener {
    //加载更多
    void onLoadMore();
    //收起
    void onShrink();
}
