/*
 * Replaces ExoPlayer 2's TrackSelectionArray (the old ExoPlayer 2 API is not served here): only
 * the parameter type of Player.EventListener.onTracksChanged.
 */
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
}
