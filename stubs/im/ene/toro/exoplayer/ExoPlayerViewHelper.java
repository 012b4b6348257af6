/*
 * Replaces Toro's ExoPlayerViewHelper (im.ene.toro is not served): plays a ToroPlayer's uri in a
 * SimpleExoPlayer (the stand-in of stubs/com/google/android/exoplayer2) shown in the player's
 * SimpleExoPlayerView, resumes it from a PlaybackInfo, and relays the player's events to the
 * listeners added.
 */
package im.ene.toro.exoplayer;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

import im.ene.toro.ToroPlayer;
import im.ene.toro.media.PlaybackInfo;
import im.ene.toro.widget.Container;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds one SimpleExoPlayer the first time initialize runs, attaches it to the ToroPlayer's
 * SimpleExoPlayerView and prepares it with the config's media source. It then seeks there if the
 * given info has a resume window, with a negative position read as 0. A volume or listener set
 * before initialize is applied then, and release keeps the last window and position for
 * getLatestPlaybackInfo.
 */
public class ExoPlayerViewHelper {

    private final ToroPlayer toroPlayer;
    private final Uri uri;
    private final String fileExt;
    private final Config config;
    private final List<Playable.EventListener> listeners = new ArrayList<>();
    private final PlaybackInfo playbackInfo = new PlaybackInfo();
    private float volume = 1f;
    private SimpleExoPlayer player;

    public ExoPlayerViewHelper(@NonNull ToroPlayer toroPlayer, @NonNull Uri uri, @Nullable String fileExt,
                               @NonNull Config config) {
        this.toroPlayer = toroPlayer;
        this.uri = uri;
        this.fileExt = fileExt;
        this.config = config;
    }

    /** Builds and prepares the player on first use, then moves it to the given info if that is set. */
    public void initialize(@NonNull Container container, @Nullable PlaybackInfo playbackInfo) {
        if (player == null) {
            Context context = container.getContext();
            player = ExoPlayerFactory.newSimpleInstance(context,
                    new DefaultTrackSelector(new AdaptiveTrackSelection.Factory(new DefaultBandwidthMeter())));
            for (Playable.EventListener listener : listeners) {
                player.addListener(listener);
                player.addVideoListener(listener);
            }
            player.setVolume(volume);
            View view = toroPlayer.getPlayerView();
            if (view instanceof SimpleExoPlayerView) ((SimpleExoPlayerView) view).setPlayer(player);
            player.prepare(config.mediaSourceBuilder.buildMediaSource(context, uri, fileExt));
        }
        if (playbackInfo != null && playbackInfo.getResumeWindow() != PlaybackInfo.INDEX_UNSET) {
            player.seekTo(playbackInfo.getResumeWindow(), Math.max(0, playbackInfo.getResumePosition()));
        }
    }

    public void play() {
        player.setPlayWhenReady(true);
    }

    public void pause() {
        player.setPlayWhenReady(false);
    }

    public boolean isPlaying() {
        return player != null && player.getPlayWhenReady();
    }

    public void setVolume(float volume) {
        this.volume = volume;
        if (player != null) player.setVolume(volume);
    }

    /** Where the player is now (or was when released), as a new PlaybackInfo. */
    @NonNull
    public PlaybackInfo getLatestPlaybackInfo() {
        if (player != null) {
            playbackInfo.setResumeWindow(player.getCurrentWindowIndex());
            playbackInfo.setResumePosition(player.getCurrentPosition());
        }
        return new PlaybackInfo(playbackInfo.getResumeWindow(), playbackInfo.getResumePosition());
    }

    public void addEventListener(@NonNull Playable.EventListener listener) {
        listeners.add(listener);
        if (player != null) {
            player.addListener(listener);
            player.addVideoListener(listener);
        }
    }

    public void release() {
        if (player == null) return;
        getLatestPlaybackInfo();
        View view = toroPlayer.getPlayerView();
        if (view instanceof SimpleExoPlayerView) ((SimpleExoPlayerView) view).setPlayer(null);
        player.release();
        player = null;
    }
}
