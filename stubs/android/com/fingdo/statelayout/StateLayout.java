/*
 * Stand-in for com.fingdo.statelayout (not served by any registry). Written from the app's calls:
 * a layout around the screen's content that can show, instead of it, an empty or a no-network
 * state; tapping a state asks the listener to refresh.
 */
package com.fingdo.statelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class StateLayout extends FrameLayout {

    private TextView stateView;
    private OnViewRefreshListener refreshListener;

    public StateLayout(Context context) {
        super(context);
    }

    public StateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRefreshListener(OnViewRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void showContentView() {
        showState(null);
    }

    public void showEmptyView() {
        showState("暂无数据，点击刷新");
    }

    public void showNoNetworkView() {
        showState("网络连接失败，点击重试");
    }

    /**
     * Shows the content (text null) or the state with this text in its place.
     */
    private void showState(String text) {
        if (stateView == null) {
            stateView = new TextView(getContext());
            stateView.setGravity(Gravity.CENTER);
            stateView.setOnClickListener(v -> {
                if (refreshListener != null) {
                    refreshListener.refreshClick();
                }
            });
            addView(stateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility((child == stateView) == (text != null) ? VISIBLE : GONE);
        }
        stateView.setText(text);
    }

    public interface OnViewRefreshListener {
        void refreshClick();

        /**
         * This stub has no login state and never calls loginClick, unlike the library, whose login
         * view does; only refreshClick is called, from the empty and no-network states.
         */
        void loginClick();
    }
}
