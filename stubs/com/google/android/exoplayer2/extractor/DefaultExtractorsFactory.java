/*
 * Replaces ExoPlayer 2's DefaultExtractorsFactory (the old ExoPlayer 2 API is not served here):
 * the stand-in player reads no container format, so this holds no readers.
 */
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory implements ExtractorsFactory {
}
