/*
 * Replaces ExoPlayer 2's MediaSource (the old ExoPlayer 2 API is not served here): what the
 * stand-in SimpleExoPlayer is prepared with and keeps.
 */
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
