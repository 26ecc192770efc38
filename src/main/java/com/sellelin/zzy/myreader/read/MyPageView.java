/*
 * Draws the book through a MyLoader and turns raw touches into page turns or a menu request.
 * getPageLoader creates the loader lazily, and onSizeChanged and onDraw pass the size and the
 * canvas to it only once it exists. A gesture is judged at ACTION_UP, using the start point saved
 * at ACTION_DOWN and the isMove flag built up during ACTION_MOVE. The TouchListener may swallow a
 * whole gesture at its start and may refuse each single page turn.
 */
package com.sellelin.zzy.myreader.read;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.sellelin.zzy.myreader.newread.loader.MyLoader;
import com.sellelin.zzy.myreader.read.listener.TouchListener;

/**
 * Shows the book page by page. A tap in the middle asks for the menu; a tap on the right or a
 * swipe to the left turns to the next page, a tap on the left or a swipe to the right to the
 * previous one.
 */
public class MyPageView extends View {

    private MyLoader mPageLoader;
    private TouchListener mTouchListener;
    /**
     * Distance in px a finger may wander before a touch counts as a swipe; the platform scales it
     * to the screen density.
     */
    private final int mTouchSlop;
    private float mStartX;
    private float mStartY;
    private boolean isMove;
    /**
     * Decided once per gesture at ACTION_DOWN and read at ACTION_UP.
     */
    private boolean canTouch = true;

    public MyPageView(Context context) {
        this(context, null);
    }

    public MyPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The loader bound to this view, made on the first call.
     */
    public MyLoader getPageLoader(boolean isUpdate) {
        if (mPageLoader == null) {
            mPageLoader = new MyLoader(this);
            // A width of 0 means the view is not laid out yet; onSizeChanged hands the size over
            // once it is.
            if (getWidth() != 0) {
                mPageLoader.prepareDisplay(getWidth(), getHeight());
            }
        }
        return mPageLoader;
    }

    public void setTouchListener(TouchListener touchListener) {
        mTouchListener = touchListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mPageLoader != null) {
            mPageLoader.prepareDisplay(w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPageLoader != null) {
            mPageLoader.drawPage(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = x;
                mStartY = y;
                isMove = false;
                // With no listener, every touch may turn pages.
                canTouch = mTouchListener == null || mTouchListener.onTouch();
                break;
            case MotionEvent.ACTION_MOVE:
                // Once set, isMove stays true for the rest of the gesture, even if the finger
                // comes back to the start.
                isMove |= Math.abs(x - mStartX) > mTouchSlop || Math.abs(y - mStartY) > mTouchSlop;
                break;
            case MotionEvent.ACTION_UP:
                if (!canTouch) {
                    break;
                }
                if (isMove) {
                    // Only the horizontal end point chooses the direction: ending left of the
                    // start goes forward, anywhere else goes back, vertical swipes included.
                    if (x < mStartX) {
                        next();
                    } else {
                        prev();
                    }
                } else if (x > getWidth() / 3f && x < getWidth() * 2 / 3f && y > getHeight() / 3f && y < getHeight() * 2 / 3f) {
                    if (mTouchListener != null) {
                        mTouchListener.center();
                    }
                } else if (x < getWidth() / 2f) {
                    prev();
                } else {
                    next();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mTouchListener != null) {
                    mTouchListener.cancel();
                }
                break;
        }
        // Claiming every event, ACTION_DOWN included, keeps the rest of the gesture coming to this
        // view.
        return true;
    }

    private void next() {
        // The listener may veto the turn, and nothing happens before a loader exists.
        if (mPageLoader != null && (mTouchListener == null || mTouchListener.nextPage())) {
            mPageLoader.next();
        }
    }

    private void prev() {
        if (mPageLoader != null && (mTouchListener == null || mTouchListener.prePage())) {
            mPageLoader.prev();
        }
    }
}
