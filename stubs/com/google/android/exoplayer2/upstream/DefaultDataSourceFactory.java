/*
 * Replaces ExoPlayer 2's DefaultDataSourceFactory (the old ExoPlayer 2 API is not served here):
 * kept with the context and the user agent that media requests would carry; the stand-in player
 * requests nothing.
 */
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory {

    private final Context context;
    private final String userAgent;

    public DefaultDataSourceFactory(Context context, String userAgent, DefaultBandwidthMeter listener) {
        this.context = context.getApplicationContext();
        this.userAgent = userAgent;
    }
}
