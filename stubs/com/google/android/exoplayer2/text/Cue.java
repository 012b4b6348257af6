/*
 * Replaces ExoPlayer 2's Cue (the old ExoPlayer 2 API is not served here): only the element type
 * of Playable.EventListener.onCues; the stand-in player reads no subtitles.
 */
package com.google.android.exoplayer2.text;

public class Cue {
}
