/*
 * Replaces ExoPlayer 2's TrackSelection (the old ExoPlayer 2 API is not served here): only its
 * Factory type, which PhotosAndVideoFragment hands to the DefaultTrackSelector.
 */
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {

    interface Factory {
    }
}
