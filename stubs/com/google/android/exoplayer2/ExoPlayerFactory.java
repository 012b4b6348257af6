/*
 * Replaces ExoPlayer 2's ExoPlayerFactory (the old ExoPlayer 2 API is not served here, and
 * Robolectric has no media decoders): it builds the stand-in SimpleExoPlayer of this folder.
 */
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context, DefaultTrackSelector trackSelector) {
        return new SimpleExoPlayer();
    }
}
