/*
 * Replaces ExoPlayer 2's DefaultTrackSelector (the old ExoPlayer 2 API is not served here): kept
 * with the selection factory it is built from; the stand-in player has no tracks to choose among.
 */
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {

    private final TrackSelection.Factory adaptiveTrackSelectionFactory;

    public DefaultTrackSelector(TrackSelection.Factory adaptiveTrackSelectionFactory) {
        this.adaptiveTrackSelectionFactory = adaptiveTrackSelectionFactory;
    }
}
