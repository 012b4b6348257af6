/*
 * Replaces Toro's Playable (im.ene.toro is not served): only its EventListener, the union of the
 * player's, the video's, the metadata's and the text's events that ExoPlayerViewHelper relays.
 */
package im.ene.toro.exoplayer;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.video.VideoListener;

import java.util.List;

public interface Playable {

    interface EventListener extends Player.EventListener, VideoListener {
        void onMetadata(Metadata metadata);

        void onCues(List<Cue> cues);
    }
}
