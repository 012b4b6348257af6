/*
 * Replaces ExoPlayer 2's SimpleExoPlayer: the old ExoPlayer 2 API is not served in a form that fits
 * this android.support code, and Robolectric has no media decoders. A plain stand-in for the
 * renderers: it keeps the player's state (play-when-ready, volume, repeat mode, the prepared source
 * and the position, counted on the uptime clock while playing) and tells its listeners, on the main
 * looper, that the source is ready and, once it plays, that the first video frame is rendered.
 * It decodes nothing.
 */
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.video.VideoListener;

import java.util.concurrent.CopyOnWriteArraySet;

public class SimpleExoPlayer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArraySet<Player.EventListener> listeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<VideoListener> videoListeners = new CopyOnWriteArraySet<>();

    private MediaSource mediaSource;
    private int playbackState = Player.STATE_IDLE;
    private boolean playWhenReady;
    private float volume = 1f;
    private int repeatMode;
    private boolean firstFrameRendered;
    private int windowIndex;
    // Position at the last change of state; the time played since is added while playing.
    private long positionMs;
    private long changedAtMs;

    SimpleExoPlayer() {
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void addVideoListener(VideoListener listener) {
        videoListeners.add(listener);
    }

    public void prepare(MediaSource mediaSource) {
        holdPosition();
        this.mediaSource = mediaSource;
        windowIndex = 0;
        positionMs = 0;
        firstFrameRendered = false;
        playbackState = Player.STATE_READY;
        notifyState();
        maybeRenderFirstFrame();
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) return;
        holdPosition();
        this.playWhenReady = playWhenReady;
        notifyState();
        maybeRenderFirstFrame();
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public float getVolume() {
        return volume;
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    public void seekTo(int windowIndex, long positionMs) {
        holdPosition();
        this.windowIndex = windowIndex;
        this.positionMs = positionMs;
    }

    public int getCurrentWindowIndex() {
        return windowIndex;
    }

    public long getCurrentPosition() {
        return isAdvancing() ? positionMs + SystemClock.uptimeMillis() - changedAtMs : positionMs;
    }

    public void release() {
        holdPosition();
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        videoListeners.clear();
        mediaSource = null;
        playbackState = Player.STATE_IDLE;
    }

    private boolean isAdvancing() {
        return playWhenReady && playbackState == Player.STATE_READY;
    }

    private void holdPosition() {
        positionMs = getCurrentPosition();
        changedAtMs = SystemClock.uptimeMillis();
    }

    private void notifyState() {
        final boolean ready = playWhenReady;
        final int state = playbackState;
        handler.post(() -> {
            for (Player.EventListener listener : listeners) {
                listener.onPlayerStateChanged(ready, state);
            }
        });
    }

    private void maybeRenderFirstFrame() {
        if (!isAdvancing() || firstFrameRendered) return;
        firstFrameRendered = true;
        handler.post(() -> {
            for (VideoListener listener : videoListeners) {
                listener.onRenderedFirstFrame();
            }
        });
    }
}
