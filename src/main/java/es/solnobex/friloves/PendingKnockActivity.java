/*
 * Shows the profile of a user who sent a knock, a view request or an invite, and lets the viewer
 * accept or reject it through DataWebService. Which of the three is shown depends on the extra the
 * launching intent carries. onCreate binds the views, sets up a paging media container and the
 * toolbar, then hands off to one of three fill methods. Each fill method writes the name, age,
 * distance and sports text, loads the user's video and images into mediaList and starts the story
 * progress bar. The story bar and the container are kept in step: each story step scrolls to the
 * matching item, and when the last story ends the list and adapter are rebuilt and the stories
 * restart from the first item.
 */
package es.solnobex.friloves;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.SnapHelper;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kingfisher.easyviewindicator.RecyclerViewIndicator;

import es.solnobex.friloves.UI.home.PhotosAndVideoAdapter;
import es.solnobex.friloves.adapters.PagerProfileAdapter;
import es.solnobex.friloves.api.DataWebService;
import es.solnobex.friloves.entities.Invites;
import es.solnobex.friloves.entities.Knocks;
import es.solnobex.friloves.entities.Media;
import es.solnobex.friloves.entities.ProfileMedia;
import es.solnobex.friloves.entities.User;
import es.solnobex.friloves.entities.Views;
import es.solnobex.friloves.utils.CustomLayoutManager;
import es.solnobex.friloves.utils.Utils;

import im.ene.toro.widget.Container;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jp.shts.android.storiesprogressview.StoriesProgressView;

/**
 * SOLO EXCLUSIVO PARA LAS NOTIFICACIONES DE TOQUE DE VISTA E INVITACIÓN
 */
public class PendingKnockActivity extends AppCompatActivity {

    /* REFERENCIAS A LOS ELEMENTOS DE LA VISTA
      --------------------------------------------------------------------------------------------------*/
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.text_username)
    TextView textUsername;
    @BindView(R.id.text_info)
    TextView textInfo;
    @BindView(R.id.text_match_percentage)
    TextView textMatchPercentage;
    @BindView(R.id.text_distance)
    TextView textDistance;
    @BindView(R.id.circle_indicator)
    RecyclerViewIndicator circleIndicator;
    @BindView(R.id.relative_profile)
    RelativeLayout relativeHome;
    @BindView(R.id.button_accept)
    Button buttonAccept;
    @BindView(R.id.button_reject)
    Button buttonReject;
    @BindView(R.id.constraint_layout)
    LinearLayout constraintLayout;
    @BindView(R.id.text_toolbar)
    TextView textToolbar;
    @BindView(R.id.circle_indicator2)
    StoriesProgressView storiesProgressView;
    /**
     * Paging list of the user's video and images; it shows mediaList through mediaAdapter, and the
     * story callbacks scroll it.
     */
    @BindView(R.id.profileContainer)
    Container profileContainer;

    /*  MULTIMEDIA
-------------------------------------------------------------------------------------------------- */

    private User user;

    /**
     * Only one of knock, invite and views is set in onCreate, matching the extra found, and each
     * fill method reads only its own.
     */
    private Knocks knock;

    private Invites invite;

    private Views views;

    private PagerProfileAdapter adapterViewPager;

    private boolean haveVideo = false;

    private Context context;

    private PhotosAndVideoAdapter mediaAdapter;

    /**
     * The list handed to the media adapter; initStoriesProgressView sizes the story bar from it,
     * so it must be filled before that call.
     */
    private List<ProfileMedia> mediaList = new ArrayList<>();

    /**
     * Index of the media item the story bar is on; initStoriesProgressView resets it to 0, and
     * each next or previous step moves it by one.
     */
    private int currentMediaItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pending_knock);

        // ButterKnife looks the views up in the content view, so this must follow setContentView;
        // every @BindView field is null until it runs.
        ButterKnife.bind(this);
        context = this;

        // The container starts with an empty list and is filled later by a fill method;
        // PagerSnapHelper makes each fling stop on a single item, so one media item fills the
        // container at a time.
        CustomLayoutManager manager = new CustomLayoutManager(context);
        mediaAdapter = new PhotosAndVideoAdapter(context, mediaList);
        profileContainer.setLayoutManager(manager);
        profileContainer.setAdapter(mediaAdapter);
        profileContainer.setNestedScrollingEnabled(false);
        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(profileContainer);

        // TOOLBAR
        configToolbar();

        // Only the first matching key is used, checked in the order knock, view, invite, and each
        // pairs with its own user key. With no extras or none of these keys, the texts are never
        // filled and the buttons get no listeners.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            if (b.containsKey("knock")) {
                this.user = (User) b.getSerializable("knock_user");
                this.knock = (Knocks) b.getSerializable("knock");
                setKnockData();
            } else if (b.containsKey("view")) {
                this.user = (User) b.getSerializable("view_user");
                this.views = (Views) b.getSerializable("view");
                setViewsData();
            } else if (b.containsKey("invite")) {
                this.user = (User) b.getSerializable("invite_user");
                this.invite = (Invites) b.getSerializable("invite");
                setInviteData();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Tears down the story bar before the activity's own teardown, so its listener stops
        // driving the container.
        storiesProgressView.destroy();
        super.onDestroy();
    }

    /* MÉTODOS AUXILIARES
     --------------------------------------------------------------------------------------------------*/
    @SuppressLint("SetTextI18n")
    private void setViewsData() {
        // TÍTULOS
        textToolbar.setText(R.string.sendYouView);
        // This header value is overwritten below, with the age appended when a birth date exists.
        textUsername.setText(user.getUsername());
        textInfo.setText(user.getUsername() + " quiere ver tu perfil");

        // NOMBRE, EDAD Y COMPATIBILIDAD
        textDistance.setText("A " + Utils.getFormattedDistance(user.getDistance()) + " \nde distancia");

        // Age is the current year minus the leading dash-separated field, so only a year-first
        // value works; month and day are ignored, and a non-numeric first field throws
        // NumberFormatException.
        if (user.getBirth_date() != null) {
            String[] dateBirth = user.getBirth_date().split("-");
            int currentYear = Calendar.getInstance().get(Calendar.YEAR);
            int age = currentYear - Integer.parseInt(dateBirth[0]);
            textUsername.setText(user.getUsername() + ", " + String.valueOf(age));
        } else {
            textUsername.setText(user.getUsername());
        }

        // The match-percentage view is filled with the user's sports text.
        textMatchPercentage.setText(user.getSports());

        // MULTIMEDIA
        mediaList.addAll(getMediaData());
        // With neither a video nor images there are no stories (see initStoriesProgressView).
        initStoriesProgressView();

        // BOTONES
        buttonAccept.setOnClickListener(v -> {
            // The progress dialog stays up until the service answers. On code 200 the caller gets
            // RESULT_OK and the screen closes; on any other code it stays open for another try.
            // The dialog is dismissed in both cases.
            Dialog dialog = Utils.showProgressDialog(context, "Aceptando vista...");
            // The view id is sent as its decimal string.
            new DataWebService().acceptView(String.valueOf(views.getId()), (code, response) -> {
                if (code == 200) {
                    setResult(RESULT_OK);
                    finish();
                }
                dialog.dismiss();
            });
        });

        buttonReject.setOnClickListener(v -> {
            Dialog dialog = Utils.showProgressDialog(context, "Rechazando vista...");
            new DataWebService().rejectView(String.valueOf(views.getId()), (code, response) -> {
                if (code == 200) {
                    setResult(RESULT_OK);
                    finish();
                }
                dialog.dismiss();
            });
        });
    }

    @SuppressLint("SetTextI18n")
    private void setKnockData() {
        //TÍTULOS
        String title = getString(R.string.sendYouKnock);
        textToolbar.setText(title);
        textUsername.setText(user.getUsername());
        // Reuses the toolbar title with its first character lowercased after the name, so a title
        // "Abc" reads "name abc"; the title must be non-empty or substring throws.
        textInfo.setText(user.getUsername() + " " + title.substring(0, 1).toLowerCase() + title.substring(1));

        // NOMBRE, EDAD Y COMPATIBILIDAD
        textDistance.setText("A " + Utils.getFormattedDistance(user.getDistance()) + " \nde distancia");

        // Same year-only age as in setViewsData.
        if (user.getBirth_date() != null) {
            String[] dateBirth = user.getBirth_date().split("-");
            int currentYear = Calendar.getInstance().get(Calendar.YEAR);
            int age = currentYear - Integer.parseInt(dateBirth[0]);
            textUsername.setText(user.getUsername() + ", " + String.valueOf(age));
        } else {
            textUsername.setText(user.getUsername());
        }

        textMatchPercentage.setText(user.getSports());

        // MULTIMEDIA
        mediaList = getMediaData();

        // ADAPTER
        mediaList.clear();
        mediaList.addAll(getMediaData());

        // Replaces the layout manager and adapter so the container shows the refilled list.
        CustomLayoutManager manager = new CustomLayoutManager(context);
        mediaAdapter = new PhotosAndVideoAdapter(context, mediaList);

        profileContainer.setLayoutManager(manager);
        profileContainer.setAdapter(mediaAdapter);
        profileContainer.setNestedScrollingEnabled(false);

        // Runs after the list is filled, since the story count comes from mediaList.size().
        initStoriesProgressView();

        // BOTONES
        buttonAccept.setOnClickListener(v -> {
            Dialog dialog = Utils.showProgressDialog(context, "Aceptando Toc Toc...");
            // Same accept and reject flow as for views, keyed by the knock id.
            new DataWebService().acceptKnock(String.valueOf(knock.getId()), (code, response) -> {
                if (code == 200) {
                    setResult(RESULT_OK);
                    finish();
                }
                dialog.dismiss();
            });
        });

        buttonReject.setOnClickListener(v -> {
            Dialog dialog = Utils.showProgressDialog(context, "Rechazando Toc Toc...");
            new DataWebService().rejectKnock(String.valueOf(knock.getId()), (code, response) -> {
                if (code == 200) {
                    setResult(RESULT_OK);
                    finish();
                }
                dialog.dismiss();
            });
        });

    }

    /**
     * Fills the screen for an invite, with its comment, and wires the buttons to accept or reject
     * it by invite id.
     */
    @SuppressLint("SetTextI18n")
    private void setInviteData() {
        // TÍTULOS
        textToolbar.setText(R.string.sendYouInvite);
        // The invite text is the sender's name followed by the invite comment; textUsername is set
        // only by the age branch below.
        textInfo.setText(user.getUsername() + ": " + invite.getComment());

        // NOMBRE, EDAD Y COMPATIBILIDAD
        textDistance.setText("A " + Utils.getFormattedDistance(user.getDistance()) + " \nde distancia");

        if (user.getBirth_date() != null) {
            String[] dateBirth = user.getBirth_date().split("-");
            int currentYear = Calendar.getInstance().get(Calendar.YEAR);
            int age = currentYear - Integer.parseInt(dateBirth[0]);
            textUsername.setText(user.getUsername() + ", " + String.valueOf(age));
        } else {
            textUsername.setText(user.getUsername());
        }

        textMatchPercentage.setText(user.getSports());

        // MULTIMEDIA
        mediaList.addAll(getMediaData());
        // Stories are set up only after the media is loaded, so their count matches the list.
        initStoriesProgressView();

        // BOTONES
        buttonAccept.setOnClickListener(v -> {
            Dialog dialog = Utils.showProgressDialog(context, "Aceptando invitación...");
            // Same accept and reject flow, keyed by the invite id.
            new DataWebService().acceptInvitation(String.valueOf(invite.getId()), (code, response) -> {
                if (code == 200) {
                    setResult(RESULT_OK);
                    finish();
                }
                dialog.dismiss();
            });
        });

        buttonReject.setOnClickListener(v -> {
            Dialog dialog = Utils.showProgressDialog(context, "Rechazando invitación...");
            new DataWebService().rejectInvitation(String.valueOf(invite.getId()), (code, response) -> {
                if (code == 200) {
                    setResult(RESULT_OK);
                    finish();
                }
                dialog.dismiss();
            });
        });
    }

    private void setViewPager(List<ProfileMedia> mediaList) {
    }

    /**
     * Builds a new list on each call. The video, if any, goes at index 0 marked as video, followed
     * by every image in order marked as not video; initStoriesProgressView relies on that
     * video-first order. A user with no video and a null image list yields an empty list. Finding
     * a video also sets haveVideo.
     */
    private List<ProfileMedia> getMediaData() {

        List<ProfileMedia> profileMediaList = new ArrayList<>();

        ProfileMedia profileMedia = new ProfileMedia();

        // VIDEO
        if (user.getVideo() != null) {
            profileMedia.setMedia(user.getVideo());
            profileMedia.setVideo(true);
            profileMediaList.add(profileMedia);
            haveVideo = true;
        }

        // IMAGES
        if (user.getImages() != null) {
            for (Media image : user.getImages()) {
                // A new ProfileMedia per image, so entries never share one object.
                profileMedia = new ProfileMedia();
                profileMedia.setMedia(image);
                profileMedia.setVideo(false);
                profileMediaList.add(profileMedia);
            }
        }

        return profileMediaList;
    }

    private void configToolbar() {
        // setSupportActionBar must come first, otherwise getSupportActionBar below has no toolbar
        // to return.
        setSupportActionBar(toolbar);

        //Custom back arrow
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Tints the back arrow with colorText using SRC_ATOP, which keeps the icon's shape and
        // replaces its color.
        Drawable customArrow = getResources().getDrawable(R.drawable.ic_arrow_back);
        customArrow.setColorFilter(getResources().getColor(R.color.colorText), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(customArrow);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow acts like the back key; returning true marks the navigation as handled.
        onBackPressed();
        return true;
    }

    /* STORIES
    --------------------------------------------------------------------------------------------------*/
    private void initStoriesProgressView() {

        // Reset so every start or restart begins at the first item.
        currentMediaItem = 0;
        int storiesNumber = mediaList.size();
        // A user with neither a video nor images has no stories to run.
        if (storiesNumber == 0)
            return;

        // A leading video gets its own length as its story step. For example, a duration of 12.7
        // is truncated to 12 and scaled to 12000 ms, and every image after it gets 5000 ms. This
        // branch sets durations but does not call startStories.
        if (mediaList.get(0).isVideo()) {
            long[] durations = new long[storiesNumber];
            for (int i = 0; i < storiesNumber; i++) {
                if (i == 0) {
                    durations[i] = new Float(mediaList.get(0).getMedia().getDuration()).longValue() * 1000L;
                } else {
                    durations[i] = 5000L;
                }
            }

            storiesProgressView.setStoriesCountWithDurations(durations);

        } else {
            // When there is no video, every item gets an equal 5000 ms step and the bar starts at
            // once.
            storiesProgressView.setStoriesCount(storiesNumber);
            storiesProgressView.setStoryDuration(5000L); // <- set a story duration
            storiesProgressView.startStories(); // <- start progress
        }

        // The listener is set again on each call. Each step moves currentMediaItem by one and
        // scrolls the container to that index, so the visible item follows the bar.
        storiesProgressView.setStoriesListener(new StoriesProgressView.StoriesListener() {
            @Override
            public void onNext() {
                currentMediaItem++;
                profileContainer.scrollToPosition(currentMediaItem);
            }

            @Override
            public void onPrev() {
                currentMediaItem--;
                profileContainer.scrollToPosition(currentMediaItem);
            }

            @Override
            public void onComplete() {
                // After the last step the whole list is reloaded and the stories start over from
                // item 0.
                restartStoriesProgressView();
            }
        });
    }

    private void restartStoriesProgressView() {

        // Refills the same list from the user, then attaches a fresh layout manager and adapter so
        // the container shows the list from its start before the bar is set up again.
        mediaList.clear();
        mediaList.addAll(getMediaData());

        CustomLayoutManager manager = new CustomLayoutManager(context);
        mediaAdapter = new PhotosAndVideoAdapter(context, mediaList);

        profileContainer.setLayoutManager(manager);
        profileContainer.setAdapter(mediaAdapter);
        profileContainer.setNestedScrollingEnabled(false);

        initStoriesProgressView();
    }

    /**
     * Starts the story bar from outside the activity; in the video-first case
     * initStoriesProgressView only sets durations and leaves the start to a call like this one.
     */
    public void startStoriesProgressView() {
        storiesProgressView.startStories();
    }

}
