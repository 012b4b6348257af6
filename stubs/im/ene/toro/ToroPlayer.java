/*
 * Replaces Toro's ToroPlayer (im.ene.toro is not served): the player that a Container drives. A
 * ViewHolder of a Container's adapter that implements it is initialised, played, paused and
 * released by the Container as it attaches and scrolls.
 */
package im.ene.toro;

import android.support.annotation.NonNull;
import android.view.View;

import im.ene.toro.media.PlaybackInfo;
import im.ene.toro.widget.Container;

public interface ToroPlayer {

    @NonNull
    View getPlayerView();

    @NonNull
    PlaybackInfo getCurrentPlaybackInfo();

    /** Called before the first play(), with the playback info the Container kept for this order. */
    void initialize(@NonNull Container container, @NonNull PlaybackInfo playbackInfo);

    void play();

    void pause();

    boolean isPlaying();

    void release();

    boolean wantsToPlay();

    /** The key of the player in its Container, e.g. its adapter position. */
    int getPlayerOrder();
}
