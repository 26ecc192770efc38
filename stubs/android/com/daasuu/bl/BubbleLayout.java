/*
 * Stand-in for com.daasuu.bl (not served by any registry). Written from the app's calls: a layout
 * drawn as a rounded bubble with an arrow on the side that setArrowDirection names; its children
 * sit inside the bubble.
 */
package com.daasuu.bl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BubbleLayout extends FrameLayout {

    private static final int ARROW = 24;
    private static final int CORNER = 12;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ArrowDirection arrowDirection = ArrowDirection.LEFT;

    /**
     * This stub reads none of the layout's XML attributes, such as the library's
     * bl_arrowDirection, bl_bubbleColor or bl_arrowPosition: the bubble is always white, its arrow
     * is centred on its side, and it points left until setArrowDirection is called.
     */
    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        setWillNotDraw(false);
        setArrowDirection(arrowDirection);
    }

    public void setArrowDirection(ArrowDirection arrowDirection) {
        this.arrowDirection = arrowDirection;
        setPadding(arrowDirection == ArrowDirection.LEFT ? ARROW : 0, arrowDirection == ArrowDirection.TOP ? ARROW : 0,
                arrowDirection == ArrowDirection.RIGHT ? ARROW : 0, arrowDirection == ArrowDirection.BOTTOM ? ARROW : 0);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF body = new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        Path path = new Path();
        path.addRoundRect(body, CORNER, CORNER, Path.Direction.CW);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        switch (arrowDirection) {
            case TOP:
                path.moveTo(cx - ARROW, body.top);
                path.lineTo(cx, 0);
                path.lineTo(cx + ARROW, body.top);
                break;
            case BOTTOM:
                path.moveTo(cx - ARROW, body.bottom);
                path.lineTo(cx, getHeight());
                path.lineTo(cx + ARROW, body.bottom);
                break;
            case LEFT:
                path.moveTo(body.left, cy - ARROW);
                path.lineTo(0, cy);
                path.lineTo(body.left, cy + ARROW);
                break;
            case RIGHT:
                path.moveTo(body.right, cy - ARROW);
                path.lineTo(getWidth(), cy);
                path.lineTo(body.right, cy + ARROW);
                break;
        }
        path.close();
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }
}
