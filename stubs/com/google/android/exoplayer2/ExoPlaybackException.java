/*
 * Replaces ExoPlayer 2's ExoPlaybackException: the old ExoPlayer 2 API is not served in a form that
 * fits this android.support code. Only the type that Player.EventListener.onPlayerError hands on;
 * the stand-in player in this folder decodes nothing and so never fails.
 */
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
}
