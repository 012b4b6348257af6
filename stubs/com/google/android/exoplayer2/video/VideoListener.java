/*
 * Replaces ExoPlayer 2's VideoListener (the old ExoPlayer 2 API is not served here): the video
 * events that the stand-in SimpleExoPlayer reports and Toro's Playable.EventListener carries.
 */
package com.google.android.exoplayer2.video;

public interface VideoListener {
    void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

    void onRenderedFirstFrame();
}
