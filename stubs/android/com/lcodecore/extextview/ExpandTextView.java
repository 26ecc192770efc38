/*
 * Stand-in for com.lcodecore.extextview (not served by any registry): text shown collapsed to a
 * few lines that expands on a tap and shrinks again on the next.
 */
package com.lcodecore.extextview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ExpandTextView extends TextView {

    private static final int COLLAPSED_LINES = 3;
    private boolean expanded;

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(COLLAPSED_LINES);
        setOnClickListener(v -> {
            expanded = !expanded;
            setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
        });
    }
}
