package es.solnobex.friloves.entities;

import android.util.SparseArray;

import im.ene.toro.media.PlaybackInfo;

/**
 * A PlaybackInfo that also carries the playback state of each item of a nested container, keyed
 * by player order.
 */
public class ExtraPlaybackInfo extends PlaybackInfo {

    public SparseArray<PlaybackInfo> actualInfo;

    public ExtraPlaybackInfo(SparseArray<PlaybackInfo> actualInfo) {
        this.actualInfo = actualInfo;
    }
}
