/*
 * Replaces ExoPlayer 2's Timeline (the old ExoPlayer 2 API is not served here): the parameter type
 * of Player.EventListener.onTimelineChanged and the Window that PhotosAndVideoFragment creates.
 */
package com.google.android.exoplayer2;

public abstract class Timeline {

    /** A window of the timeline; the app only creates one. */
    public static final class Window {
    }
}
