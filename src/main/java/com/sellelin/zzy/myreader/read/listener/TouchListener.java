/*
 * Lets the screen that owns MyPageView react to its taps and turn down page turns.
 */
package com.sellelin.zzy.myreader.read.listener;

/**
 * What MyPageView asks the reader screen while the user touches the page.
 */
public interface TouchListener {

    /**
     * A tap in the middle of the page.
     */
    void center();

    /**
     * A touch begins; false means the touch was used up (a menu was closed) and turns no page.
     */
    boolean onTouch();

    /**
     * Called when the system cancels the touch; MyPageView turns no page then.
     */
    void cancel();

    /**
     * Whether the next page may be shown.
     */
    boolean nextPage();

    /**
     * Whether the previous page may be shown.
     */
    boolean prePage();
}
