/*
 * Replaces StoriesProgressView (jp.shts.android.storiesprogressview, not served): a horizontal
 * LinearLayout, inflated from layouts, with one progress segment per story. startStories runs the
 * segments one after another, each for its duration on the main looper; when a segment fills the
 * listener hears onNext (onComplete after the last one). pause and resume hold and continue the
 * running segment.
 */
package jp.shts.android.storiesprogressview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StoriesProgressView extends LinearLayout {

    public interface StoriesListener {
        void onNext();

        void onPrev();

        void onComplete();
    }

    private static final int MAX = 1000;
    private static final long TICK_MS = 50;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;
    private final List<ProgressBar> segments = new ArrayList<>();
    private long[] durations = new long[0];
    private StoriesListener storiesListener;
    // The running segment (-1: none), the ms it ran before startedAt, and whether it is held.
    private int current = -1;
    private long doneMs;
    private long startedAt;
    private boolean paused;

    public StoriesProgressView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public StoriesProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setStoriesListener(StoriesListener storiesListener) {
        this.storiesListener = storiesListener;
    }

    public void setStoriesCount(int storiesCount) {
        stop();
        removeAllViews();
        segments.clear();
        durations = new long[storiesCount];
        int gap = Math.round(2 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < storiesCount; i++) {
            ProgressBar segment = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
            segment.setMax(MAX);
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
            params.setMargins(gap, 0, gap, 0);
            addView(segment, params);
            segments.add(segment);
        }
    }

    public void setStoryDuration(long duration) {
        Arrays.fill(durations, duration);
    }

    public void setStoriesCountWithDurations(@NonNull long[] durations) {
        setStoriesCount(durations.length);
        this.durations = durations.clone();
    }

    /** Empties every segment and runs the first. */
    public void startStories() {
        stop();
        for (ProgressBar segment : segments) segment.setProgress(0);
        if (!segments.isEmpty()) startSegment(0);
    }

    public void pause() {
        if (current < 0 || paused) return;
        handler.removeCallbacks(tick);
        doneMs += SystemClock.uptimeMillis() - startedAt;
        paused = true;
    }

    public void resume() {
        if (current < 0 || !paused) return;
        paused = false;
        startedAt = SystemClock.uptimeMillis();
        handler.post(tick);
    }

    public void destroy() {
        stop();
    }

    private void stop() {
        handler.removeCallbacks(tick);
        current = -1;
        paused = false;
    }

    private void startSegment(int index) {
        current = index;
        doneMs = 0;
        paused = false;
        startedAt = SystemClock.uptimeMillis();
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    private void tick() {
        long done = doneMs + SystemClock.uptimeMillis() - startedAt;
        long duration = durations[current];
        if (done < duration) {
            segments.get(current).setProgress((int) (MAX * done / duration));
            handler.postDelayed(tick, Math.min(TICK_MS, duration - done));
            return;
        }
        segments.get(current).setProgress(MAX);
        // The state moves on before the listener hears of it, so the listener may restart or
        // reset the stories.
        if (current + 1 < segments.size()) {
            startSegment(current + 1);
            if (storiesListener != null) storiesListener.onNext();
        } else {
            current = -1;
            if (storiesListener != null) storiesListener.onComplete();
        }
    }
}
