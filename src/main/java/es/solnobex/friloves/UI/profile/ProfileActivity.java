/*
 * Shows one user profile, either the signed-in user's own or another user's, fetched from
 * DataWebService and laid out in one screen. onCreate reads the intent extras and chooses
 * getProfile or getMe. Either call stores the reply in the me field and calls setData. setData
 * decides which controls are visible, fills a media pager driven by a StoriesProgressView, and
 * asks for the attribute catalog, which turns me's attribute maps into list rows. The action
 * buttons (TocToc, reject, chat, report, edit, search, settings, announce) all act on the loaded
 * me. Child activities and in-app purchases report back through onActivityResult, which reloads
 * the profile and sets the result this activity returns.
 */
package es.solnobex.friloves.UI.profile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kingfisher.easyviewindicator.RecyclerViewIndicator;

import es.solnobex.friloves.R;
import es.solnobex.friloves.SearchActivity;
import es.solnobex.friloves.UI.chat.ChatActivity;
import es.solnobex.friloves.UI.home.HomeDialogs;
import es.solnobex.friloves.UI.home.PhotosAndVideoAdapter;
import es.solnobex.friloves.UI.settings.SettingsActivity;
import es.solnobex.friloves.adapters.ProfileInfoAdapter;
import es.solnobex.friloves.api.DataStrategy;
import es.solnobex.friloves.api.DataWebService;
import es.solnobex.friloves.entities.Attributes;
import es.solnobex.friloves.entities.Attributes_Options;
import es.solnobex.friloves.entities.Media;
import es.solnobex.friloves.entities.NewAttributes;
import es.solnobex.friloves.entities.Plan;
import es.solnobex.friloves.entities.ProfileMedia;
import es.solnobex.friloves.entities.User;
import es.solnobex.friloves.utils.AppPreferences;
import es.solnobex.friloves.utils.CustomLayoutManager;
import es.solnobex.friloves.utils.Local_Sku_helper;
import es.solnobex.friloves.utils.StartPayment;
import es.solnobex.friloves.utils.Utils;

import im.ene.toro.widget.Container;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import jp.shts.android.storiesprogressview.StoriesProgressView;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_chat)
    RelativeLayout toolbarChat;
    @BindView(R.id.circle_indicator2)
    StoriesProgressView storiesProgressView;
    @BindView(R.id.relative_private)
    LinearLayout relativePrivate;
    /**
     * True only once a loaded user's isView() reads "accepted". The generate methods use it,
     * together with isMyProfile, to decide whether to hide the detail sections when there are no
     * attributes.
     */
    private boolean haveView = false;
    @BindView(R.id.button_settings)
    Button buttonSettings;
    @BindView(R.id.linear_anunciate)
    LinearLayout linearAnunciate;
    @BindView(R.id.image_private)
    ImageView imagePrivate;
    @BindView(R.id.button_chat)
    ImageButton buttonChat;
    @BindView(R.id.toolbar_edit)
    ImageView toolbarEdit;
    @BindView(R.id.text_toolbar_title)
    TextView textToolbarTitle;
    @BindView(R.id.toolbar_toc_toc)
    RelativeLayout toolbarTocToc;
    @BindView(R.id.toolbar_close)
    RelativeLayout toolbarClose;
    @BindView(R.id.text_username)
    TextView textUsername;
    @BindView(R.id.text_aboutme)
    TextView textAboutme;
    @BindView(R.id.button_toc_toc)
    ImageButton buttonTocToc;
    @BindView(R.id.linear_profile_info)
    LinearLayout linearProfileInfo;
    @BindView(R.id.button_close)
    ImageButton buttonClose;
    @BindView(R.id.text_distance)
    TextView textDistance;
    @BindView(R.id.linear_logo)
    LinearLayout linearLogo;
    @BindView(R.id.text_match_percentage)
    TextView textMatchPercentage;
    @BindView(R.id.text_announce)
    TextView text_announce;
    @BindView(R.id.recycler_aboutme)
    RecyclerView recyclerAboutme;
    @BindView(R.id.recycler_aboutme_search)
    RecyclerView recyclerAboutmeSearch;
    @BindView(R.id.circle_indicator)
    RecyclerViewIndicator circleIndicator;
    @BindView(R.id.toolbar_report)
    ImageView toolbarReport;
    @BindView(R.id.button_report)
    Button buttonReport;
    @BindView(R.id.profileContainer)
    Container profileContainer;
    @BindView(R.id.button_search)
    Button buttonSearch;
    @BindView(R.id.linear_detail)
    LinearLayout linearDetail;
    @BindView(R.id.linearBottomTocToc)
    RelativeLayout linearBottomTocToc;
    @BindView(R.id.linear_myprofile_options)
    LinearLayout linearMyprofileOptions;
    @BindView(R.id.linear_detail_search)
    LinearLayout linearDetailSearch;
    @BindView(R.id.nestedScroll)
    NestedScrollView nestedScroll;
    @BindView(R.id.relative_profile)
    RelativeLayout relativeProfile;

    /**
     * Row adapters for the two attribute lists. setData builds them anew on each call, over the
     * same list objects that getAttributes later clears and refills.
     */
    private ProfileInfoAdapter profileInfoAdapter;
    private ProfileInfoAdapter profileInfoSearchAdapter;
    /**
     * Pages through mediaList. That list is cleared and refilled in place, so notifyDataSetChanged
     * is enough unless restartStoriesProgressView swaps in a new adapter.
     */
    private PhotosAndVideoAdapter mediaAdapter;

    private Context context;

    /**
     * Holds whichever user is displayed, the signed-in user or another one, as returned by getMe
     * or getUser. Almost every handler reads it, so those handlers expect a load to have finished.
     */
    private User me;
    private int profile_id;
    /**
     * Index of the media page the story bar is on. The story callbacks move it up or down and
     * scroll the pager to match, and initStoriesProgressView resets it to 0.
     */
    private int currentMediaItem;


    /**
     * Progress dialog shared between getMe and getAttributes. getMe opens it and, on success,
     * leaves it open until getAttributes dismisses it.
     */
    private Dialog dialog;
    /**
     * Last dialog opened by onboarding or the plan purchase pickers. onActivityResult dismisses it
     * when purchase data comes back.
     */
    private Dialog currentDialog;
    /**
     * Dialog of the announce flow. Its own callbacks dismiss it through this field.
     */
    private Dialog alertDIalog;

    private AppPreferences appPreferences = new AppPreferences();

    /**
     * Display rows for me's attributes, built with catalog names and sorted by catalog position.
     */
    List<NewAttributes> newAttributesList = new ArrayList<>();
    /**
     * Display rows for me's search attributes, built the same way as newAttributesList and shown
     * in recyclerAboutmeSearch.
     */
    List<NewAttributes> newAttributesListSearchSpanish = new ArrayList<>();
    /**
     * Raw search attributes, keyed by catalog identifier with values split into strings and ints.
     * Passed to SearchActivity and stored on me.
     */
    List<NewAttributes> newAttributesList_search = new ArrayList<>();

    private boolean haveVideo = false;
    /**
     * Set in setProfileType by comparing me's id with the stored user id. generateAttributes reads
     * it later, so setProfileType must run first.
     */
    private boolean isMyProfile;

    private List<Plan> planList = new ArrayList<>();
    /**
     * Story order: the video first when there is one, then the images in the order getImages
     * returns them.
     */
    private List<ProfileMedia> mediaList = new ArrayList<>();

    /**
     * Read from the "currentMode" extra, defaulting to 1011. setData shows toolbarTocToc for 1011
     * and hides it for 1012, before the knock state overrides either.
     */
    private int currentMode = 1011;

    /**
     * Set by the "come_fromChat" extra. goToChat then goes back instead of opening a new
     * ChatActivity.
     */
    private boolean comeFromChat = false;
    /**
     * Set once the success dialog of a sent TocToc is acknowledged. It makes onBackPressed return
     * RESULT_OK.
     */
    private boolean sentKnock = false;
    /**
     * Set when settings, edit or search returns RESULT_OK. Like sentKnock, it makes the back
     * action return RESULT_OK.
     */
    private boolean editProfile = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_profile);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Must run after setContentView and before configToolbar, because configToolbar and every
        // listener below use the bound views.
        ButterKnife.bind(this);

        context = this;


        // A caller that passes "requestCode" gets RESULT_OK as the default result. onBackPressed
        // still overwrites it when the user leaves.
        if (this.getIntent().hasExtra("requestCode")) {
            setResult(Activity.RESULT_OK);
        } else if (this.getIntent().hasExtra("come_fromChat")) {
            comeFromChat = true;
        }

        configToolbar();

        /*
        Cargamos el adaptador y hacemos snap.
         */
        CustomLayoutManager manager = new CustomLayoutManager(context);

        mediaAdapter = new PhotosAndVideoAdapter(context, mediaList);
        profileContainer.setLayoutManager(manager);
        profileContainer.setAdapter(mediaAdapter);
        profileContainer.setNestedScrollingEnabled(false);

        // Snaps the media container so one item rests per page. This lets scrollToPosition in the
        // story callbacks line up with currentMediaItem.
        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(profileContainer);

        // With a "user_id" extra another user's profile is loaded through getProfile. The mode
        // extra is read in the same branch.
        if (this.getIntent().hasExtra("user_id")) {
            this.profile_id = this.getIntent().getIntExtra("user_id", -1);

            if (currentMode != -1) {
                this.currentMode = this.getIntent().getIntExtra("currentMode", 1011);
            }

            getProfile();

        } else {
            // Without a user id the signed-in user is loaded, with the progress dialog that
            // getAttributes later dismisses.
            getMe(true);
            textToolbarTitle.setText(R.string.myProfile);
        }


        // Request code 1207. A RESULT_OK reply reloads me and marks the profile as edited.
        buttonSettings.setOnClickListener(v -> {

            Intent intent = new Intent(context, SettingsActivity.class);
            intent.putExtra("userData", me);
            startActivityForResult(intent, 1207);
        });

        // Acts only on the own profile. What it does depends on me.isAnnouncePlan().
        linearAnunciate.setOnClickListener(v -> {
            if (isMyProfile) {

                if (!me.isAnnouncePlan()) {
                    // Not yet announcing: the onboarding fragment runs first. When it finishes,
                    // its dialog is kept in currentDialog, me is refreshed without a progress
                    // dialog, and a confirmation is shown.
                    Basic_DialogFragment newFragment = Basic_DialogFragment.newInstance(0, new Basic_DialogFragment.OnBoardingFinished() {
                        @Override
                        public void onBoardingFinished(Dialog dialog) {
                            currentDialog = dialog;
                            getMe(false);
                            alertDIalog = Utils.genericDialog(context, getString(R.string.dialog_profile_anouncing), "Modo invitar", "Aceptar", "Aceptar", false, new Utils.OnClickSelection() {
                                @Override
                                public void selectedOption(int position) {
                                    alertDIalog.dismiss();
                                }
                            });
                        }
                    });
                    newFragment.show(getSupportFragmentManager(), "dialog");
                } else {
                    // Already announcing: a confirmation dialog. 1009 only closes it. 1010 posts
                    // the stop request under a progress dialog.
                    alertDIalog = Utils.genericDialog(context, "Si continuas ya no recibirás invitaciones.", "Modo invitar", "Continuar", "Cancelar", true, new Utils.OnClickSelection() {
                        @Override
                        public void selectedOption(int position) {

                            switch (position) {
                                case 1009:
                                    alertDIalog.dismiss();
                                    break;
                                case 1010:
                                    alertDIalog.dismiss();
                                    dialog = Utils.showProgressDialog(context, "Dejando de anunciarse...");
                                    // The reply code is not examined. After any reply both dialogs
                                    // close, me is reloaded with a progress dialog, and a notice
                                    // is shown whose button reloads me again.
                                    new DataWebService().postStopInvites(new DataStrategy.InteractDispatcherGeneric() {
                                        @Override
                                        public void response(int code, String response) {
                                            dialog.dismiss();
                                            alertDIalog.dismiss();
                                            getMe(true);
                                            alertDIalog = Utils.genericDialog(context, getString(R.string.dialog_profile_stop_announcing), "Modo invitar", "Aceptar", "Aceptar", false, new Utils.OnClickSelection() {
                                                @Override
                                                public void selectedOption(int position) {
                                                    getMe(true);
                                                    alertDIalog.dismiss();
                                                }
                                            });
                                        }
                                    });
                                    break;
                            }
                        }
                    });
                }
            }
        });

        // Opens EditProfileActivity with me and its raw attribute map. Request code 1015 is
        // handled in onActivityResult.
        toolbarEdit.setOnClickListener(v -> {

            Intent intent = new Intent(context, EditProfileActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("myData", me);
            intent.putExtras(bundle);
            intent.putExtra("myAttributes", me.getAttributes());
            intent.putExtra("isEdit", "true");
            startActivityForResult(intent, 1015);

        });

        // A null knock on me means no TocToc was sent yet. Any other value only shows the "already
        // sent" notice.
        buttonTocToc.setOnClickListener(v -> {


            if (me.getKnock() == null) {
                sendKnock();

            } else {
                String message = "Ya has hecho un TocToc a este usuario";
                Utils.genericDialog(ProfileActivity.this, message, null, "", ProfileActivity.this.getString(R.string.ok), false, okSelection -> {

                });
            }

        });

        buttonClose.setOnClickListener(v -> rejectUser());

        buttonChat.setOnClickListener(v -> goToChat());

        // Does nothing until me is loaded. The report dialog gets me's id as a string, and
        // toolbarReport below does the same.
        buttonReport.setOnClickListener(view -> {
            if (me != null) {
                ProfileDialogs.dialogReport(context, String.valueOf(me.getId()));
            }
        });

        // Passes newAttributesList_search, which is filled only after getAttributes has answered.
        // Request code 1016.
        this.buttonSearch.setOnClickListener(v -> {

            Intent intent = new Intent(this, SearchActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("myData", me);
            intent.putExtras(bundle);
            intent.putExtra("myAttributes", (Serializable) newAttributesList_search);
            startActivityForResult(intent, 1016);
        });

        this.toolbarReport.setOnClickListener(v -> {
            if (me != null) {
                ProfileDialogs.dialogReport(this, String.valueOf(me.getId()));
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Releases the story bar's resources before the activity is torn down.
        storiesProgressView.destroy();
        super.onDestroy();
    }

    /**
     * Opens the invite dialog. Only position 1010 with non-empty text creates an invite for me.
     * Only a 201 reply shows the sent notice; other replies show nothing.
     */
    private void sendInvitation() {
        ProfileDialogs.dialogInviteUser(context, new Utils.OnClickSelection_Invite() {
            @Override
            public void selectedOption(int position, String text) {
                if (position == 1010 && text.isEmpty() == false) {
                    new DataWebService().createInvite(me.getId(), text, (code, response) -> {
                        if (code == 201) {
                            Utils.genericDialog(context, "", context.getString(R.string.invite_profile_sended_dialog_body), "", context.getString(R.string.ok), false, okSelection -> {

                            });
                        }
                    });
                }
            }

        });
    }

    /**
     * Acts only when me has a chat id other than -1. Otherwise the tap is ignored.
     */
    private void goToChat() {

        if (me.getChat() != -1) {
            // When this screen was opened from a chat, going back returns to that chat instead of
            // stacking a second ChatActivity.
            if (comeFromChat == false) {
                Intent intent = new Intent(context, ChatActivity.class);
                intent.putExtra("chatSelected", String.valueOf(this.me.getChat()));

                // The chat header image is the first image file. With no images it falls back to
                // the video thumbnail, so a user with neither would hit getVideo() returning null.
                if (me.getImages().size() > 0) {
                    intent.putExtra("chatImage", me.getImages().get(0).getFile());
                } else {
                    intent.putExtra("chatImage", me.getVideo().getThumbnail());
                }

                intent.putExtra("chatName", this.me.getUsername());

                // The participant list holds two User objects with only ids set: the signed-in
                // user from preferences, then the profiled user.
                List<User> listUsers = new ArrayList<>();

                User user = new User();
                user.setId(this.appPreferences.getUserId());
                listUsers.add(user);
                user = new User();
                user.setId(this.me.getId());
                listUsers.add(user);

                intent.putExtra("listUsers", (Serializable) listUsers);

                intent.putExtra("come_fromProfile", true);

                startActivity(intent);
            } else {
                onBackPressed();
            }
        }
    }


    /**
     * Pauses the story bar while the confirmation is up. Only position 1010 sends the reject. A
     * 200 reply returns RESULT_OK and closes the screen.
     */
    private void rejectUser() {

        storiesProgressView.pause();

        Utils.genericDialog(context, context.getString(R.string.makeSureRejectUser), null, context.getString(R.string.reject), context.getString(R.string.cancelar), true, position -> {
            if (position == 1010) {
                new DataWebService().rejectUser(String.valueOf(me.getId()), (code, message) -> {
                    if (code == 200) {
                        Intent intent = new Intent();
                        setResult(Activity.RESULT_OK, intent);

                        finish();
                    }
                    storiesProgressView.resume();
                });
            }
            storiesProgressView.resume();
        });
    }

    /**
     * Asks to see me's profile. A 200 reply marks the view as "pending" locally. A 400 with the
     * exact text "No te quedan Vistas" offers the view plans, and any other failure shows the
     * server message.
     */
    private void sendView() {
        Dialog dialog = Utils.showProgressDialog(context, "Solicitando Vista...");

        Utils.genericDialog(context, context.getString(R.string.visit_profile_dialog_body), context.getString(R.string.visit_profile_dialog_title), context.getString(R.string.send), context.getString(R.string.cancelar), true, selection -> {
            if (selection == 1010) {
                new DataWebService().sendView(String.valueOf(me.getId()), (code, message) -> {

                    if (code == 200) {
                        me.setView("pending");
                        Utils.genericDialog(context, "", context.getString(R.string.visit_profile_sended_dialog_body), "", context.getString(R.string.ok), false, okSelection -> {

                        });
                    } else if (code == 400) {
                        // The match is on the exact server message text, so a reworded message
                        // falls into the generic branch.
                        if (message.equals("No te quedan Vistas")) {
                            HomeDialogs.dialogErrorPlan(context, context.getString(R.string.limit_views), context.getString(R.string.limit_views_part2),  ContextCompat.getDrawable(context, R.drawable.gradient_pink_button_radius_bottom),planSelection -> getViewPlans());
                        } else {
                            Utils.genericDialog(context, "", message, "", context.getString(R.string.ok), false, okSelection -> {

                            });
                        }
                    } else {
                        Utils.genericDialog(context, "", message, "", context.getString(R.string.ok), false, okSelection -> {

                        });
                    }
                    dialog.dismiss();

                });
            }
            dialog.dismiss();
        });

    }

    /*
    Obtenemos la información del perfil.
     */
    private void getProfile() {
        // Loads the user given by profile_id. The dialog is local, so it does not touch the shared
        // dialog field.
        Dialog dialog = Utils.showProgressDialog(context, "Cargando perfil...");
        new DataWebService().getUser(String.valueOf(profile_id), (code, response) -> {

            // On failure the dialog closes, a toast is shown and the activity finishes; on success
            // setData fills the screen before this dialog closes.
            if (code == 200) {
                me = (User) response;
                setData();
                dialog.dismiss();
            } else {
                // mostrar error
                dialog.dismiss();
                Toast.makeText(context, "Ha ocurrido un error", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    /*
    Método que configura y muestra la toolbar.
     */
    private void configToolbar() {
        // The system title is hidden because textToolbarTitle shows the title. The back arrow is
        // replaced by ic_arrow_back tinted with colorText.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        Drawable customArrow = getResources().getDrawable(R.drawable.ic_arrow_back);
        // SRC_ATOP keeps the drawable's shape and paints the color over its opaque pixels.
        customArrow.setColorFilter(getResources().getColor(R.color.colorText), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(customArrow);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Routes the toolbar arrow through onBackPressed, so it returns the same result as the
        // system back key.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK tells the caller that something changed here (a TocToc acknowledged or a child
        // screen saved). Otherwise the result is RESULT_CANCELED. The flags are cleared before
        // finishing.
        if (sentKnock || editProfile) {
            sentKnock = false;
            editProfile = false;
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    /*
    Método que configura la activity con todas aquellas cosas que debe contener
    dependiendo de si el perfil es nuestro o no.
     */
    private void setProfileType() {

        // Compares ids as strings. setData compares the same two ids as ints, and both give the
        // same answer.
        String profileId = String.valueOf(me.getId());
        String userId = String.valueOf(this.appPreferences.getUserId());


        if (profileId.equals(userId)) {
            this.isMyProfile = true;
        } else {
            this.isMyProfile = false;
        }

        // Own profile: editing, announcing and the own details are shown. Chat, close, TocToc,
        // report, distance and match are hidden, overriding what setData set for toolbarChat and
        // toolbarTocToc.
        if (isMyProfile) {
            linearAnunciate.setVisibility(View.VISIBLE);
            toolbarEdit.setVisibility(View.VISIBLE);
            toolbarChat.setVisibility(View.GONE);
            toolbarClose.setVisibility(View.GONE);
            toolbarTocToc.setVisibility(View.GONE);
            linearBottomTocToc.setVisibility(View.GONE);
            linearMyprofileOptions.setVisibility(View.VISIBLE);
            this.imagePrivate.setVisibility(View.GONE);
            this.relativePrivate.setVisibility(View.GONE);
            this.recyclerAboutme.setVisibility(View.VISIBLE);
            this.recyclerAboutmeSearch.setVisibility(View.GONE);
            this.linearDetailSearch.setVisibility(View.GONE);
            this.buttonReport.setVisibility(View.GONE);
            textDistance.setVisibility(View.GONE);
            textMatchPercentage.setVisibility(View.GONE);
            linearDetail.setVisibility(View.VISIBLE);

        } else {
            // Other profile: report, close, match and the bottom TocToc bar are shown, and the
            // detail sections are hidden. toolbarTocToc and toolbarChat keep the values setData
            // gave them from the knock state.
            toolbarReport.setVisibility(View.VISIBLE);
            textMatchPercentage.setVisibility(View.VISIBLE);
            toolbarEdit.setVisibility(View.GONE);
            toolbarClose.setVisibility(View.VISIBLE);
            linearBottomTocToc.setVisibility(View.VISIBLE);
            linearAnunciate.setVisibility(View.GONE);
            linearMyprofileOptions.setVisibility(View.GONE);
            this.imagePrivate.setVisibility(View.GONE);
            this.relativePrivate.setVisibility(View.GONE);
            this.recyclerAboutmeSearch.setVisibility(View.GONE);
            this.linearDetailSearch.setVisibility(View.GONE);
            this.recyclerAboutme.setVisibility(View.GONE);
            this.linearDetail.setVisibility(View.GONE);
            this.buttonReport.setVisibility(View.VISIBLE);
            this.linearLogo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads the signed-in user. On success it stores the invite plan flag and calls setData, and
     * the progress dialog stays open until getAttributes closes it. On failure it closes the
     * dialog only if this call opened it.
     */
    private void getMe(boolean showDialog) {

        if (showDialog) {
            dialog = Utils.showProgressDialog(context, "Cargando perfil...");
        }

        new DataWebService().getMe((code, response) -> {
            if (code == 200) {
                me = (User) response;
                appPreferences.setInvitePlan(me.isInvite_plan());
                setData();
            } else {
                if (showDialog) {
                    dialog.dismiss();
                }
            }
        });
    }

    /*
    Método que organiza la activity.
     */
    private void setData() {

        /*
        Obtener las notificaciones.
         */
        getNotificationsSettings();

        // Any value other than 1011 or 1012 leaves toolbarTocToc as it was.
        if (this.currentMode == 1011) {
            this.toolbarTocToc.setVisibility(View.VISIBLE);
        } else if (this.currentMode == 1012) {
            this.toolbarTocToc.setVisibility(View.GONE);
        }

        // Runs only for another user. Knock "pending" hides both chat and TocToc. Any other
        // non-null knock shows chat. No knock shows TocToc.
        if (this.appPreferences.getUserId() != this.me.getId()) {
            if (me.getKnock() != null) {
                if (me.getKnock().equals("pending")) {
                    this.toolbarChat.setVisibility(View.GONE);
                    this.toolbarTocToc.setVisibility(View.GONE);
                } else {
                    this.toolbarChat.setVisibility(View.VISIBLE);
                    this.toolbarTocToc.setVisibility(View.GONE);
                }
            } else {
                this.toolbarChat.setVisibility(View.GONE);
                this.toolbarTocToc.setVisibility(View.VISIBLE);
            }

            // A non-null view that is not "accepted" leaves haveView unchanged.
            if (me.isView() != null) {
                if (me.isView().equals("accepted")) {
                    haveView = true;
                }
            } else {
                haveView = false;
            }

            textToolbarTitle.setText(me.getUsername());
        }

        // Must come after the knock block, since for the own profile it hides toolbarChat and
        // toolbarTocToc again. It also sets isMyProfile, which generateAttributes reads.
        setProfileType();

        // Seteo el nombre
        String[] dateBirth;
        if (me.getBirth_date() != null) {
            // The first dash-separated field is parsed as the year, and the age is the current
            // calendar year minus it, so month and day are not considered.
            dateBirth = me.getBirth_date().split("-");
            int currentYear = Calendar.getInstance().get(Calendar.YEAR);
            int age = currentYear - Integer.parseInt(dateBirth[0]);
            textUsername.setText(me.getUsername() + ", " + String.valueOf(age));
        } else {
            textUsername.setText(me.getUsername());
        }


        if (me.getDescription() != null && !me.getDescription().trim().isEmpty()) {
            textAboutme.setText(me.getDescription());
        }

        // Utils formats the distance, and the text puts it on a line before "de distancia".
        textDistance.setText("A " + Utils.getFormattedDistance(me.getDistance()) + " \nde distancia");

        /*
        Setear los gustos acordes.
         */
        this.textMatchPercentage.setText(me.getSports());


        // The list is refilled in place because mediaAdapter holds this same list.
        mediaList.clear();
        mediaList.addAll(getMediaData());

        if (mediaAdapter != null) {
            mediaAdapter.notifyDataSetChanged();
            circleIndicator.forceUpdateItemCount();
        }

        // Rebuilds the story bar for the new media count and resets the current index to 0.
        initStoriesProgressView();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);


        // Adapters are created before getAttributes answers, so they first show whatever the lists
        // hold. They are told to refresh once the lists are rebuilt.
        profileInfoAdapter = new ProfileInfoAdapter(context, newAttributesList);
        profileInfoSearchAdapter = new ProfileInfoAdapter(context, newAttributesListSearchSpanish);

        recyclerAboutme.setLayoutManager(linearLayoutManager);
        recyclerAboutme.setAdapter(profileInfoAdapter);

        recyclerAboutmeSearch.setLayoutManager(new LinearLayoutManager(context));
        recyclerAboutmeSearch.setAdapter(profileInfoSearchAdapter);

        // Asynchronous. The attribute rows and the progress dialog wait for its reply.
        getAttributes();

        if (isMyProfile) {
            if (me.isAnnouncePlan()) {
                text_announce.setText(R.string.announce_your_profile_already);
            } else {
                text_announce.setText((R.string.announce_your_profile));
            }
        }
    }

    /**
     * Rebuilds the story bar from mediaList and sets the index back to 0. A profile with neither
     * video nor images gets an empty bar.
     */
    private void initStoriesProgressView() {
        currentMediaItem = 0;
        int storiesNumber =  mediaList.size();
        // With a leading video the bar gets one duration per item and is not started here. Without
        // a video every item lasts 5000 ms and the bar starts at once.
        if(!mediaList.isEmpty() && mediaList.get(0).isVideo()) {
            long[] durations = new long[storiesNumber];
            for (int i = 0; i < storiesNumber; i++) {
                if(i == 0) {
                    // The video duration is truncated to whole seconds before scaling: 12.7
                    // becomes 12, so 12000 ms. The images that follow get 5000 ms each.
                    durations[i] =  new Float(mediaList.get(0).getMedia().getDuration()).longValue() * 1000;
                } else {
                    durations[i] = 5000;
                }
            }
            storiesProgressView.setStoriesCountWithDurations(durations);
        } else {
            storiesProgressView.setStoriesCount(storiesNumber);
            storiesProgressView.setStoryDuration(5000L);
            storiesProgressView.startStories();
        }
        // The callbacks keep currentMediaItem and the pager's position together. onNext goes from
        // 0 to 1 and scrolls to page 1.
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
                // At the end of the last story the list, adapter and bar are rebuilt, so playback
                // starts again from item 0.
                restartStoriesProgressView();
            }
        });
    }

    /**
     * Unlike setData, this swaps in a fresh layout manager and adapter before re-initialising the
     * bar, so the pager starts over at its first page.
     */
    private void restartStoriesProgressView() {
        mediaList.clear();
        mediaList.addAll(getMediaData());
        CustomLayoutManager manager = new CustomLayoutManager(context);
        this.mediaAdapter = new PhotosAndVideoAdapter(context, mediaList);
        profileContainer.setLayoutManager(manager);
        profileContainer.setAdapter(this.mediaAdapter);
        profileContainer.setNestedScrollingEnabled(false);

        initStoriesProgressView();
    }

    public void startStoriesProgressView() {
        storiesProgressView.startStories();
    }

    private void getNotificationsSettings() {
        // Only the own profile's flags are copied into preferences: knocks, chats, invites and
        // views.
        if (me.getId() == this.appPreferences.getUserId()) {
            appPreferences.setNotificationKnocks(me.isNotifications_knocks());
            appPreferences.setNotificationChats(me.isNotifications_chats());
            appPreferences.setNotificationInvites(me.isNotifications_invites());
            appPreferences.setNotificationViews(me.isNotifications_views());
        }
    }

    /**
     * Fetches the attribute catalog and rebuilds the three attribute lists from it and from me's
     * maps. It then refreshes both adapters and closes the shared progress dialog.
     */
    private void getAttributes() {
        new DataWebService().attributes((code, response) -> {

            // Only a 200 answer is the attribute catalog; otherwise the rows stay as they were.
            if (code != 200) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                return;
            }
            List<Attributes> attributes = (ArrayList<Attributes>) response;

            // Ids are replaced by each item's position in the catalog, so sorting rows by id puts
            // them in catalog order. For a catalog of three, ids become 0, 1 and 2.
            for (int i = 0; i < attributes.size(); i++) {
                attributes.get(i).setId(i);
            }

            // Cleared first because setData can run several times, and each run would otherwise
            // add a second copy of every row.
            newAttributesList.clear();
            newAttributesList_search.clear();
            newAttributesListSearchSpanish.clear();

            generateAttributes(attributes);

            generateAttributesSearchSpanish(attributes);

            generateSearchAttributes(attributes);

            // The adapters were built over these same list objects in setData, so notifying them
            // shows the rebuilt rows.
            profileInfoAdapter.notifyDataSetChanged();
            profileInfoSearchAdapter.notifyDataSetChanged();

            if (dialog != null) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Builds the raw search list, keeping only keys that exist in the catalog. Each key stays the
     * catalog identifier. String values go to arrayV, and numbers, which arrive as Double, go to
     * selectedRange as ints: [18.0, 30.0] becomes [18, 30].
     */
    private void generateSearchAttributes(List<Attributes> attributes) {
        if (me.getSearch_attributes() != null) {
            for (String key : me.getSearch_attributes().keySet()) {

                for (int i = 0; i < attributes.size(); i++) {
                    if (attributes.get(i).getIdentifier().equals(key)) {

                        NewAttributes newAttributes = new NewAttributes();
                        List<String> valuesString = new ArrayList<>();
                        List<Integer> valuesInt = new ArrayList<>();

                        newAttributes.setKey(key);


                        // Each search value is expected to be a list. Elements that are neither
                        // String nor Double are dropped.
                        List<Object> values = (List<Object>) me.getSearch_attributes().get(key);

                        for (Object value : values) {
                            if (value instanceof String) {
                                valuesString.add((String) value);
                            }
                            if (value instanceof Double) {
                                int num = (int) (double) value;
                                valuesInt.add(num);
                            }
                        }

                        newAttributes.setArrayV(valuesString);
                        newAttributes.setSelectedRange(valuesInt);

                        this.newAttributesList_search.add(newAttributes);

                        // Gives me the same list object each time a key matches, so me ends up
                        // holding the complete list.
                        me.setSearch_attributes_local(this.newAttributesList_search);
                    }
                }
            }
        }
    }

    /**
     * Turns me's attribute map into display rows. Each map key is matched to a catalog entry by
     * identifier, and the row gets the entry's name and position id. A missing or empty map hides
     * the detail section for the own profile or when haveView is set.
     */
    private void generateAttributes(List<Attributes> attributes) {
        if (me.getAttributes() != null) {
            if (me.getAttributes().size() > 0) {

                if (isMyProfile) {
                    linearDetail.setVisibility(View.VISIBLE);
                }

                // The keys come out in the map's order. The sort after the loop restores catalog
                // order.
                for (String key : me.getAttributes().keySet()) {

                    for (int i = 0; i < attributes.size(); i++) {
                        if (attributes.get(i).getIdentifier().equals(key)) {

                            NewAttributes newAttribute = new NewAttributes();

                            Log.e("KEY", "getUsers: " + key);

                            newAttribute.setKey(attributes.get(i).getName());

                            newAttribute.setId(attributes.get(i).getId());

                            Object value = me.getAttributes().get(key);

                            List<String> values = null;
                            int num = -1;

                            // A list value is taken as option identifiers. Anything else is taken
                            // to be a numeric Double and truncated to int: 175.0 becomes 175.
                            if (value instanceof ArrayList) {
                                values = (ArrayList<String>) value;
                            } else {
                                num = (int) (double) value;
                            }

                            // Selection values are mapped to option texts. Options are walked in
                            // catalog order, so for options a and b with values [b, a] the row
                            // reads the text of a, then the text of b.
                            if (attributes.get(i).getType().equals("selection")) {

                                List<String> options = new ArrayList<>();

                                /*
                                Guardamos la configuración del attributo numero i.
                                 */
                                for (int optionIndex = 0; optionIndex < attributes.get(i).getOptions().size(); optionIndex++) {
                                    Attributes_Options option = attributes.get(i).getOptions().get(optionIndex);

                                    for (int v = 0; v < values.size(); v++) {
                                        if (option.getIdentifier().equals(values.get(v))) {
                                            options.add(option.getText());
                                        }
                                    }
                                }

                                newAttribute.setArrayV(options);

                            } else {
                                // Non-selection attributes show the number with the catalog
                                // entry's notes.
                                newAttribute.setIntV(num);
                                newAttribute.setNotes(attributes.get(i).getNotes());
                            }

                            this.newAttributesList.add(newAttribute);
                        }
                    }
                }

                // Orders rows by the catalog position assigned in getAttributes.
                Collections.sort(newAttributesList, (o1, o2) -> Integer.compare(o1.getId(), o2.getId()));

            } else {
                if (haveView || isMyProfile ) {
                    linearDetail.setVisibility(View.GONE);
                }
            }

        } else {
            if (haveView || isMyProfile) {
                linearDetail.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same mapping as generateAttributes, but over search_attributes, filling the list shown by
     * the search adapter; a missing or empty map hides the search detail section under the same
     * conditions.
     */
    private void generateAttributesSearchSpanish(List<Attributes> attributes) {
        if (me.getSearch_attributes() != null) {
            if (me.getSearch_attributes().size() > 0) {

                for (String key : me.getSearch_attributes().keySet()) {

                    for (int i = 0; i < attributes.size(); i++) {
                        if (attributes.get(i).getIdentifier().equals(key)) {

                            NewAttributes newAttribute = new NewAttributes();

                            Log.e("KEY", "getUsers: " + key);

                            newAttribute.setKey(attributes.get(i).getName());

                            newAttribute.setId(attributes.get(i).getId());

                            Object value = me.getSearch_attributes().get(key);

                            List<String> values = null;
                            int num = -1;

                            // Same value handling as generateAttributes: a list is option
                            // identifiers, any other value is truncated from Double to int.
                            if (value instanceof ArrayList) {
                                values = (ArrayList<String>) value;
                            } else {
                                num = (int) (double) value;
                            }

                            if (attributes.get(i).getType().equals("selection")) {

                                List<String> options = new ArrayList<>();

                                /*
                                Guardamos la configuración del attributo numero i.
                                 */
                                for (int optionIndex = 0; optionIndex < attributes.get(i).getOptions().size(); optionIndex++) {
                                    Attributes_Options option = attributes.get(i).getOptions().get(optionIndex);

                                    for (int v = 0; v < values.size(); v++) {
                                        if (option.getIdentifier().equals(values.get(v))) {
                                            options.add(option.getText());
                                        }
                                    }
                                }

                                newAttribute.setArrayV(options);

                            } else {
                                newAttribute.setIntV(num);
                                newAttribute.setNotes(attributes.get(i).getNotes());
                            }

                            this.newAttributesListSearchSpanish.add(newAttribute);
                        }
                    }
                }

                // Catalog order again, through the ids assigned in getAttributes.
                Collections.sort(this.newAttributesListSearchSpanish, (o1, o2) -> Integer.compare(o1.getId(), o2.getId()));

            } else {
                if (haveView || isMyProfile) {
                    linearDetailSearch.setVisibility(View.GONE);
                }
            }

        } else {
            if (haveView || isMyProfile) {
                linearDetailSearch.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the story items from me: the video first when present (which also sets haveVideo),
     * then one item per image. A video and three images give four items with the video at index 0.
     */
    private List<ProfileMedia> getMediaData() {

        List<ProfileMedia> profileMediaList = new ArrayList<>();
        ProfileMedia profileMedia = new ProfileMedia();

        if (me.getVideo() != null) {
            profileMedia.setMedia(me.getVideo());
            profileMedia.setVideo(true);
            profileMediaList.add(profileMedia);
            haveVideo = true;
        }

        for (Media image : me.getImages()) {
            profileMedia = new ProfileMedia();
            profileMedia.setMedia(image);
            profileMedia.setVideo(false);
            profileMediaList.add(profileMedia);
        }

        return profileMediaList;
    }

    /**
     * Opens the plan picker and keeps it in currentDialog for onActivityResult to close. The
     * chosen type sets the stored pay type: 0 and 2 give "invites", 1 "knocks", 3 "views". Any
     * other type leaves the preference unchanged.
     */
    private void getViewPlans() {
        currentDialog = HomeDialogs.dialog_buy_visitPlan_innap(context, context.getString(R.string.dialog_buy_more_visits), ContextCompat.getDrawable(context, R.drawable.chica_modal), ContextCompat.getDrawable(context, R.drawable.modal_header_pink), 3, (position, type) -> {
            switch (type) {
                case 0:
                    new AppPreferences().setTypePaySelected("invites");
                    break;
                case 1:
                    new AppPreferences().setTypePaySelected("knocks");
                    break;
                case 2:
                    new AppPreferences().setTypePaySelected("invites");
                    break;
                case 3:
                    new AppPreferences().setTypePaySelected("views");
                    break;
            }

            // The SKU comes from the chosen position and type, and starting the purchase leads to
            // onActivityResult with request 10001.
            String sku_selected = Local_Sku_helper.getSku(position, type);

            StartPayment.setupPurchase(context, sku_selected);
        });
    }

    /*
    Método que envia la petición si el usuario tiene TocToc.
     */
    private void sendKnock() {

        // The progress dialog is dismissed after every reply, once the matching dialog has been
        // opened.
        Dialog dialog = Utils.showProgressDialog(context, "Enviando Toc Toc...");

        new DataWebService().sendKnock(String.valueOf(me.getId()), (code, message) -> {

            if (code == 200) {
                Utils.genericDialog(ProfileActivity.this, context.getString(R.string.toc_toc_dialog_body), context.getString(R.string.toc_toc_dialog_title), "", context.getString(R.string.ok), false, okSelection -> {
                    // Marked as sent only when OK is tapped on the success dialog; sentKnock
                    // then makes back return RESULT_OK.
                    sentKnock = true;
                    me.setKnock("pending");
                });
            } else if (code == 400) {
                // This exact text means a TocToc was already sent. Any other 400 is treated as
                // having no TocTocs left and offers the TocToc plans.
                if (message.equals("Ya has hecho un TocToc a este usuario")) {
                    Utils.genericDialog(ProfileActivity.this, message, null, "", ProfileActivity.this.getString(R.string.ok), false, okSelection -> {

                    });
                } else {
                    HomeDialogs.dialogErrorPlan(ProfileActivity.this, context.getString(R.string.limit_tocs), context.getString(R.string.limit_tocs_part2), ContextCompat.getDrawable(context, R.drawable.gradient_purple_button_radius_bottom), planSelection -> {
                        getKnockPlans();
                    });
                }
            } else {
                Utils.genericDialog(ProfileActivity.this, message, null, "", ProfileActivity.this.getString(R.string.ok), false, okSelection -> {

                });
            }
            dialog.dismiss();
        });
    }

    /**
     * Same flow as getViewPlans, with the TocToc texts and images and 1 instead of 3 as the fifth
     * argument.
     */
    private void getKnockPlans() {
        currentDialog = HomeDialogs.dialog_buy_visitPlan_innap(context, context.getString(R.string.dialog_buy_more_knocks), ContextCompat.getDrawable(context, R.drawable.ilus_anunciante_a_2), ContextCompat.getDrawable(context, R.drawable.modal_header_purple), 1, (position, type) -> {
            switch (type) {
                case 0:
                    new AppPreferences().setTypePaySelected("invites");
                    break;
                case 1:
                    new AppPreferences().setTypePaySelected("knocks");
                    break;
                case 2:
                    new AppPreferences().setTypePaySelected("invites");
                    break;
                case 3:
                    new AppPreferences().setTypePaySelected("views");
                    break;
            }

            String sku_selected = Local_Sku_helper.getSku(position, type);

            StartPayment.setupPurchase(context, sku_selected);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Runs for every returning request before the switch, rebuilding the story bar from me, so
        // me must already be loaded.
        restartStoriesProgressView();

        // Requests 1015, 1207 and 1016 reload me with a progress dialog and mark the profile as
        // edited when they return RESULT_OK.
        switch (requestCode) {
            case 1015:
                if (resultCode == RESULT_OK) {
                    getMe(true);
                    editProfile = true;
                }
                break;
            case 1207:
                if (resultCode == RESULT_OK) {
                    getMe(true);
                    editProfile = true;
                }
                break;
            case 1016:
                if (resultCode == RESULT_OK) {
                    getMe(true);
                    editProfile = true;
                }
                // continues into the purchase handling below
            case 10001:
                if (resultCode == RESULT_OK) {
                    Log.e("RESULT_CODE", "onActivityResult: " + resultCode);

                    // Only a reply with purchase data is sent on, with its signature, to the
                    // server.
                    if (data != null && data.hasExtra("INAPP_PURCHASE_DATA")) {
                        String selectedSku = null;

                        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
                        String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

                        Log.e("RESPONSE", "onActivityResult: " + "\n" + purchaseData + "\n" + "\n" + dataSignature);


                        // Closes the plan picker that started the purchase.
                        if (currentDialog != null) {
                            currentDialog.dismiss();
                        }

                        try {

                            // The purchase data is JSON, and its productId is the SKU passed to
                            // setupPurchase.
                            JSONObject jsonObject = new JSONObject(purchaseData);

                            selectedSku = jsonObject.getString("productId");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        StartPayment.setupPurchase(context, selectedSku);

                        // The stored payment type goes with the purchase. Once the server answers,
                        // whatever the code, the selected pay type is cleared.
                        new DataWebService().postMakeBuy(appPreferences.getPaymentType(), purchaseData, dataSignature, (requestCode1, response) -> {
                            appPreferences.setTypePaySelected(null);
                        });
                    }
                }
                break;
        }
    }
}
