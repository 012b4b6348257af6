/*
 * Replaces Toro's MediaSourceBuilder (im.ene.toro is not served): builds the MediaSource of a uri
 * for ExoPlayerViewHelper; LOOPING repeats it.
 */
package im.ene.toro.exoplayer;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

public interface MediaSourceBuilder {

    @NonNull
    MediaSource buildMediaSource(@NonNull Context context, @NonNull Uri uri, @Nullable String fileExt);

    /** The file read once. */
    MediaSourceBuilder DEFAULT = (context, uri, fileExt) -> new ExtractorMediaSource(uri,
            new DefaultDataSourceFactory(context, Util.getUserAgent(context, "Toro"), new DefaultBandwidthMeter()),
            new DefaultExtractorsFactory(), null, null);

    /** The file played over and over. */
    MediaSourceBuilder LOOPING = (context, uri, fileExt) ->
            new LoopingMediaSource(DEFAULT.buildMediaSource(context, uri, fileExt));
}
