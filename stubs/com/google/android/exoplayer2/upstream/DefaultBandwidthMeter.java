/*
 * Replaces ExoPlayer 2's DefaultBandwidthMeter (the old ExoPlayer 2 API is not served here): the
 * stand-in player transfers nothing, so there is nothing to measure.
 */
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter {
}
