/*
 * Replaces ExoPlayer 2's AdaptiveTrackSelection (the old ExoPlayer 2 API is not served here): its
 * Factory, kept with the bandwidth meter it would adapt to. The stand-in player has one track.
 */
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

public final class AdaptiveTrackSelection {

    private AdaptiveTrackSelection() {
    }

    public static final class Factory implements TrackSelection.Factory {

        private final DefaultBandwidthMeter bandwidthMeter;

        public Factory(DefaultBandwidthMeter bandwidthMeter) {
            this.bandwidthMeter = bandwidthMeter;
        }
    }
}
