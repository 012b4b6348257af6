/*
 * Chooses a display mode in onCreate from the launch intent: the image branch hides the player and
 * hands the picture to Picasso, and the video branch hides the image view and builds an ExoPlayer
 * that plays as soon as it is prepared. The player field is the only state shared between methods.
 * configExoPlayer sets it, and onDestroy releases and clears it, so it stays null for images. If
 * both extras are present the image wins and messageId is ignored; with neither, nothing is
 * loaded.
 */
package es.solnobex.friloves.UI;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.jsibbold.zoomage.ZoomageView;
import com.squareup.picasso.Picasso;

import es.solnobex.friloves.R;

import java.io.File;

/**
 * Full-screen preview of "mediaImage" (a URL or a local file path) in the zoomable view, or of
 * "mediaVideo" in the player. With "messageId" (a received chat video) it answers RESULT_OK with
 * that id, so the chat deletes the seen video.
 */
public class PreviewMedia extends AppCompatActivity {

    @BindView(R.id.imageTest)
    ZoomageView imageTest;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.exoplayer)
    SimpleExoPlayerView exoplayer;

    /**
     * Null in image mode, which is why onDestroy checks it before releasing.
     */
    private SimpleExoPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_media);
        // Binding has to follow setContentView because the fields are looked up in that layout,
        // and configToolbar then reads toolbar.
        ButterKnife.bind(this);
        configToolbar();

        if (getIntent().hasExtra("mediaImage")) {
            exoplayer.setVisibility(View.GONE);
            imageTest.setVisibility(View.VISIBLE);
            String mediaImage = getIntent().getStringExtra("mediaImage");
            // Photos from the back end come as URLs; the ones just picked are local paths.
            if (mediaImage.startsWith("http")) {
                // Any value starting with http, https included, is loaded as a URL;
                // "/storage/emulated/0/a.jpg" would take the File branch below.
                Picasso.with(this).load(mediaImage).into(imageTest);
            } else {
                Picasso.with(this).load(new File(mediaImage)).into(imageTest);
            }
        } else if (getIntent().hasExtra("mediaVideo")) {
            imageTest.setVisibility(View.GONE);
            exoplayer.setVisibility(View.VISIBLE);
            // The string goes through Uri.parse, so a remote URL or a file or content URI can be
            // played.
            configExoPlayer(getIntent().getStringExtra("mediaVideo"));

            if (getIntent().hasExtra("messageId")) {
                // The result is set before playback, so leaving by back or up still returns
                // RESULT_OK with the id; without messageId the caller gets the default
                // RESULT_CANCELED.
                Intent returnIntent = new Intent();
                returnIntent.putExtra("messageId", getIntent().getStringExtra("messageId"));
                setResult(RESULT_OK, returnIntent);
            }
        }
    }

    private void configExoPlayer(String mediaVideo) {
        // The one meter is shared: the data source reports transfer speeds to it and the adaptive
        // selection reads them to pick a track.
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        DefaultDataSourceFactory mediaDataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "mediaPlayerSample"), bandwidthMeter);
        TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        player = ExoPlayerFactory.newSimpleInstance(this, trackSelector);
        exoplayer.setPlayer(player);
        // Set before prepare, so playback starts once enough is buffered, without a tap on play.
        player.setPlayWhenReady(true);
        ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        // The two nulls mean no event handler and no listener, so load events do not reach this
        // activity.
        MediaSource videoSource = new ExtractorMediaSource(Uri.parse(mediaVideo), mediaDataSourceFactory, extractorsFactory, null, null);
        player.prepare(videoSource);
    }

    private void configToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        Drawable customArrow = getResources().getDrawable(R.drawable.ic_arrow_back);
        // SRC_ATOP keeps the arrow's own transparency and paints only its visible pixels white.
        customArrow.setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(customArrow);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Returning true marks up navigation as handled; back finishes the activity and delivers
        // any result set in onCreate.
        onBackPressed();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            // Frees the player's decoders and network resources; nulling the field drops the
            // released instance so it is not reused.
            player.release();
            player = null;
        }
    }
}
