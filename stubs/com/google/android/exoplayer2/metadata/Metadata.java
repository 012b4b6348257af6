/*
 * Replaces ExoPlayer 2's Metadata (the old ExoPlayer 2 API is not served here): only the parameter
 * type of Playable.EventListener.onMetadata; the stand-in player reads no metadata.
 */
package com.google.android.exoplayer2.metadata;

public final class Metadata {
}
