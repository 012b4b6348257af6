/*
 * Replaces easyviewindicator's AnyViewIndicator (com.kingfisher.easyviewindicator, not served): a
 * row of dots, one per item, the current item's dot marked in another colour, for any paged view
 * whose owner sets the item count and the current position (e.g. from a ViewPager's page changes).
 */
package com.kingfisher.easyviewindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The setters store the count or position and redraw, re-measuring for a count change; onMeasure
 * and onDraw use the same row-width formula, so the dots are centred in any width.
 */
public class AnyViewIndicator extends View {

    private static final int DOT_COLOR = 0xFFBDBDBD;
    private static final int CURRENT_DOT_COLOR = 0xFFE91E63;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius = 4 * getResources().getDisplayMetrics().density;
    private final float spacing = 6 * getResources().getDisplayMetrics().density;
    private int itemCount;
    private int currentPosition;

    public AnyViewIndicator(Context context) {
        super(context);
    }

    public AnyViewIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
        requestLayout();
        invalidate();
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) Math.ceil(itemCount * 2 * radius + Math.max(0, itemCount - 1) * spacing)
                + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float rowWidth = itemCount * 2 * radius + Math.max(0, itemCount - 1) * spacing;
        float x = (getWidth() - rowWidth) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < itemCount; i++) {
            paint.setColor(i == currentPosition ? CURRENT_DOT_COLOR : DOT_COLOR);
            canvas.drawCircle(x, y, radius, paint);
            x += 2 * radius + spacing;
        }
    }
}
