/*
 * Shows one full-screen card per user in a RecyclerView, inflating the same layout for every row.
 * A user with a username gets a profile card: an optional video followed by the user's images in a
 * nested, snap-paged Container with an indicator, plus name and age, sports, distance and action
 * buttons. A user without a username is a placeholder, drawn either as a buy-plan panel or as a
 * no-users advice panel. The mode, 1011 or 1012, picks the knock or the invitation button and
 * decides whether opening a profile needs a plan. Rejects, knocks and invites go through
 * DataWebService callbacks that show dialogs, update the user and ask the hosting MainActivity to
 * move to the next profile. Each ViewHolder is also a Toro player, so the outer container starts,
 * pauses and restores media inside it.
 */
package es.solnobex.friloves.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kingfisher.easyviewindicator.RecyclerViewIndicator;

import es.solnobex.friloves.R;
import es.solnobex.friloves.SearchActivity;
import es.solnobex.friloves.UI.home.HomeDialogs;
import es.solnobex.friloves.UI.home.MainActivity;
import es.solnobex.friloves.UI.home.PhotosAndVideoAdapter;
import es.solnobex.friloves.UI.profile.ProfileActivity;
import es.solnobex.friloves.UI.profile.ProfileDialogs;
import es.solnobex.friloves.api.DataWebService;
import es.solnobex.friloves.entities.ExtraPlaybackInfo;
import es.solnobex.friloves.entities.Media;
import es.solnobex.friloves.entities.Plan;
import es.solnobex.friloves.entities.ProfileMedia;
import es.solnobex.friloves.entities.User;
import es.solnobex.friloves.utils.AppPreferences;
import es.solnobex.friloves.utils.CustomLayoutManager;
import es.solnobex.friloves.utils.Local_Sku_helper;
import es.solnobex.friloves.utils.StartPayment;
import es.solnobex.friloves.utils.Utils;

import im.ene.toro.PlayerSelector;
import im.ene.toro.ToroPlayer;
import im.ene.toro.ToroUtil;
import im.ene.toro.media.PlaybackInfo;
import im.ene.toro.widget.Container;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HomeProfilesAdapter extends RecyclerView.Adapter<HomeProfilesAdapter.ViewHolder> {

    /**
     * Rebuilt by setMediaData on every profile bind and shared by all holders; the stories
     * progress view and the media adapter each get the list built for the row being bound.
     */
    private ArrayList<ProfileMedia> profileMediaList;
    /**
     * Entries whose username is null are placeholders and are drawn as advice or buy-plan panels
     * instead of profiles.
     */
    private List<User> users;
    /**
     * Cast to MainActivity and to Activity in several paths, so the adapter only works when
     * created from a MainActivity.
     */
    Context context;
    /**
     * Only 1011 and 1012 match a case; any other value leaves a recycled holder's buttons and
     * gradients as they were and makes profile clicks do nothing.
     */
    private int mCurrentMode;
    /**
     * Reloaded from AppPreferences at the start of every bind, so the constructor value lasts only
     * until the first row is bound.
     */
    private boolean havePlan;
    OnNextProfileClicked onNextProfileClicked;
    /**
     * Holds the knock-purchase dialog so it can be handed to the listener once a purchase starts.
     */
    private Dialog currentDialog;
    private List<Plan> planList = new ArrayList<>();

    public HomeProfilesAdapter(List<User> list, Context context, int mCurrentMode, boolean havePlan, OnNextProfileClicked onNextProfileClicked) {
        this.users = list;
        this.context = context;
        this.mCurrentMode = mCurrentMode;
        this.havePlan = havePlan;
        this.onNextProfileClicked = onNextProfileClicked;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.fragment_home, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Read on each bind so the invitation button and profile opening reflect a plan bought
        // since the adapter was created.
        havePlan = new AppPreferences().getInvitePlan();
        // A username marks a real profile; without one the row is a placeholder.
        if (users.get(position).getUsername() != null) {
            // All three panels are reset because a recycled holder may still show the advice or
            // buy-plan panel from a placeholder row.
            holder.constraintLayout.setVisibility(View.VISIBLE);
            holder.scrollAdvice.setVisibility(View.GONE);
            holder.scrollBuyPlan.setVisibility(View.GONE);
            switch (mCurrentMode) {
                case 1011:
                    holder.buttonInvitation.setVisibility(View.GONE);
                    holder.imageTocToc.setVisibility(View.VISIBLE);
                    holder.gradientUser.setBackground(ContextCompat.getDrawable(context, R.drawable.gradient_black));
                    holder.gradientUserTop.setBackground(ContextCompat.getDrawable(context, R.drawable.gradient_black_top));
                    break;
                case 1012:
                    holder.buttonInvitation.setVisibility(View.VISIBLE);
                    holder.imageTocToc.setVisibility(View.GONE);
                    holder.gradientUser.setBackground(ContextCompat.getDrawable(context, R.drawable.gradient_pink));
                    holder.gradientUserTop.setBackground(ContextCompat.getDrawable(context, R.drawable.gradient_pink_top));
                    break;
            }

            // Must run before the block below, which reads profileMediaList for this row.
            setMediaData(position);

            RecyclerView.LayoutManager verticalLayoutManager = new CustomLayoutManager(context);
            if (holder.containerTestItem != null) {
                ((MainActivity) context).initStoriesProgressView(profileMediaList.size(), holder, profileMediaList);
                holder.containerTestItem.setLayoutManager(verticalLayoutManager);
                // Tapping a media item opens the profile, the same as tapping the card.
                PhotosAndVideoAdapter photosAndVideoAdapter = new PhotosAndVideoAdapter(context, profileMediaList, users.get(position).getId(), mCurrentMode, view -> onClickProfileIntent(holder, position));
                holder.containerTestItem.setAdapter(photosAndVideoAdapter);
                holder.circleIndicator.setRecyclerView(holder.containerTestItem);
            }

            SnapHelper snapHelperVertical = new PagerSnapHelper();
            // Clearing the fling listener first is required: attachToRecyclerView throws if a
            // listener is already set, which happens on a recycled holder that had a snap helper
            // attached.
            holder.containerTestItem.setOnFlingListener(null);
            snapHelperVertical.attachToRecyclerView(holder.containerTestItem);

            // These listeners capture position at bind time; notifyItemChanged rebinds the row,
            // which replaces them.
            holder.relativeHome.setOnClickListener(v -> {
                onClickProfileIntent(holder, position);
            });

            holder.imageReject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rejectUser(position);
                }
            });

            holder.imageTocToc.setOnClickListener(view -> {
                // A null knock means none has been sent; sendKnock sets it to pending after a
                // successful or already-sent reply.
                if (users.get(position).getKnock() == null)
                    sendKnock(position);
                else {
                    Utils.genericDialog(context, "Ya has hecho un TocToc a este usuario", null, "", context.getString(R.string.ok), false, which -> {
                    });
                }
            });

            // Unlike the other buttons, report reads the holder's adapter position at click time
            // and passes true as the report flag.
            holder.imageReport.setOnClickListener(v -> onNextProfileClicked.onNextProfile(holder.getAdapterPosition(), true));

            holder.buttonInvitation.setOnClickListener(v -> {
                // Reads the field when clicked, so it sees the value loaded by the most recent
                // bind of any row.
                if (havePlan) {
                    showDIalogInviteUser(position);
                } else
                    onNextProfileClicked.startPaymentPlan();
            });

            if (users.get(position).getBirth_date() != null) {
                // The birth date is expected as year-month-day, for example "1990-07-20" becomes
                // getAge(1990, 7, 20); a part that is not a number throws NumberFormatException
                // here.
                String[] date = users.get(position).getBirth_date().split("-");
                String age = getAge(Integer.parseInt(date[0]), Integer.parseInt(date[1]), Integer.parseInt(date[2]));

                holder.textUsername.setText(users.get(position).getUsername() + ", " + age);
            } else
                holder.textUsername.setText(users.get(position).getUsername());
            holder.textMatchPercentage.setText(users.get(position).getSports());

            // The line break puts the distance and the words after it on two lines.
            holder.textDistance.setText("A " + Utils.getFormattedDistance(users.get(position).getDistance()) + " \nde distancia");
        } else {
            // Only the tenth slot of a list of exactly ten, in mode 1012 and without a plan,
            // becomes the buy-plan panel; for example, index 9 of ten users with a null username.
            if (mCurrentMode == 1012 && !havePlan && users.size() == 10 && holder.getAdapterPosition() == 9) {
                holder.constraintLayout.setVisibility(View.GONE);
                holder.scrollAdvice.setVisibility(View.GONE);
                holder.scrollBuyPlan.setVisibility(View.VISIBLE);

                holder.imageAdviceBuy.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.buttonGetPlan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onNextProfileClicked.startPaymentPlanWithoutDialog();
                    }
                });
            } else {
                // Every other placeholder shows the no-users advice, whose button leads to the
                // search settings.
                showDefault(holder, context.getString(R.string.no_users_settings), context.getString(R.string.no_users_settings_advice), R.drawable.chica_oops_1, ImageView.ScaleType.CENTER_CROP);
            }
        }
    }


    /**
     * Age is the difference in years, minus one if today's month and day come before the birth
     * month and day.
     */
    private String getAge(int year, int month, int day) {

        Calendar dob = Calendar.getInstance();
        Calendar today = Calendar.getInstance();

        // Calendar months are zero-based, the birth date month is not
        dob.set(year, month - 1, day);


        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);

        // Example: birth on 20 July and today on 30 May, with a year difference of 30, gives 29.
        if (today.get(Calendar.MONTH) < dob.get(Calendar.MONTH) || (today.get(Calendar.MONTH) == dob.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < dob.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }

        // Returned as text because it is only appended to the displayed name.
        return String.valueOf(age);
    }

    /**
     * The invite is sent only for option 1010 with a non-empty text. Only a 201 response shows a
     * confirmation, and any other status is silent.
     */
    private void showDIalogInviteUser(int position) {
        ProfileDialogs.dialogInviteUser(context, (option, text) -> {
            if (option == 1010 && !text.isEmpty()) {
                // Sends the chosen user's id together with the typed invitation text.
                new DataWebService().createInvite(users.get(position).getId(), text, (statusCode, msg) -> {
                    if (statusCode == 201)
                        Utils.genericDialog(context, "",
                                context.getString(R.string.invite_profile_sended_dialog_body),
                                "", context.getString(R.string.ok), false, which -> {
                                });
                });
            }
        });
    }

    /**
     * In mode 1011 the profile always opens; in 1012 it opens only with a plan and otherwise
     * starts the payment flow.
     */
    private void onClickProfileIntent(ViewHolder holder, int position) {
        switch (mCurrentMode) {
            case 1011:
                startActivityProfile(holder, position);
                break;
            case 1012:
                if (havePlan) {
                    startActivityProfile(holder, position);
                } else {
                    onNextProfileClicked.startPaymentPlan();
                }
                break;
        }
    }

    private void startActivityProfile(ViewHolder holder, int position) {
        // The listener is told first, with report false, and then ProfileActivity is started; its
        // result returns to the host activity under request code 8850.
        onNextProfileClicked.onNextProfile(holder.getAdapterPosition(), false);
        Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra("user_id", users.get(position).getId());
        intent.putExtra("currentMode", mCurrentMode);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        ((Activity) context).startActivityForResult(intent, 8850);
    }

    /**
     * While the first-reject flag is set, rejecting asks for confirmation with the stories
     * progress paused; choice 1010 confirms and anything else resumes the progress. setFirstReject
     * runs only after a 200 reply, so the confirmation keeps appearing until one reject succeeds.
     * The feed scrolls to the next profile after every reply, whatever its status.
     */
    private void rejectUser(int position) {
        if (new AppPreferences().getFirstReject()) {
            ((MainActivity) context).pauseStoriesProgressView();
            Utils.genericDialog(context, context.getString(R.string.makeSureRejectUser), null, context.getString(R.string.reject), context.getString(R.string.cancelar), true, choice -> {
                if (choice == 1010) {
                    new DataWebService().rejectUser(String.valueOf(users.get(position).getId()), (statusCode, msg) -> {
                        if (statusCode == 200) {
                            new AppPreferences().setFirstReject();
                        }
                        ((MainActivity) context).scrollNextProfile();
                    });
                } else
                    ((MainActivity) context).resumeStoriesProgressView();
            });
        } else {
            new DataWebService().rejectUser(String.valueOf(users.get(position).getId()), (statusCode, msg) -> {
                ((MainActivity) context).scrollNextProfile();
            });
        }
    }

    private void sendKnock(int position) {
        // The progress dialog stays up until the reply arrives and is dismissed at the end of the
        // callback, after whichever branch ran.
        Dialog dialog = Utils.showProgressDialog(context, "Enviando Toc Toc...");
        new DataWebService().sendKnock(String.valueOf(users.get(position).getId()), (statusCode, msg) -> {
            // On success the user is marked pending and the row is rebound, so a second tap on the
            // knock button shows the already-sent message. The first successful knock shows an
            // explanation first and does these steps, plus clearing the first-knock flag, only
            // when that dialog is closed.
            if (statusCode == 200) {
                if (new AppPreferences().getFirstTocToc()) {
                    Utils.genericDialog(context, context.getString(R.string.toc_toc_dialog_body), context.getString(R.string.toc_toc_dialog_title), "", context.getString(R.string.ok), false, choice -> {
                        users.get(position).setKnock("pending");
                        notifyItemChanged(position);
                        new AppPreferences().setFirstTocToc();
                        ((MainActivity) context).scrollNextProfile();
                    });
                } else {
                    users.get(position).setKnock("pending");
                    notifyItemChanged(position);
                    ((MainActivity) context).scrollNextProfile();
                }
            } else if (statusCode == 400) {
                if (msg.equals("Ya has hecho un TocToc a este usuario")) {

                    Utils.genericDialog(context, msg, "¡Toc Toc!", "", context.getString(R.string.ok), false, which -> {
                        users.get(position).setKnock("pending");
                        notifyItemChanged(position);
                    });

                } else if (msg.equals("¡Este usuario está muy solicitado, prueba en otro momento!")) {
                    Utils.genericDialog(context, msg, "¡Toc Toc!", "", context.getString(R.string.ok), false, which -> {
                    });
                } else {
                    HomeDialogs.dialogErrorPlan(context, context.getString(R.string.limit_tocs),
                            context.getString(R.string.limit_tocs_part2), ContextCompat.getDrawable(context, R.drawable.gradient_purple_button_radius_bottom), which -> {
                                getKnockPlans();
                            });
                }
            } else {
                // Any status other than 200 or 400 just shows the server's message.
                Utils.genericDialog(context, msg, null, "",
                        context.getString(R.string.ok), false, which -> {
                        });
            }
            dialog.dismiss();
        });
    }

    /**
     * The selected option decides the payment type stored in preferences: 0 and 2 store invites, 1
     * stores knocks and 3 stores views; any other option stores nothing but still starts a
     * purchase with the SKU built from category and option. The open dialog is then passed to the
     * listener.
     */
    private void getKnockPlans() {
        currentDialog = HomeDialogs.dialog_buy_visitPlan_innap(context, context.getString(R.string.dialog_buy_more_knocks),
                ContextCompat.getDrawable(context, R.drawable.ilus_anunciante_a_2),
                ContextCompat.getDrawable(context, R.drawable.modal_header_purple), 1, (category, option) -> {
                    switch (option) {
                        case 0:
                        case 2:
                            new AppPreferences().setTypePaySelected("invites");
                            break;
                        case 1:
                            new AppPreferences().setTypePaySelected("knocks");
                            break;
                        case 3:
                            new AppPreferences().setTypePaySelected("views");
                            break;
                    }
                    String sku = Local_Sku_helper.getSku(category, option);
                    StartPayment.setupPurchase(context, sku);
                    onNextProfileClicked.currentDialog(currentDialog);
                });
    }

    /**
     * Callbacks the host implements; the adapter calls them for profile opening, reporting,
     * payment and the open purchase dialog.
     */
    public interface OnNextProfileClicked {
        void onNextProfile(int position, boolean report);

        void startPaymentPlanWithoutDialog();

        void startPaymentPlan();

        void currentDialog(Dialog currentDialog);
    }


    /**
     * Builds the row's media list with the video first when present, then each image in order; a
     * user with a video and three images gives four items, with the video at index 0.
     */
    private void setMediaData(int position) {
        profileMediaList = new ArrayList<>();
        ProfileMedia video = new ProfileMedia();
        if (users.get(position).getVideo() != null) {
            video.setMedia(users.get(position).getVideo());
            video.setVideo(true);
            profileMediaList.add(video);
        }
        for (Media image : users.get(position).getImages()) {
            ProfileMedia profileMedia = new ProfileMedia();
            profileMedia.setMedia(image);
            profileMedia.setVideo(false);
            profileMediaList.add(profileMedia);
        }
    }

    private boolean haveVideo(int position) {
        return users.get(position).getVideo() != null;
    }


    /**
     * The holder is itself a player for the outer Toro container, and it plays by handing control
     * to the nested Container that holds the row's media.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements ToroPlayer {

        @BindView(R.id.button_invitation)
        ImageButton buttonInvitation;
        @BindView(R.id.text_username)
        TextView textUsername;
        @BindView(R.id.text_match_percentage)
        TextView textMatchPercentage;
        @BindView(R.id.text_distance)
        TextView textDistance;
        @BindView(R.id.relative_home)
        RelativeLayout relativeHome;
        @BindView(R.id.container_test_item)
        Container containerTestItem;
        @BindView(R.id.image_reject)
        ImageButton imageReject;
        @BindView(R.id.image_toc_toc)
        ImageButton imageTocToc;
        @BindView(R.id.image_report)
        ImageButton imageReport;
        @BindView(R.id.constraint_layout)
        RelativeLayout constraintLayout;
        @BindView(R.id.gradient_user)
        View gradientUser;
        @BindView(R.id.gradient_user_top)
        View gradientUserTop;

        @BindView(R.id.text_advice_ops)
        TextView textAdviceOps;
        @BindView(R.id.text_advice)
        TextView textAdvice;
        @BindView(R.id.image_advice)
        ImageView imageAdvice;
        @BindView(R.id.image_advice_buy)
        ImageView imageAdviceBuy;
        @BindView(R.id.text_advice_info)
        TextView textAdviceInfo;
        @BindView(R.id.circle_indicator)
        RecyclerViewIndicator circleIndicator;
        @BindView(R.id.button_settings)
        Button buttonSettings;
        @BindView(R.id.linear_advice)
        LinearLayout linearAdvice;
        @BindView(R.id.scroll_advice)
        ScrollView scrollAdvice;
        @BindView(R.id.button_get_plan)
        Button buttonGetPlan;
        @BindView(R.id.scroll_buy_plan)
        ScrollView scrollBuyPlan;
        /**
         * Media index to jump to on the next play, taken from restored playback info; -1 means no
         * jump.
         */
        private int initPosition;


        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }


        @Override
        @NonNull
        public View getPlayerView() {
            return containerTestItem;
        }

        @NonNull
        @Override
        public PlaybackInfo getCurrentPlaybackInfo() {
            // Collects the nested container's saved playback per media order and records the first
            // playing media's order as the resume window, which initialize reads back.
            SparseArray<PlaybackInfo> mediaLatestInfo = containerTestItem.getLatestPlaybackInfos();
            ExtraPlaybackInfo info = new ExtraPlaybackInfo(mediaLatestInfo);
            List<ToroPlayer> playingPlayers = containerTestItem.filterBy(Container.Filter.PLAYING);
            if (playingPlayers.size() >= 1) {
                info.setResumeWindow(playingPlayers.get(0).getPlayerOrder());
            }
            return info;
        }

        @Override
        public void initialize(@NonNull Container container, @NonNull PlaybackInfo playbackInfo) {
            // Reset first so a plain PlaybackInfo, or one without saved entries, causes no jump.
            initPosition = -1;
            if (playbackInfo instanceof ExtraPlaybackInfo) {
                SparseArray<PlaybackInfo> playbackInfos = ((ExtraPlaybackInfo) playbackInfo).actualInfo;
                if (playbackInfos != null && playbackInfos.size() > 0) {
                    for (int i = 0; i < playbackInfos.size(); i++) {
                        // Each non-null saved entry is copied back under its media order so the
                        // nested players resume where they stopped.
                        int order = playbackInfos.keyAt(i);
                        PlaybackInfo info = playbackInfos.get(order);
                        if (info != null)
                            containerTestItem.savePlaybackInfo(order, info);
                    }
                }
                initPosition = playbackInfo.getResumeWindow();
            }
            // Nothing plays until play() switches the selector to DEFAULT.
            containerTestItem.setPlayerSelector(PlayerSelector.NONE);
        }

        @Override
        public void play() {
            // Plays only for a real profile at a valid position; placeholder rows never start
            // media.
            if (users != null && users.size() > 0 && getAdapterPosition() >= 0 && users.get(getAdapterPosition()).getUsername() != null) {
                if (initPosition >= 0) {
                    // The saved media index is used once and then cleared, so later plays keep the
                    // user's current media.
                    containerTestItem.scrollToPosition(initPosition);
                }
                initPosition = -1;
                containerTestItem.setPlayerSelector(PlayerSelector.DEFAULT);
            }
        }

        @Override
        public void pause() {
            // The NONE selector lets no nested player be chosen, which stops playback in this row.
            containerTestItem.setPlayerSelector(PlayerSelector.NONE);
        }

        @Override
        public boolean isPlaying() {
            return containerTestItem.filterBy(Container.Filter.PLAYING).size() > 0;
        }

        @Override
        public void release() {
            List<ToroPlayer> players = containerTestItem.filterBy(Container.Filter.MANAGING);
            for (ToroPlayer player : players) {
                // Playback of a playing player is saved before pausing, so its position survives
                // the release of every managed player.
                if (player.isPlaying()) {
                    PlaybackInfo info = player.getCurrentPlaybackInfo();
                    if (info != null) {
                        containerTestItem.savePlaybackInfo(player.getPlayerOrder(), info);
                    }
                    player.pause();
                }
                player.release();
            }
            containerTestItem.setPlayerSelector(PlayerSelector.NONE);
        }

        @Override
        public boolean wantsToPlay() {
            // The row asks to play only when at least 85% of it is visible in the parent.
            return ToroUtil.visibleAreaOffset(this, itemView.getParent()) >= 0.85;
        }

        @Override
        public int getPlayerOrder() {
            // Using the adapter position lets the outer container keep playback info per row.
            return getAdapterPosition();
        }
    }


    @Override
    public int getItemCount() {
        return users.size();
    }


    /**
     * Swaps the row to the advice panel with the given title, text, image and scale type; the
     * settings button opens SearchActivity with request code 1016.
     */
    private void showDefault(ViewHolder viewHolder, String title, String info, int res, ImageView.ScaleType scaleType) {
        viewHolder.constraintLayout.setVisibility(View.GONE);
        viewHolder.scrollAdvice.setVisibility(View.VISIBLE);
        viewHolder.scrollBuyPlan.setVisibility(View.GONE);
        viewHolder.textAdvice.setText(title);
        viewHolder.imageAdvice.setImageDrawable(ContextCompat.getDrawable(context, res));
        viewHolder.imageAdvice.setScaleType(scaleType);
        viewHolder.textAdviceInfo.setText(info);
        viewHolder.buttonSettings.setOnClickListener(view -> {
            Intent intent = new Intent(context, SearchActivity.class);
            ((Activity) context).startActivityForResult(intent, 1016);
        });

    }

    public void updateNewMode(int mCurrentMode) {
        // Only the field changes; rows already on screen keep their look and click behaviour until
        // they are rebound.
        this.mCurrentMode = mCurrentMode;
    }

    public void scrollNextMediaItem(int newPosition, ViewHolder currentViewHolder) {
        // Jumps the nested media list of the given holder straight to the requested media index.
        currentViewHolder.containerTestItem.scrollToPosition(newPosition);
    }
}
