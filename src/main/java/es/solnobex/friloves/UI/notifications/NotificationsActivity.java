/*
 * Shows four notification tabs (chats, knocks, views, invitations) in a pager, each with a count
 * badge, and opens the screen that a push notification points at. onCreate and onResume call
 * checkNotifications, which picks a tab from the launch intent's extras or from lastPage,
 * highlights it through its row's click handler, and calls setPending. setPending fetches the
 * counts, fills the badges, rebuilds the pager adapter and, while the isNotification extra is
 * still present, hands off to one of the start...FromNotification methods. Those open
 * PendingKnockActivity for a result, or ProfileActivity or ChatActivity; results with RESULT_OK
 * come back through onActivityResult, which refreshes the counts.
 */
package es.solnobex.friloves.UI.notifications;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import es.solnobex.friloves.PendingKnockActivity;
import es.solnobex.friloves.R;
import es.solnobex.friloves.UI.chat.ChatActivity;
import es.solnobex.friloves.UI.profile.ProfileActivity;
import es.solnobex.friloves.adapters.PagerNotificationsAdapter;
import es.solnobex.friloves.api.DataStrategy;
import es.solnobex.friloves.api.DataWebService;
import es.solnobex.friloves.api.Pager;
import es.solnobex.friloves.entities.ChatList;
import es.solnobex.friloves.entities.Invites;
import es.solnobex.friloves.entities.Knocks;
import es.solnobex.friloves.entities.Stats;
import es.solnobex.friloves.entities.User;
import es.solnobex.friloves.entities.Views;
import es.solnobex.friloves.utils.AppPreferences;
import es.solnobex.friloves.utils.CustomViewPager;

import java.io.Serializable;
import java.net.HttpURLConnection;
import java.util.List;

import retrofit2.Call;

public class NotificationsActivity extends AppCompatActivity {

    /**
     * Tab index that checkNotifications reopens when the intent carries no notification. It starts
     * at CHATS_PAGE (0) and is updated by tab clicks and by each successful launch of
     * PendingKnockActivity.
     */
    int lastPage = 0;
    AppPreferences appPreferences;
    /**
     * Pager page indices used with setCurrentItem and lastPage; onViewClicked maps each tab row to
     * exactly one of them, and NUM_PAGES is the page count handed to the adapter.
     */
    private static final int CHATS_PAGE = 0;
    private static final int KNOCKS_PAGE = 1;
    private static final int VIEWS_PAGE = 2;
    private static final int INVITATIONS_PAGE = 3;
    private static final int NUM_PAGES = 4;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.text_chats)
    TextView textChats;
    @BindView(R.id.text_badge_chats)
    TextView textBadgeChats;
    @BindView(R.id.relative_badge_chats)
    RelativeLayout relativeBadgeChats;
    @BindView(R.id.linear_chats)
    LinearLayout linearChats;
    @BindView(R.id.text_tocs)
    TextView textTocs;
    @BindView(R.id.text_badge_tocs)
    TextView textBadgeTocs;
    @BindView(R.id.relative_badge_tocs)
    RelativeLayout relativeBadgeTocs;
    @BindView(R.id.linear_tocs)
    LinearLayout linearTocs;
    @BindView(R.id.text_views)
    TextView textViews;
    @BindView(R.id.text_badge_views)
    TextView textBadgeViews;
    @BindView(R.id.relative_badge_views)
    RelativeLayout relativeBadgeViews;
    @BindView(R.id.linear_views)
    LinearLayout linearViews;
    @BindView(R.id.text_invitations)
    TextView textInvitations;
    @BindView(R.id.text_badge_invitations)
    TextView textBadgeInvitations;
    @BindView(R.id.relative_badge_invitations)
    RelativeLayout relativeBadgeInvitations;
    @BindView(R.id.linear_invitations)
    LinearLayout linearInvitations;
    @BindView(R.id.linear_menu)
    LinearLayout linearMenu;
    @BindView(R.id.viewPager_notifications)
    CustomViewPager viewPagerNotifications;
    private PagerNotificationsAdapter pagerNotificationsAdapter;
    private Context context;
    private int chatId;
    private Knocks knockNoti = null;
    /**
     * The in-flight stats request from setPending, kept so that a newer setPending can cancel the
     * older one before its callback repaints the badges and resets the pager.
     */
    Call<Stats> call;

    @Override
    protected void onResume() {
        // Android runs this after onCreate as well, so on first launch the request started in
        // onCreate is cancelled by this second checkNotifications through call.
        super.onResume();
        checkNotifications();
        // The caller of this activity gets RESULT_OK whenever it finishes, whatever happened here.
        setResult(RESULT_OK);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        // Must follow setContentView, so that every @BindView field has a view to attach to before
        // any method below uses it.
        ButterKnife.bind(this);
        Log.e("D/OkHttp:", "D/OkHttp:, on CREATE");
        // Supplies the current user's id, which decides which side of a knock, view or invite is
        // "me" when routing a notification.
        appPreferences = new AppPreferences();
        // Kept so that the network callbacks can build intents and start activities from this
        // activity.
        context = this;
        configToolbar();
        setResult(RESULT_OK);
        checkNotifications();
    }

    private void configToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        Drawable upArrow = getResources().getDrawable(R.drawable.ic_arrow_back);
        // SRC_ATOP keeps the arrow's shape and replaces its colour with colorText.
        upArrow.setColorFilter(getResources().getColor(R.color.colorText), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow acts exactly like the back button; returning true marks the event
        // as handled.
        onBackPressed();
        return true;
    }

    /**
     * Each branch shows one page, records it in lastPage and restyles all four rows: the chosen
     * row gets white text on rounded_background, the others colorPrimaryDark text on a transparent
     * background. Exactly one tab is highlighted afterwards. checkNotifications also reaches this
     * method through performClick to reuse the same styling.
     */
    @OnClick({R.id.linear_chats, R.id.linear_tocs, R.id.linear_views, R.id.linear_invitations})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.linear_chats:
                viewPagerNotifications.setCurrentItem(CHATS_PAGE);
                lastPage = CHATS_PAGE;
                textChats.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
                linearChats.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_background));
                textTocs.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
                linearTocs.setBackgroundColor(Color.TRANSPARENT);
                textViews.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
                linearViews.setBackgroundColor(Color.TRANSPARENT);
                textInvitations.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
                linearInvitations.setBackgroundColor(Color.TRANSPARENT);
                break;
            case R.id.linear_tocs:
                viewPagerNotifications.setCurrentItem(KNOCKS_PAGE);
                lastPage = KNOCKS_PAGE;
                textTocs.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
                linearTocs.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_background));
                textChats.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
                linearChats.setBackgroundColor(Color.TRANSPARENT);
                textViews.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
                linearViews.setBackgroundColor(Color.TRANSPARENT);
                textInvitations.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
                linearInvitations.setBackgroundColor(Color.TRANSPARENT);
                break;
            case R.id.linear_views:
                viewPagerNotifications.setCurrentItem(VIEWS_PAGE);
                lastPage = VIEWS_PAGE;
                textViews.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
                linearViews.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_background));
                textChats.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
                linearChats.setBackgroundColor(Color.TRANSPARENT);
                textTocs.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
                linearTocs.setBackgroundColor(Color.TRANSPARENT);
                textInvitations.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
                linearInvitations.setBackgroundColor(Color.TRANSPARENT);
                break;
            case R.id.linear_invitations:
                viewPagerNotifications.setCurrentItem(INVITATIONS_PAGE);
                lastPage = INVITATIONS_PAGE;
                textInvitations.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
                linearInvitations.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_background));
                textChats.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
                linearChats.setBackgroundColor(Color.TRANSPARENT);
                textTocs.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
                linearTocs.setBackgroundColor(Color.TRANSPARENT);
                textViews.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
                linearViews.setBackgroundColor(Color.TRANSPARENT);
                break;
        }

    }

    /**
     * current is the page to show once the counts arrive. All the work (badges, pager,
     * notification routing) happens only when the response code is HTTP 200. Any other code
     * changes nothing, and the pager keeps whatever adapter it had, or none.
     */
    public void setPending(int current) {
        Log.e("D/OkHttp:", "D/OkHttp:, on PENDING NOTI");

        // Cancelling the older request keeps a slow earlier response from overwriting the badges
        // and pager position set by this one.
        if (call != null) {
            call.cancel();
        }
        call = new DataWebService().getNotiActivityStats((code, object) -> {
            Log.e("D/OkHttp:", "D/OkHttp:, on PENDING RESPONSE NOTI"+code);
            if (code == HttpURLConnection.HTTP_OK) {
                Log.e("D/OkHttp:", "D/OkHttp:, on PENDING RESPONSE NOTI");
                Stats stats = (Stats) object;
                // A count of zero hides the whole badge container; any other count shows it as
                // text. For example, chats=0 and knocks=3 hide the chats badge and show "3" on the
                // knocks badge.
                if (stats.getChats() == 0) {
                    relativeBadgeChats.setVisibility(View.GONE);
                } else {
                    relativeBadgeChats.setVisibility(View.VISIBLE);
                    textBadgeChats.setText(String.valueOf(stats.getChats()));
                }
                if (stats.getKnocks() == 0) {
                    relativeBadgeTocs.setVisibility(View.GONE);
                } else {
                    relativeBadgeTocs.setVisibility(View.VISIBLE);
                    textBadgeTocs.setText(String.valueOf(stats.getKnocks()));
                }
                if (stats.getViews() == 0) {
                    relativeBadgeViews.setVisibility(View.GONE);
                } else {
                    relativeBadgeViews.setVisibility(View.VISIBLE);
                    textBadgeViews.setText(String.valueOf(stats.getViews()));
                }
                if (stats.getInvites() == 0) {
                    relativeBadgeInvitations.setVisibility(View.GONE);
                } else {
                    relativeBadgeInvitations.setVisibility(View.VISIBLE);
                    textBadgeInvitations.setText(String.valueOf(stats.getInvites()));
                }

                // A fresh adapter with an empty Bundle, NUM_PAGES pages and this activity as
                // parent replaces the old one on every successful response; the pager is then
                // moved to current.
                Bundle data = new Bundle();
                pagerNotificationsAdapter = new PagerNotificationsAdapter(getSupportFragmentManager(), NUM_PAGES, data);
                pagerNotificationsAdapter.setParent(this);
                viewPagerNotifications.setAdapter(pagerNotificationsAdapter);
                viewPagerNotifications.disableScroll(true);
                viewPagerNotifications.setCurrentItem(current);

                // The checks run in the same order as in checkNotifications, so the item that gets
                // routed matches the tab already highlighted. Removing isNotification afterwards
                // makes routing happen only once per launch intent: later setPending calls from
                // onResume or results only refresh. If none of the four item extras is present,
                // isNotification stays.
                if (getIntent().hasExtra("isNotification")) {
                    if (getIntent().hasExtra("notiNock")) {
                        knockNoti = (Knocks) (getIntent().getSerializableExtra("notiNock"));
                        startKnockFromNotification(knockNoti);
                        getIntent().removeExtra("isNotification");
                    } else if (getIntent().hasExtra("notiChat")) {
                        // getIntExtra falls back to -1 only when the stored value is not an int.
                        chatId = (getIntent().getIntExtra("notiChat", -1));
                        startChatFromNotification(chatId);
                        getIntent().removeExtra("isNotification");
                    } else if (getIntent().hasExtra("notiView")) {
                        startVisitFromNotification((Views) (getIntent().getSerializableExtra("notiView")));
                        getIntent().removeExtra("isNotification");
                    } else if (getIntent().hasExtra("notiInvitation")) {
                        startInvitationFromNotification((Invites) (getIntent().getSerializableExtra("notiInvitation")));
                        getIntent().removeExtra("isNotification");
                    }
                }
            }
        });


    }

    /**
     * performClick runs onViewClicked first, which styles the row and sets lastPage before
     * setPending. For example, extras isNotification plus notiChat highlight the chats tab and
     * call setPending(0). Without isNotification (including after routing has removed it), the tab
     * in lastPage is reloaded.
     */
    private void checkNotifications() {
        if (getIntent().hasExtra("isNotification")) {
            if (getIntent().hasExtra("notiNock")) {
                linearTocs.performClick();
                setPending(KNOCKS_PAGE);
            }else if(getIntent().hasExtra("notiChat")){
                linearChats.performClick();
                setPending(CHATS_PAGE);
            }else if(getIntent().hasExtra("notiView")){
                linearViews.performClick();
                setPending(VIEWS_PAGE);
            }else if(getIntent().hasExtra("notiInvitation")){
                linearInvitations.performClick();
                setPending(INVITATIONS_PAGE);
            }
        }else{
            setPending(lastPage);
        }
    }

    /**
     * Three outcomes. If the invite is pending and the current user is the invited one, the
     * inviter's User is fetched and PendingKnockActivity starts with request code 1014; on a
     * non-200 reply nothing opens. If the current user was invited but the status is not
     * "pending", the inviter's profile opens. Otherwise the invited user's profile opens. For
     * example, with invited id 7, user id 7 and status "accepted", inviter profile.
     */
    private void startInvitationFromNotification(Invites invite) {
        Log.e("D/OkHttp:", "D/OkHttp:, on INVITATION NOTI");
        if (invite.getStatus().equals("pending") && invite.getInvited().getId() == appPreferences.getUserId()) {
            new DataWebService().getUser(String.valueOf(invite.getInviter().getId()), (code, object) -> {
                if (code == HttpURLConnection.HTTP_OK) {
                    User user = (User) object;
                    Intent intent = new Intent(context, PendingKnockActivity.class);
                    Bundle extras = new Bundle();
                    extras.putSerializable("invite_user", user);
                    extras.putSerializable("invite", invite);
                    intent.putExtras(extras);
                    ((Activity) context).startActivityForResult(intent, 1014);
                    // lastPage keeps the invitations tab selected when onResume calls
                    // checkNotifications after the result returns.
                    lastPage = INVITATIONS_PAGE;
                }
            });
        }else if(invite.getInvited().getId() == appPreferences.getUserId()){
            Intent intent = new Intent(context, ProfileActivity.class);
            intent.putExtra("user_id", invite.getInviter().getId());
            startActivity(intent);
        }else{
            Intent intent = new Intent(context, ProfileActivity.class);
            intent.putExtra("user_id", invite.getInvited().getId());
            startActivity(intent);
        }
    }

    /**
     * Same three-way routing as invitations, with viewer and viewed in place of inviter and
     * invited. The pager first scrolls to the views page, and the pending screen uses request code
     * 1013 with the view_user and view extras.
     */
    private void startVisitFromNotification(Views view) {
        viewPagerNotifications.setCurrentItem(VIEWS_PAGE, true);
        Log.e("D/OkHttp:", "D/OkHttp:, on VISIT NOTI");
        if (view.getStatus().equals("pending") && view.getViewed().getId() == appPreferences.getUserId()) {
            new DataWebService().getUser(String.valueOf(view.getViewer().getId()), (code, object) -> {
                if (code == HttpURLConnection.HTTP_OK) {
                    User user = (User) object;
                    Intent intent = new Intent(context, PendingKnockActivity.class);
                    Bundle extras = new Bundle();
                    extras.putSerializable("view_user", user);
                    extras.putSerializable("view", view);
                    intent.putExtras(extras);
                    ((Activity) context).startActivityForResult(intent, 1013);
                    lastPage = VIEWS_PAGE;
                }
            });


        }else if(view.getViewed().getId() == appPreferences.getUserId()){
            Intent intent = new Intent(context, ProfileActivity.class);
            intent.putExtra("user_id", view.getViewer().getId());
            startActivity(intent);
        }else{
            Intent intent = new Intent(context, ProfileActivity.class);
            intent.putExtra("user_id", view.getViewed().getId());
            startActivity(intent);
        }
    }

    /**
     * Same three-way routing, with knocker and knocked. The pager first scrolls to the knocks
     * page, and the pending screen uses request code 1012 with the knock_user and knock extras.
     */
    private void startKnockFromNotification(Knocks knock) {
        viewPagerNotifications.setCurrentItem(KNOCKS_PAGE, true);
        Log.e("D/OkHttp:", "D/OkHttp:, on KNOCK NOTI");
        if (knock.getStatus().equals("pending") && knock.getKnocked().getId() == appPreferences.getUserId()) {
            new DataWebService().getUser(String.valueOf(knock.getKnocker().getId()), (code, object) -> {
                if (code == HttpURLConnection.HTTP_OK) {
                    User user = (User) object;
                    Intent intent = new Intent(context, PendingKnockActivity.class);
                    Bundle extras = new Bundle();
                    extras.putSerializable("knock_user", user);
                    extras.putSerializable("knock", knock);
                    intent.putExtras(extras);
                    ((Activity) context).startActivityForResult(intent, 1012);
                    lastPage = KNOCKS_PAGE;
                }
            });
        }else if(knock.getKnocked().getId() == appPreferences.getUserId()) {
            Intent intent = new Intent(context, ProfileActivity.class);
            intent.putExtra("user_id", knock.getKnocker().getId());
            startActivity(intent);
        }else{
            Intent intent = new Intent(context, ProfileActivity.class);
            intent.putExtra("user_id", knock.getKnocked().getId());
            startActivity(intent);
        }
    }


    /**
     * Fetches a chat list through getChats and searches its results for chatId. On a match, it
     * adds the id as a string, the chat's users, and the name and image of the user who is not the
     * current one; if several qualify, the last one wins. The image is that user's first image
     * file, otherwise the video thumbnail, otherwise none. ChatActivity is started after the loop
     * whether or not a chat matched.
     */
    private void startChatFromNotification(int chatId) {
        viewPagerNotifications.setCurrentItem(CHATS_PAGE, true);
        Log.e("D/OkHttp:", "D/OkHttp:, on CHAT NOTI");
        new DataWebService().getChats(null, 1, new DataStrategy.InteractDispatcherPager() {
            @Override
            public void response(int code, Pager object) {
                Intent intent = new Intent(context, ChatActivity.class);
                List<ChatList> listCHats = object.getResults();
                for (ChatList chat : listCHats) {
                    if (chat.getId() == chatId) {
                        intent.putExtra("chatSelected", String.valueOf(chat.getId()));
                        intent.putExtra("listUsers", (Serializable) chat.getUsers());
                        for (User user : chat.getUsers()) {
                            if (user.getId() != appPreferences.getUserId()) {
                                intent.putExtra("chatName", user.getUsername());
                                if (user.getImages().size() > 0) {
                                    intent.putExtra("chatImage", user.getImages().get(0).getFile());
                                } else if (user.getVideo() != null) {
                                    intent.putExtra("chatImage", user.getVideo().getThumbnail());
                                }
                            }
                        }
                    }
                }
                startActivity(intent);
            }
        });

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code is paired with the tab of the pending screen that returned it, and
        // only RESULT_OK triggers a refresh. onResume runs after this and calls setPending again,
        // which cancels this request through call.
        if (resultCode == RESULT_OK && requestCode == 1012) {
            setPending(KNOCKS_PAGE);

        }
        if (resultCode == RESULT_OK && requestCode == 1013) {
            setPending(VIEWS_PAGE);
        }
        if (resultCode == RESULT_OK && requestCode == 1014) {
            setPending(INVITATIONS_PAGE);
        }
    }

    /**
     * Refreshes only the four badges, from getNotificationsStats, with the same zero-hides rule as
     * setPending. It leaves the pager, adapter and intent routing untouched. The request is not
     * stored in call, so it is never cancelled, and a non-200 reply leaves the badges as they
     * were.
     */
    public void reloadNotifications() {
        new DataWebService().getNotificationsStats(new DataStrategy.InteractDispatcherObject() {
            @Override
            public void response(int code, Object object) {
                if (code == HttpURLConnection.HTTP_OK) {
                    Log.e("D/OkHttp:", "D/OkHttp:, on PENDING RESPONSE NOTI");
                    Stats stats = (Stats) object;
                    if (stats.getChats() == 0) {
                        relativeBadgeChats.setVisibility(View.GONE);
                    } else {
                        relativeBadgeChats.setVisibility(View.VISIBLE);
                        textBadgeChats.setText(String.valueOf(stats.getChats()));
                    }
                    if (stats.getKnocks() == 0) {
                        relativeBadgeTocs.setVisibility(View.GONE);
                    } else {
                        relativeBadgeTocs.setVisibility(View.VISIBLE);
                        textBadgeTocs.setText(String.valueOf(stats.getKnocks()));
                    }
                    if (stats.getViews() == 0) {
                        relativeBadgeViews.setVisibility(View.GONE);
                    } else {
                        relativeBadgeViews.setVisibility(View.VISIBLE);
                        textBadgeViews.setText(String.valueOf(stats.getViews()));
                    }
                    if (stats.getInvites() == 0) {
                        relativeBadgeInvitations.setVisibility(View.GONE);
                    } else {
                        relativeBadgeInvitations.setVisibility(View.VISIBLE);
                        textBadgeInvitations.setText(String.valueOf(stats.getInvites()));
                    }
                }
            }
        });

    }
}
