/*
 * Replaces Toro's exoplayer Config (im.ene.toro is not served): how ExoPlayerViewHelper builds
 * its media source.
 */
package im.ene.toro.exoplayer;

import android.support.annotation.NonNull;

/**
 * Carries only the MediaSourceBuilder, DEFAULT unless set, that ExoPlayerViewHelper prepares its
 * player with.
 */
public final class Config {

    final MediaSourceBuilder mediaSourceBuilder;

    Config(MediaSourceBuilder mediaSourceBuilder) {
        this.mediaSourceBuilder = mediaSourceBuilder;
    }

    public static final class Builder {

        private MediaSourceBuilder mediaSourceBuilder = MediaSourceBuilder.DEFAULT;

        public Builder setMediaSourceBuilder(@NonNull MediaSourceBuilder mediaSourceBuilder) {
            this.mediaSourceBuilder = mediaSourceBuilder;
            return this;
        }

        public Config build() {
            return new Config(mediaSourceBuilder);
        }
    }
}
