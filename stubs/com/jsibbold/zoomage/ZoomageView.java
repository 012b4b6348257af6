/*
 * Replaces Zoomage's ZoomageView (com.jsibbold.zoomage): the served 1.3.1 needs AndroidX, which
 * this android.support code lacks. An ImageView that PreviewMedia's layout holds; no pinch zoom.
 */
package com.jsibbold.zoomage;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class ZoomageView extends AppCompatImageView {

    public ZoomageView(Context context) {
        super(context);
    }

    public ZoomageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZoomageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
