/*
 * Replaces RangeSeekBar's OnRangeChangedListener (com.jaygoo.widget, not served): what a
 * RangeSeekBar tells of its values and of the user's dragging.
 */
package com.jaygoo.widget;

public interface OnRangeChangedListener {
    void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

    void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

    void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
}
