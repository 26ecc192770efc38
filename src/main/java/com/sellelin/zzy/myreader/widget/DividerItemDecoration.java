/*
 * A divider decoration with the orientation fixed to vertical, so callers pass only a context.
 */
package com.sellelin.zzy.myreader.widget;

import android.content.Context;

/**
 * The system's line between the rows of a vertical list.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context) {
        super(context, VERTICAL);
    }
}
