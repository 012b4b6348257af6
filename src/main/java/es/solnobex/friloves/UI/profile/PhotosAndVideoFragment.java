/*
 * Shows one media item of a profile, either a looping video with a mute toggle or an image, and
 * opens the owner's profile when tapped. newInstance packs the page, title, media and user id into
 * the arguments, onCreate unpacks them, and onCreateView binds the views and picks video or image
 * from the page and media type. Only page 0 can play video: its ExoPlayer is released in onStop
 * and rebuilt in onStart. isAudioEnabled lives on the fragment, so the mute choice survives that
 * rebuild.
 */
package es.solnobex.friloves.UI.profile;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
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

import es.solnobex.friloves.R;
import es.solnobex.friloves.entities.Media;
import es.solnobex.friloves.entities.ProfileMedia;
import es.solnobex.friloves.utils.Configuration;
import es.solnobex.friloves.utils.Utils;

public class PhotosAndVideoFragment extends Fragment {

    @BindView(R.id.image_fragment)
    ImageView imageFragment;
    @BindView(R.id.video_fragment)
    SimpleExoPlayerView videoFragment;
    @BindView(R.id.image_mute)
    ImageView imageMute;
    @BindView(R.id.relative_content)
    RelativeLayout relativeContent;

    Context context;

    // Store instance variables
    private int page;
    String title;
    ProfileMedia profileMedia;
    private int userId;

    // Player
    private SimpleExoPlayer player;
    private DefaultTrackSelector trackSelector;
    private Timeline.Window window;
    private DefaultDataSourceFactory mediaDataSourceFactory;
    private boolean shouldAutoPlay;
    private DefaultBandwidthMeter bandwidthMeter;

    //Mute
    private boolean isAudioEnabled = Configuration.START_VIDEO_WITH_AUDIO;

    // newInstance constructor for creating fragment with arguments
    public static PhotosAndVideoFragment newInstance(int page, String title, ProfileMedia profileMedia, int userId) {
        PhotosAndVideoFragment fragment = new PhotosAndVideoFragment();
        Bundle args = new Bundle();
        args.putInt("someInt", page);
        args.putString("someTitle", title);
        args.putSerializable("someObject", profileMedia);
        args.putInt("userId", userId);
        fragment.setArguments(args);
        return fragment;
    }

    // Store instance variables based on arguments passed
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing keys read as 0 for page and userId and as null for title and media; a null
        // profileMedia fails later in onCreateView.
        page = getArguments().getInt("someInt", 0);
        title = getArguments().getString("someTitle");
        profileMedia = (ProfileMedia) getArguments().getSerializable("someObject");
        userId = getArguments().getInt("userId");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // Inflate the view for the fragment based on layout XML
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photos_and_video, container, false);
        ButterKnife.bind(this, view);

        context = getActivity();

        relativeContent.setOnClickListener(view1 -> {
            // A userId of -1 disables the link; any other value, including the default 0, starts
            // ProfileActivity with it as user_id.
            if (userId != -1){
                Intent intent = new Intent(context, ProfileActivity.class);
                intent.putExtra("user_id", userId);
                context.startActivity(intent);
            }
        });

        // Page 0 shows video when the media is a video and an image otherwise; pages 1 to 6 always
        // show an image; any other page number leaves both views as the layout defines them.
        switch (page) {
            case 0:
                if (profileMedia.isVideo()){
                    initializeVideo();
                } else {
                    initializeImage(profileMedia);
                }
                break;
            case 1:
                // In a new fragment the player is normally still null, and releasePlayer ignores
                // that case, so this call only matters when a player already exists.
                releasePlayer();
                initializeImage(profileMedia);
                break;
            case 2:
                initializeImage(profileMedia);
                break;
            case 3:
                initializeImage(profileMedia);
                break;
            case 4:
                initializeImage(profileMedia);
                break;
            case 5:
                initializeImage(profileMedia);
                break;
            case 6:
                initializeImage(profileMedia);
                break;
            default:
        }

        Log.e("NEW_INSTANCE", "onCreateView: "+page+" "+title);

        return view;
    }

    /**
     * Reads the player's volume once and keeps it in the listener, so unmuting always restores the
     * volume the player had at setup, not any later change.
     */
    private void manageAudioMute() {
        float currentVolume = player.getVolume();

        // mute en función de la configuración de audio inicial
        isMuted(currentVolume);

        imageMute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isAudioEnabled){
                    isAudioEnabled = false;
                } else {
                    isAudioEnabled = true;
                }

                // mute en función del click
                isMuted(currentVolume);
            }
        });
    }

    /**
     * Applies isAudioEnabled to both the icon and the player: true restores currentVolume and
     * shows sonido_si, false sets the volume to 0 and shows sonido_no.
     */
    private void isMuted(float currentVolume){
        if(isAudioEnabled){
            imageMute.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sonido_si));
            player.setVolume(currentVolume);
        } else {
            imageMute.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sonido_no));
            player.setVolume(0);
        }
    }

    public void initializeVideo() {
        if (imageFragment != null){
            imageFragment.setVisibility(View.GONE);
        }

        if (videoFragment != null) {
            videoFragment.setVisibility(View.VISIBLE);

            //Configuración del mute
            imageMute.setVisibility(View.VISIBLE);

            configExoPlayer();
        }
    }

    private void configExoPlayer() {
        shouldAutoPlay = true;
        bandwidthMeter = new DefaultBandwidthMeter();
        // The data source and the adaptive track selector below share one bandwidth meter, so the
        // track choice can follow the throughput that the downloads measure.
        mediaDataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, "mediaPlayerSample"), bandwidthMeter);
        window = new Timeline.Window();

        videoFragment.requestFocus();
        TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        player = ExoPlayerFactory.newSimpleInstance(context, trackSelector);
        videoFragment.setPlayer(player);
        player.setPlayWhenReady(shouldAutoPlay);
        ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        Uri mp4VideoUri = Uri.parse(profileMedia.getMedia().getFile());
        MediaSource videoSource = new ExtractorMediaSource(mp4VideoUri, mediaDataSourceFactory, extractorsFactory, null, null);
        videoFragment.setControllerHideOnTouch(true);
        // repeat all
        player.setRepeatMode(2);
        // Prepared before the mute setup below, which needs the player to exist because it reads
        // and sets its volume.
        player.prepare(videoSource);

        //Configuración del mute
        manageAudioMute();
    }

    /**
     * Switches the page to image mode and loads the thumbnail, then the full file, into the same
     * ImageView; the mute icon and the video view are hidden so no video controls stay visible.
     */
    private void initializeImage(ProfileMedia profileMedia) {
        if (imageFragment != null){

            imageMute.setVisibility(View.GONE);

            imageFragment.setVisibility(View.VISIBLE);
            videoFragment.setVisibility(View.GONE);

            Media media = profileMedia.getMedia();

            //Thumbnail
            Utils.loadPicasso(getActivity(), media.getThumbnail(), imageFragment);

            //Full Image
            Utils.loadPicasso(getActivity(), media.getFile(), imageFragment);
        }

        // Logs with the same tag and text as onCreateView, so image pages produce this line twice.
        Log.e("NEW_INSTANCE", "onCreateView: "+page+" "+title);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The video page builds again the player that onStop released.
        if (player == null && page == 0 && profileMedia.isVideo()) {
            initializeVideo();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The player is dropped whenever the fragment stops; onStart builds a new one for the
        // video page.
        releasePlayer();
    }

    private void releasePlayer() {
        if (player != null) {
            shouldAutoPlay = player.getPlayWhenReady();
            // Release frees the player's decoders and network resources; setting player to null is
            // what tells onStart that a rebuild is needed.
            player.release();
            player = null;
            trackSelector = null;
        }
    }

    /**
     * Lets the hosting code release the player early; as with onStop, the next onStart rebuilds it
     * for a page 0 video.
     */
    public void stopVideo() {
        releasePlayer();
    }
}
