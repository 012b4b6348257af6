/*
 * Replaces Toro's PlayerSelector (im.ene.toro is not served): picks, among a Container's players
 * that want to play, those that play now.
 */
package im.ene.toro;

import android.support.annotation.NonNull;

import im.ene.toro.widget.Container;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public interface PlayerSelector {

    /** items: the players that want to play, in player order. */
    @NonNull
    Collection<ToroPlayer> select(@NonNull Container container, @NonNull List<ToroPlayer> items);

    /** Plays the first of them. */
    PlayerSelector DEFAULT = (container, items) ->
            items.isEmpty() ? Collections.<ToroPlayer>emptyList() : Collections.singletonList(items.get(0));

    /** Plays none. */
    PlayerSelector NONE = (container, items) -> Collections.<ToroPlayer>emptyList();
}
