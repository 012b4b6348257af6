/*
 * Replaces Toro's Container (im.ene.toro is not served): a RecyclerView, inflated from layouts,
 * that plays the players among its children. Its attached children whose ViewHolder implements
 * ToroPlayer are its players. After each layout, settled scroll, child attach or detach and change
 * of selector it asks its PlayerSelector which of the players that want to play should play,
 * initialises those (once while attached), plays them and pauses the others. It keeps playback
 * infos by player order: saved by the app, and by itself when it pauses or releases a playing
 * player; a player is initialised with the info kept for its order. A detached child is released.
 */
package im.ene.toro.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import im.ene.toro.PlayerSelector;
import im.ene.toro.ToroPlayer;
import im.ene.toro.media.PlaybackInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Container extends RecyclerView {

    /** Which of the Container's players filterBy returns. */
    public interface Filter {
        boolean accept(@NonNull ToroPlayer player);

        Filter PLAYING = ToroPlayer::isPlaying;

        Filter MANAGING = player -> true;
    }

    private final SparseArray<PlaybackInfo> playbackInfos = new SparseArray<>();
    private final Set<ToroPlayer> initialized = new HashSet<>();
    private final Runnable dispatcher = this::dispatchPlayers;
    private PlayerSelector playerSelector = PlayerSelector.DEFAULT;

    public Container(Context context) {
        super(context);
    }

    public Container(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Container(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPlayerSelector(@NonNull PlayerSelector playerSelector) {
        if (this.playerSelector == playerSelector) return;
        this.playerSelector = playerSelector;
        requestDispatch();
    }

    public void savePlaybackInfo(int order, @NonNull PlaybackInfo playbackInfo) {
        playbackInfos.put(order, playbackInfo);
    }

    /** The kept infos by player order, those of the playing players taken now. */
    @NonNull
    public SparseArray<PlaybackInfo> getLatestPlaybackInfos() {
        for (ToroPlayer player : filterBy(Filter.PLAYING)) {
            savePlaybackInfo(player.getPlayerOrder(), player.getCurrentPlaybackInfo());
        }
        return playbackInfos.clone();
    }

    /** The attached players that the filter accepts, in player order. */
    @NonNull
    public List<ToroPlayer> filterBy(@NonNull Filter filter) {
        List<ToroPlayer> players = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            ViewHolder holder = getChildViewHolder(getChildAt(i));
            if (holder instanceof ToroPlayer && filter.accept((ToroPlayer) holder)) {
                players.add((ToroPlayer) holder);
            }
        }
        Collections.sort(players, (a, b) -> Integer.compare(a.getPlayerOrder(), b.getPlayerOrder()));
        return players;
    }

    @Override
    public void onChildAttachedToWindow(@NonNull View child) {
        super.onChildAttachedToWindow(child);
        requestDispatch();
    }

    @Override
    public void onChildDetachedFromWindow(@NonNull View child) {
        super.onChildDetachedFromWindow(child);
        ViewHolder holder = getChildViewHolder(child);
        if (holder instanceof ToroPlayer) releasePlayer((ToroPlayer) holder);
        requestDispatch();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) requestDispatch();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        requestDispatch();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(dispatcher);
        for (ToroPlayer player : new ArrayList<>(initialized)) releasePlayer(player);
        super.onDetachedFromWindow();
    }

    private void requestDispatch() {
        removeCallbacks(dispatcher);
        post(dispatcher);
    }

    private void releasePlayer(ToroPlayer player) {
        if (!initialized.remove(player)) return;
        if (player.isPlaying()) savePlaybackInfo(player.getPlayerOrder(), player.getCurrentPlaybackInfo());
        player.release();
    }

    private void dispatchPlayers() {
        if (!isAttachedToWindow()) return;
        List<ToroPlayer> players = filterBy(Filter.MANAGING);
        List<ToroPlayer> candidates = new ArrayList<>();
        for (ToroPlayer player : players) {
            if (player.wantsToPlay()) candidates.add(player);
        }
        Collection<ToroPlayer> chosen = playerSelector.select(this, candidates);
        for (ToroPlayer player : players) {
            if (!chosen.contains(player) && player.isPlaying()) {
                savePlaybackInfo(player.getPlayerOrder(), player.getCurrentPlaybackInfo());
                player.pause();
            }
        }
        for (ToroPlayer player : chosen) {
            if (initialized.add(player)) {
                PlaybackInfo info = playbackInfos.get(player.getPlayerOrder());
                player.initialize(this, info != null ? info : new PlaybackInfo());
            }
            if (!player.isPlaying()) player.play();
        }
    }
}
