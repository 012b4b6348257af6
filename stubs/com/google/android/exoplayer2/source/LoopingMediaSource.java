/*
 * Replaces ExoPlayer 2's LoopingMediaSource (the old ExoPlayer 2 API is not served here): a source
 * that plays its child over and over; Toro's MediaSourceBuilder.LOOPING builds one.
 */
package com.google.android.exoplayer2.source;

public final class LoopingMediaSource implements MediaSource {

    private final MediaSource childSource;

    public LoopingMediaSource(MediaSource childSource) {
        this.childSource = childSource;
    }
}
