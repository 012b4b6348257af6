/*
 * Shows a list of ProfileMedia items as RecyclerView rows, where only the item at position 0 can
 * play as a video through the Toro player library. onBindViewHolder stores the video address and
 * thumbnail on the holder for that item, and every other row loads an image. Toro later calls
 * ViewHolder.initialize, which builds a looping ExoPlayerViewHelper and attaches the listener from
 * configVideo. When the first frame renders, that listener swaps the thumbnail for the player,
 * wires the mute button and tells the hosting activity to start its stories progress. The audio
 * flag is shared by every holder and is applied again each time a player starts.
 */
package es.solnobex.friloves.UI.home;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

import es.solnobex.friloves.PendingKnockActivity;
import es.solnobex.friloves.R;
import es.solnobex.friloves.UI.profile.ProfileActivity;
import es.solnobex.friloves.entities.Media;
import es.solnobex.friloves.entities.ProfileMedia;
import es.solnobex.friloves.utils.Configuration;
import es.solnobex.friloves.utils.Utils;

import im.ene.toro.ToroPlayer;
import im.ene.toro.ToroUtil;
import im.ene.toro.exoplayer.Config;
import im.ene.toro.exoplayer.ExoPlayerViewHelper;
import im.ene.toro.exoplayer.MediaSourceBuilder;
import im.ene.toro.exoplayer.Playable;
import im.ene.toro.media.PlaybackInfo;
import im.ene.toro.widget.Container;

import java.util.List;

public class PhotosAndVideoAdapter extends RecyclerView.Adapter<PhotosAndVideoAdapter.ViewHolder> {

    Context context;
    List<ProfileMedia> profileMediaList;
    /**
     * This stays null when the two-argument constructor is used, so taps on a row then do nothing.
     */
    View.OnClickListener onClickListener;
    /**
     * This flag is kept for the whole adapter, not per row, so muting one video also leaves the
     * next one muted when it plays.
     */
    private boolean isAudioEnabled=Configuration.START_VIDEO_WITH_AUDIO;
    /**
     * This is the volume a player gets while audio is enabled; while audio is off, the volume is
     * forced to 0.
     */
    private float audioDefaultVolume=Configuration.START_VIDEO_DEFAULT_AUDIO;
    private int userId = -1;
    private int currentMode;
    private int lastItem=-1;

    /**
     * With this constructor userId stays -1, currentMode stays 0 and no click listener is set.
     */
    public PhotosAndVideoAdapter(Context context, List<ProfileMedia> profileMediaList) {
        this.context = context;
        this.profileMediaList = profileMediaList;
    }

    public PhotosAndVideoAdapter(Context context, List<ProfileMedia> profileMediaList,int userId,int currentMode,View.OnClickListener onClickListener) {
        this.context = context;
        this.profileMediaList = profileMediaList;
        this.userId=userId;
        this.currentMode=currentMode;
        this.onClickListener=onClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view to the parent itself.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_photos_and_video, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // The listener is set again on every bind, so a recycled holder never keeps the listener
        // from an earlier position.
        holder.relativeContent.setOnClickListener(v -> {
            if (onClickListener!=null){
                onClickListener.onClick(holder.relativeContent);
            }
        });

        //Comprobamos la posición y gestionamos si es vídeo o no
        if (position==0){
            // A video at position 0 first shows its thumbnail with the progress bar. The player
            // only replaces them when the first frame arrives.
            if (profileMediaList.get(position).isVideo()){
                holder.imageFragment.setVisibility(View.VISIBLE);
                holder.progressVideo.setVisibility(View.VISIBLE);
                Utils.loadPicasso(context, profileMediaList.get(position).getMedia().getThumbnail(), holder.imageFragment);
                // bind only records the media file address and thumbnail. Playback starts later,
                // when the container calls initialize and play.
                holder.bind(position, profileMediaList.get(position).getMedia());
            } else {
                //No es un vídeo
                initializeImage(holder, position);
            }
        } else {
            //La posición no es la primera
            initializeImage(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows the list passed in, so items added to that list only appear after
        // the adapter is notified.
        return profileMediaList.size();
    }

    /**
     * The current audio state is applied first, and then the button toggles it. For example, with
     * audio on, a tap sets the flag to false, shows the sonido_no icon and sets the volume to 0.
     */
    private void manageAudioMute(ViewHolder holder) {
        if (holder.helper!=null){
            isMuted(holder,audioDefaultVolume);
            holder.imageMute.setOnClickListener(v -> {
                if (isAudioEnabled){
                    isAudioEnabled = false;
                } else {
                    isAudioEnabled = true;
                }
                isMuted(holder,audioDefaultVolume);
            });
        }
    }

    /**
     * The parameter has the same name as the field, and every call in this class passes the field.
     * Without a helper, only the icon changes.
     */
    private void isMuted(ViewHolder holder, float audioDefaultVolume) {
        if (isAudioEnabled) {
            holder.imageMute.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.sonido_si));
            if (holder.helper!=null){
                holder.helper.setVolume(audioDefaultVolume);
            }
        } else {
            holder.imageMute.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.sonido_no));
            if (holder.helper!=null){
                holder.helper.setVolume(0f);
            }
        }
    }

    /**
     * This sets only the volume, not the icon, so the shared flag still applies when a player
     * starts again after a pause.
     */
    private void isMutedInit(ExoPlayerViewHelper helper){
        if (isAudioEnabled) {
            helper.setVolume(audioDefaultVolume);
        } else {
            helper.setVolume(0f);
        }
    }

    /**
     * The mute button is shown only together with the player view, and the progress bar is hidden
     * because a frame is already on screen.
     */
    public void initializeVideo(ViewHolder holder){
        if (holder.imageFragment!=null) holder.imageFragment.setVisibility(View.GONE);
        if (holder.videoFragment!=null) {
            holder.videoFragment.setVisibility(View.VISIBLE);
            holder.imageMute.setVisibility(View.VISIBLE);
        }
        if (holder.progressVideo!=null) holder.progressVideo.setVisibility(View.GONE);
    }

    /**
     * Only imageFragment is null-checked; the other views come from required bindings. The
     * thumbnail request is made first, then the full file into the same ImageView.
     */
    private void initializeImage(ViewHolder holder, int position){
        if (holder.imageFragment!=null) {
            holder.progressVideo.setVisibility(View.GONE);
            holder.imageMute.setVisibility(View.GONE);
            holder.imageFragment.setVisibility(View.VISIBLE);
            holder.videoFragment.setVisibility(View.GONE);
            Media media = profileMediaList.get(position).getMedia();
            Utils.loadPicasso(context, media.getThumbnail(), holder.imageFragment);
            Utils.loadPicasso(context, media.getFile(), holder.imageFragment);
        }
    }

    /**
     * This row holder is also a ToroPlayer, so the Container drives initialize, play, pause and
     * release on it based on visibility.
     */
    public class ViewHolder extends BaseViewHolder implements ToroPlayer {
        @BindView(R.id.relative_content) RelativeLayout relativeContent;
        @BindView(R.id.image_fragment) ImageView imageFragment;
        @BindView(R.id.video_fragment) SimpleExoPlayerView videoFragment;
        @BindView(R.id.image_mute) ImageView imageMute;
        @BindView(R.id.progress_video) ProgressBar progressVideo;

        /**
         * mediaUri and urlImage are set by bind and read by initialize. The helper stays null
         * except after initialize at adapter position 0, and release clears it again.
         */
        Uri mediaUri;
        ExoPlayerViewHelper helper;
        String urlImage;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(int position, Object object) {
            // The object is cast to Media, so passing any other type here throws
            // ClassCastException.
            mediaUri = Uri.parse(((Media) object).getFile());
            urlImage = ((Media) object).getThumbnail();
        }

        @NonNull @Override public View getPlayerView() {
            return videoFragment;
        }

        @NonNull @Override public PlaybackInfo getCurrentPlaybackInfo() {
            // When there is no helper, a new PlaybackInfo is returned, so the container records no
            // saved position for this row.
            return helper != null ? helper.getLatestPlaybackInfo() : new PlaybackInfo();
        }

        @Override public void initialize(@NonNull Container container, @NonNull PlaybackInfo playbackInfo) {
            // The position is read when the container initializes the player. Any row other than 0
            // gets a null helper, so play, pause and isPlaying do nothing for it.
            if (getAdapterPosition() == 0) {

                if (helper == null) {
                    // The LOOPING media source makes the video start over when it ends instead of
                    // stopping.
                    final Config config =
                            new Config.Builder().setMediaSourceBuilder(MediaSourceBuilder.LOOPING).build();
                    helper = new ExoPlayerViewHelper(this, mediaUri, null, config);

                    // The listener set up here, once per helper, swaps the thumbnail for the
                    // player on the first rendered frame.
                    configVideo(this,helper,urlImage,imageFragment);
                }
                // This runs on every initialize, even with an existing helper, so the player
                // resumes from the PlaybackInfo the container passes in.
                helper.initialize(container, playbackInfo);

            } else {
                helper = null;
            }
        }

        /**
         * The volume is set right after playback starts, using the shared audio flag.
         */
        @Override public void play() {
            if (helper != null) {
                helper.play();
                isMutedInit(helper);
            }
        }

        @Override public void pause() {
            if (helper != null) helper.pause();
        }

        /**
         * Without a helper this reports false, so the container never treats that row as playing.
         */
        @Override public boolean isPlaying() {
            return helper != null && helper.isPlaying();
        }

        /**
         * Clearing the helper makes the next initialize build a new one and register a new
         * listener.
         */
        @Override public void release() {
            if (helper != null) {
                helper.release();
                helper = null;
            }
        }

        @Override public boolean wantsToPlay() {
            // The row asks to play once at least 85% of its player area is visible. For example,
            // 0.9 asks to play and 0.8 does not.
            return ToroUtil.visibleAreaOffset(this, videoFragment.getParent()) >= 0.85;
        }

        /**
         * The adapter position is reported as the order in which the container ranks its players.
         */
        @Override public int getPlayerOrder() {
            return getAdapterPosition();
        }
    }


    /**
     * Of all the listener callbacks, only onPlayerError and onRenderedFirstFrame do any work; the
     * rest are empty.
     */
    private void configVideo(ViewHolder holder, ExoPlayerViewHelper helper, String urlImage, ImageView imageFragmentt) {
        helper.addEventListener(new Playable.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, Object o, int i) {

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroupArray, TrackSelectionArray trackSelectionArray) {

            }

            @Override
            public void onLoadingChanged(boolean b) {
            }

            @Override
            public void onPlayerStateChanged(boolean b, int i) {

            }

            @Override
            public void onRepeatModeChanged(int i) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean b) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException e) {
                // If the error comes before any frame renders, onRenderedFirstFrame never runs, so
                // the thumbnail and progress bar stay on screen.
                Log.e("VIDEOERROR", "onPlayerError: "+e);
            }

            @Override
            public void onPositionDiscontinuity(int i) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onSeekProcessed() {

            }

            @Override
            public void onMetadata(Metadata metadata) {

            }

            @Override
            public void onCues(List<Cue> list) {

            }

            @Override
            public void onVideoSizeChanged(int i, int i1, int i2, float v) {

            }

            @Override
            public void onRenderedFirstFrame() {
                // The four view fields are read again from the item view and assigned before they
                // are used for the swap.
                holder.imageFragment = holder.itemView.findViewById(R.id.image_fragment);
                holder.videoFragment = holder.itemView.findViewById(R.id.video_fragment);
                holder.imageMute = holder.itemView.findViewById(R.id.image_mute);
                holder.progressVideo = holder.itemView.findViewById(R.id.progress_video);
                // The order matters: the player must be visible before the mute state and icon are
                // applied to it.
                initializeVideo(holder);
                manageAudioMute(holder);
                // Only these three activity types get their stories progress started; any other
                // context skips that step.
                if (context instanceof MainActivity) {
                    ((MainActivity) context).startStoriesProgressView();
                } else if (context instanceof ProfileActivity) {
                    ((ProfileActivity) context).startStoriesProgressView();
                } else if (context instanceof PendingKnockActivity) {
                    ((PendingKnockActivity) context).startStoriesProgressView();
                }
            }
        });
    }
}
