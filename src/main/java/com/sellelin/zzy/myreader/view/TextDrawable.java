/*
 * A text view that keeps the AppCompat tinting. It has only the attribute constructor, so it is
 * created from layouts.
 */
package com.sellelin.zzy.myreader.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A text label with its icon (a compound drawable), used for buttons and menu entries.
 */
public class TextDrawable extends AppCompatTextView {

    public TextDrawable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
