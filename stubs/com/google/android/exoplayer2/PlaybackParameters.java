/*
 * Replaces ExoPlayer 2's PlaybackParameters (the old ExoPlayer 2 API is not served here): only the
 * parameter type of Player.EventListener.onPlaybackParametersChanged.
 */
package com.google.android.exoplayer2;

public final class PlaybackParameters {
}
