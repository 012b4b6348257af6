/*
 * Replaces RangeSeekBar (com.jaygoo.widget, not served): a two-thumb range view, inflated from
 * layouts. It keeps its bounds, the least interval between the thumbs and the two values (kept
 * inside the bounds and apart by the interval), draws the track with the chosen range in the
 * progress colour, lets the user drag the nearer thumb, and tells its listener every change of
 * values (isFromUser false when set by code).
 */
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Every setter and each drag step goes through changeValues, so clamping, redraw and the listener
 * call happen in one place; xOf and valueAt convert between values and pixels across the width
 * less one thumb radius at each end.
 */
public class RangeSeekBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius = 10 * getResources().getDisplayMetrics().density;
    private float min = 0;
    private float max = 100;
    private float rangeInterval = 0;
    private float leftValue = 0;
    private float rightValue = 100;
    private int progressColor = 0xFF4CAF50;
    private OnRangeChangedListener listener;
    private Boolean draggingLeft; // null when no thumb is dragged

    public RangeSeekBar(Context context) {
        super(context);
    }

    /**
     * The attributes are passed only to View here; the library's RangeSeekBar reads its bounds,
     * mode and colours from rsb_ layout attributes, while this one keeps its defaults until code
     * sets them.
     */
    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRange(float min, float max, float minInterval) {
        this.min = min;
        this.max = max;
        this.rangeInterval = minInterval;
        changeValues(leftValue, rightValue, false);
    }

    public void setRangeInterval(float rangeInterval) {
        this.rangeInterval = rangeInterval;
        changeValues(leftValue, rightValue, false);
    }

    public void setValue(float leftValue, float rightValue) {
        changeValues(leftValue, rightValue, false);
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        invalidate();
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    private float gap() {
        return Math.max(0, Math.min(rangeInterval, max - min));
    }

    private void changeValues(float left, float right, boolean fromUser) {
        leftValue = Math.max(min, Math.min(left, max - gap()));
        rightValue = Math.min(max, Math.max(right, leftValue + gap()));
        invalidate();
        if (listener != null) listener.onRangeChanged(this, leftValue, rightValue, fromUser);
    }

    private float xOf(float value) {
        float width = getWidth() - 2 * thumbRadius;
        return thumbRadius + (max > min ? (value - min) / (max - min) * width : 0);
    }

    private float valueAt(float x) {
        float fraction = (x - thumbRadius) / Math.max(1, getWidth() - 2 * thumbRadius);
        return min + Math.max(0, Math.min(1, fraction)) * (max - min);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (2 * thumbRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setStrokeWidth(thumbRadius / 3);
        paint.setColor(0xFFBDBDBD);
        canvas.drawLine(thumbRadius, y, getWidth() - thumbRadius, y, paint);
        paint.setColor(progressColor);
        canvas.drawLine(xOf(leftValue), y, xOf(rightValue), y, paint);
        canvas.drawCircle(xOf(leftValue), y, thumbRadius, paint);
        canvas.drawCircle(xOf(rightValue), y, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || max <= min) return false;
        float value = valueAt(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                draggingLeft = Math.abs(value - leftValue) <= Math.abs(value - rightValue) && value <= rightValue;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) listener.onStartTrackingTouch(this, draggingLeft);
                // fall through: the thumb goes to the touch at once
            case MotionEvent.ACTION_MOVE:
                if (draggingLeft == null) return false;
                if (draggingLeft) changeValues(Math.min(value, rightValue - gap()), rightValue, true);
                else changeValues(leftValue, Math.max(value, leftValue + gap()), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (draggingLeft != null && listener != null) listener.onStopTrackingTouch(this, draggingLeft);
                draggingLeft = null;
                return true;
            default:
                return true;
        }
    }
}
