/*
 * Replaces ExoPlayer 2's ExtractorsFactory (the old ExoPlayer 2 API is not served here): the type
 * of the container-format readers handed to ExtractorMediaSource.
 */
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {
}
