/*
 * Drives the app's home feed, search filters, notification tabs and knock purchase through
 * Robolectric against the replacement server that ServerTest holds, and checks both what the
 * screens show and what the server records. Before every test a fresh user "me" is created and
 * logged in. Helpers place the device at a latitude and open MainActivity, then wait on the
 * loading and refresh views before anything is asserted. Other users are placed with near on the
 * same longitude, so their feed order follows latitude alone. Screens started for a result are
 * built by hand from the intent their caller started, and their result is handed back by hand too,
 * because Robolectric does not run started activities itself.
 */
package es.solnobex.friloves;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.List;

import es.solnobex.friloves.UI.home.MainActivity;
import es.solnobex.friloves.UI.notifications.InvitationsFragment;
import es.solnobex.friloves.UI.notifications.NotificationsActivity;
import es.solnobex.friloves.UI.notifications.TocsFragment;
import es.solnobex.friloves.UI.notifications.ViewsFragment;
import es.solnobex.friloves.UI.profile.DefinitionSearchActivity;
import es.solnobex.friloves.utils.AppPreferences;

/**
 * The home feed (J21 to J25), the search filters (J26), the pending requests (J30) and buying
 * knocks (J43), from the screens as the app opens them, against the API replacement server.
 */
public class HomeJobsTest extends ServerTest {

    /**
     * Server id of the logged-in user, set anew before each test; knocksLeft, answer and the
     * filter checks read this user's record.
     */
    private int me;

    @Before
    public void logInMe() {
        me = userWithPhoto("me");
        logIn(me);
    }

    /** Puts the device at the given place (location granted, GPS on) and opens the feed. */
    private MainActivity openFeed(double lat) {
        // Granted before the activity is built, so the permissions are already in place when its
        // setup runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        // Longitude is -3.0 here as in near, so the distance from the device to each user differs
        // only by latitude.
        location.setLongitude(-3.0);
        // The location is simulated before MainActivity exists, so the manager already has it when
        // the feed starts.
        shadowOf(lm).simulateLocation(location);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView feed = activity.findViewById(R.id.container_test);
        // The first load is done once the feed has a page or the empty advice is showing;
        // waitLoaded then also waits for the spinner to hide.
        waitFor(() -> feed.getAdapter().getItemCount() > 0
                || activity.findViewById(R.id.scroll_advice).getVisibility() == View.VISIBLE);
        waitLoaded(activity);
        return activity;
    }

    private static void waitLoaded(MainActivity activity) {
        // Both conditions are needed: the overlay hiding alone doesn't mean the swipe container is
        // back.
        waitFor(() -> activity.findViewById(R.id.relative_loading).getVisibility() == View.GONE
                && activity.findViewById(R.id.swipe_refresh).getVisibility() == View.VISIBLE);
    }

    /** The user's pull-to-refresh gesture. */
    private static void pull(MainActivity activity) {
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_refresh);
        // The listener is read by reflection from the private field mListener, so the app's own
        // refresh runs without faking touch events; this depends on that field name in the support
        // library.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        waitLoaded(activity);
    }

    /**
     * For example, near("close", 40.01) with the device at 40.0 puts close 0.01 degrees away,
     * which ranks it ahead of near("far", 40.5).
     */
    private int near(String name, double lat) {
        int id = userWithPhoto(name);
        server.setLocation(id, lat, -3.0);
        return id;
    }

    /** The view of the shown feed page at the position, once laid out. */
    private static View page(MainActivity activity, int position, int id) {
        RecyclerView feed = activity.findViewById(R.id.container_test);
        // A holder exists only once its position is laid out, so this polls before it looks up the
        // child view with the given id.
        waitFor(() -> feed.findViewHolderForAdapterPosition(position) != null);
        return feed.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static String text(View view) {
        // A null view fails instanceof, so a missing dialog also yields null and callers can
        // compare with equals without a null check.
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }

    /** A view of the dialog shown last, null while none shows. */
    private static View inDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog also counts as none, so waitDialogText keeps polling until a new
        // dialog is showing.
        return dialog == null || !dialog.isShowing() ? null : dialog.findViewById(id);
    }

    private static void waitDialogText(int id, String expected) {
        waitFor(() -> expected.equals(text(inDialog(id))));
    }

    /** The row at the position, scrolled to as the user would. */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // Each poll that misses scrolls 40 px down until the row is laid out; rows are only ever
        // reached by scrolling down.
        waitFor(() -> {
            if (list.findViewHolderForAdapterPosition(position) != null) return true;
            list.scrollBy(0, 40);
            return false;
        });
        return list.findViewHolderForAdapterPosition(position);
    }

    private boolean knocksLeft(int n) {
        // Matches the raw JSON with its trailing comma, so n = 1 finds "knocks_left":1, and not a
        // value of 10; the field must not come last in the object.
        return server.getUserJson(me).contains("\"knocks_left\":" + n + ",");
    }

    /** From a feed with no knocks left: the knock refused, then the knock plans' dialog. */
    private static RecyclerView openKnockPlans(MainActivity activity) {
        // With zero knocks left, tapping knock on page 0 gives the limit_tocs dialog, whose choose
        // item then opens the plans dialog.
        page(activity, 0, R.id.image_toc_toc).performClick();
        waitDialogText(R.id.text_dialog_title, activity.getString(R.string.limit_tocs));
        inDialog(R.id.linear_item_choose).performClick();
        // The plans load after their dialog shows, so the list is returned only once it holds at
        // least one plan.
        waitFor(() -> inDialog(R.id.recycler_plans) != null
                && ((RecyclerView) inDialog(R.id.recycler_plans)).getAdapter().getItemCount() > 0);
        return (RecyclerView) inDialog(R.id.recycler_plans);
    }

    @Test
    public void feedShowsNearestFirstAfterSendingTheLocation_andAdviceWhenEmpty() {
        // far at 40.5 and close at 40.01 from a device at 40.0: close is nearer and must be page
        // 0.
        int far = near("far", 40.5);
        near("close", 40.01);
        // Created without a photo; the count of 2 below shows this user is not paged in the feed.
        server.createUser("nophoto@mail.com", "secret1", "nophoto");
        // The pending knock from far is what the visible notification badge is checked against.
        server.sendKnock(far, me);
        MainActivity activity = openFeed(40.0);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.image_badge).getVisibility());
        // The request logs must not carry the bearer token.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("Bearer")));
        // Opening the feed must have sent the Firebase token as the device id, and the device
        // location as latitude 40.0.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), server.getDeviceId(me));
        assertTrue(server.getUserJson(me).contains("\"latitude\":40.0"));
        RecyclerView feed = activity.findViewById(R.id.container_test);
        assertEquals(2, feed.getAdapter().getItemCount());
        assertTrue(text(page(activity, 0, R.id.text_username)).startsWith("close"));

        // Search settings that neither user matches, so after a refresh the feed is empty and
        // shows the no_near_users advice.
        server.setSearch(me, "F", List.of(), 0, 0, 100);
        pull(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scroll_advice).getVisibility());
        assertEquals(activity.getString(R.string.no_near_users), text(activity.findViewById(R.id.text_advice)));
    }

    @Test
    public void knock_firstDialog_serverSentences_andPlansWhenNoneLeft() {
        near("ana", 40.01);
        int bea = near("bea", 40.02);
        server.addImage(near("cris", 40.03), new byte[]{4, 5, 6}, "cris2.jpg");
        server.addImage(near("dani", 40.04), new byte[]{4, 5, 6}, "dani2.jpg");
        MainActivity activity = openFeed(40.0);
        // The first credit count is the knocks left: 0 sends the knock tap to the plans dialog.
        server.setCredits(me, 0, 3, 0);
        openKnockPlans(activity);
        ShadowDialog.getLatestDialog().dismiss();

        // With 5 knocks the knock goes through: the first-knock explanation shows, closing it with
        // the negative button still leaves 4 on the server, and the first-knock flag is cleared.
        server.setCredits(me, 5, 3, 0);
        page(activity, 0, R.id.image_toc_toc).performClick();
        waitDialogText(R.id.text_dialog_body, activity.getString(R.string.toc_toc_dialog_body));
        inDialog(R.id.text_dialog_negative).performClick();
        assertTrue(knocksLeft(4));
        assertFalse(new AppPreferences().getFirstTocToc());

        // Bea was knocked from elsewhere meanwhile: the server's sentence is shown.
        server.sendKnock(me, bea);
        page(activity, 1, R.id.image_toc_toc).performClick();
        // The refusal sentence comes from the server's reply and is shown as it is.
        waitDialogText(R.id.text_dialog_body, "Ya has hecho un TocToc a este usuario");

        // Bea's page is bound again as cris comes after her 5 s story: the bar keeps cris's two
        // photos, and once cris is done, dani's own photos advance.
        inDialog(R.id.text_dialog_negative).performClick();
        // Main looper time is advanced by 5.2 s, just past the 5 s story of the current page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5200));
        // Cris has two photos, the one from near and cris2.jpg, so the progress bar has two
        // segments.
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.storiesProgressView)).getChildCount());
        // Another 15.2 s moves past cris; dani's media list must then be on its second item,
        // dani2.jpg.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(15200));
        RecyclerView media = (RecyclerView) page(activity, 3, R.id.container_test_item);
        assertEquals(1, ((LinearLayoutManager) media.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void firstRejectIsConfirmed_andTheUserLeavesTheFeed() {
        near("ana", 40.01);
        near("bea", 40.02);
        MainActivity activity = openFeed(40.0);
        // The first reject asks for confirmation with makeSureRejectUser before it is sent.
        page(activity, 0, R.id.image_reject).performClick();
        waitDialogText(R.id.text_dialog_body, activity.getString(R.string.makeSureRejectUser));
        inDialog(R.id.text_dialog_positive).performClick();
        // Once ana is rejected, bea's page is at position 1, and after the refresh ana is not
        // served again, so bea is first.
        assertTrue(text(page(activity, 1, R.id.text_username)).startsWith("bea"));
        assertFalse(new AppPreferences().getFirstReject());

        pull(activity);
        assertTrue(text(page(activity, 0, R.id.text_username)).startsWith("bea"));
    }

    @Test
    public void reportFromTheFeed() {
        int ana = near("ana", 40.01);
        MainActivity activity = openFeed(40.0);
        page(activity, 0, R.id.image_report).performClick();
        // Spam is ticked and the report accepted; the server must then hold exactly one report,
        // against ana, typed "spam".
        inDialog(R.id.checkbox_spam).performClick();
        inDialog(R.id.text_aceptar).performClick();
        waitFor(() -> server.getReports().size() == 1);
        assertEquals(ana, server.getReports().get(0).reportedId);
        assertEquals("spam", server.getReports().get(0).type);
    }

    @Test
    public void feedVideoMuteToggles() {
        int ana = near("ana", 40.01);
        // A 10 s video: the movie header's time scale 1000 and duration 10000.
        server.setVideo(ana, ByteBuffer.allocate(48).putInt(48).put("mvhd".getBytes()).putInt(0).putInt(0).putInt(0)
                .putInt(1000).putInt(10000).array(), "ana.mp4");
        MainActivity activity = openFeed(40.0);
        RecyclerView media = (RecyclerView) page(activity, 0, R.id.container_test_item);
        // The mute button belongs to the first row of ana's media list inside her feed page and
        // shows once the video is set up.
        ImageView mute = row(media, 0).itemView.findViewById(R.id.image_mute);
        waitFor(() -> mute.getVisibility() == View.VISIBLE);
        // The video starts with the sonido_no icon, and each tap swaps it to the other one.
        assertEquals(R.drawable.sonido_no, shadowOf(mute.getDrawable()).getCreatedFromResId());
        mute.performClick();
        assertEquals(R.drawable.sonido_si, shadowOf(mute.getDrawable()).getCreatedFromResId());
        mute.performClick();
        assertEquals(R.drawable.sonido_no, shadowOf(mute.getDrawable()).getCreatedFromResId());
    }

    /** The intent as the system hands it between activities: its extras copied through a Parcel. */
    private static Intent parceled(Intent intent) {
        // Writing the intent to a Parcel and reading it back gives extras rebuilt from bytes, so
        // any extra that can't cross a process fails here as it would on a device.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Reading starts from the position after the write, so it has to be rewound to 0 first.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        // The copy has already read its values, so the parcel can go back to the pool.
        parcel.recycle();
        return copy;
    }

    /** Opens the filter row in DefinitionSearchActivity, taps an option (-1: none), saves it back. */
    private static void define(SearchActivity search, int filterRow, int option) {
        RecyclerView rows = search.findViewById(R.id.recycler_info);
        row(rows, filterRow).itemView.performClick();
        Intent started = nextStarted(search);
        DefinitionSearchActivity definition = Robolectric.buildActivity(DefinitionSearchActivity.class, parceled(started)).setup().get();
        // -1 taps no option, keeping whatever the definition screen preselects.
        if (option >= 0) {
            row(definition.findViewById(R.id.recycler_definition), option).itemView.performClick();
        }
        definition.findViewById(R.id.text_save).performClick();
        // Hands the definition screen's code and parcelled result to the search screen as
        // onActivityResult would on a device.
        shadowOf(search).receiveResult(started, shadowOf(definition).getResultCode(), parceled(shadowOf(definition).getResultIntent()));
    }

    private static SearchActivity openSearch() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, new Intent()).setup().get();
        // The filter rows are usable only once the adapter is set, after the search screen has
        // loaded its data.
        waitFor(() -> ((RecyclerView) search.findViewById(R.id.recycler_info)).getAdapter() != null);
        return search;
    }

    @Test
    public void searchFilters_requiredOnesChecked_savedAndCleared() {
        SearchActivity search = openSearch();
        define(search, 0, 1);                      // sex: Mujer
        define(search, 3, 0);                      // favourite sport: Running
        // Only sex and sport are set, so saving is refused with the required-parameters toast and
        // nothing is sent.
        search.findViewById(R.id.text_save).performClick();
        assertEquals("Comprueba los parametros obligatorios", ShadowToast.getTextOfLatestToast());
        define(search, 1, 0);                      // sexuality: Hetero
        define(search, 2, -1);                     // age: the whole range shown
        server.setFailing("/users/" + me + "/", 500);   // the server fails the save: told, and the screen stays
        search.findViewById(R.id.text_save).performClick();
        waitFor(() -> "Ha ocurrido un error".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(search.isFinishing());
        // Failure switched off; the same screen saves again, finishes with RESULT_OK, and the
        // server holds the chosen filters with ages 18 to 100.
        server.setFailing(null, 0);
        search.findViewById(R.id.text_save).performClick();
        waitFor(search::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        String saved = server.getUserJson(me);
        assertTrue(saved, saved.contains("\"search_gender\":\"F\",\"search_sexuality\":[\"heterosexual\"],"
                + "\"search_from_age\":18,\"search_to_age\":100,"));
        assertTrue(saved, saved.contains("\"search_attributes\":{\"favourite-sport\":[\"running\"]}"));

        SearchActivity again = openSearch();
        // Clearing the filters after the confirm dialog empties search_attributes, while the saved
        // gender stays F.
        again.findViewById(R.id.text_clear_filters).performClick();
        inDialog(R.id.text_dialog_positive).performClick();
        again.findViewById(R.id.text_save).performClick();
        waitFor(again::isFinishing);
        saved = server.getUserJson(me);
        assertTrue(saved, saved.contains("\"search_attributes\":{}"));
        assertTrue(saved, saved.contains("\"search_gender\":\"F\""));
    }

    @Test
    public void filtersSavedFromTheNoUsersPageReloadTheFeed() {
        // Both users match the gender, sexuality and age search; only ana has the running
        // attribute that the search asks for.
        int ana = near("ana", 40.01), bea = near("bea", 40.02);
        server.setProfile(ana, "F", "1990-05-01", "", "heterosexual");
        server.setProfile(bea, "F", "1990-05-01", "", "heterosexual");
        server.setAttribute(ana, "favourite-sport", List.of("running"));
        server.setSearch(me, "F", List.of("heterosexual"), 18, 100, 100);
        server.setSearchAttribute(me, "favourite-sport", "running");
        MainActivity activity = openFeed(40.0);
        RecyclerView feed = activity.findViewById(R.id.container_test);
        assertEquals(2, feed.getAdapter().getItemCount());   // ana, then the "no users" page

        feed.scrollToPosition(1);
        // The settings button on the no-users page starts the search screen for a result.
        page(activity, 1, R.id.button_settings).performClick();
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, started).setup().get();
        waitFor(() -> ((RecyclerView) search.findViewById(R.id.recycler_info)).getAdapter() != null);
        search.findViewById(R.id.text_clear_filters).performClick();
        inDialog(R.id.text_dialog_positive).performClick();
        search.findViewById(R.id.text_save).performClick();
        waitFor(search::isFinishing);
        // The result goes back with no data; the feed must reload on the result code alone.
        shadowOf(activity).receiveResult(started, shadowOf(search).getResultCode(), null);
        waitLoaded(activity);
        assertEquals(2, feed.getAdapter().getItemCount());
        feed.scrollToPosition(1);
        // With the attribute filter cleared, bea is now listed after ana.
        assertTrue(text(page(activity, 1, R.id.text_username)).startsWith("bea"));
    }

    /** Taps the first row of the notifications tab and opens the screen that row starts. */
    private static PendingKnockActivity openFromTab(NotificationsActivity notifications, int tab, Class<?> fragment) {
        // Taps the tab, then polls for that tab's fragment with a laid-out first row and clicks
        // the row inside the poll as soon as it exists.
        notifications.findViewById(tab).performClick();
        waitFor(() -> {
            for (Fragment f : notifications.getSupportFragmentManager().getFragments()) {
                if (fragment.isInstance(f) && f.getView() != null) {
                    RecyclerView list = f.getView().findViewById(R.id.recycler_chats);
                    if (list.findViewHolderForAdapterPosition(0) != null) {
                        list.findViewHolderForAdapterPosition(0).itemView.performClick();
                        return true;
                    }
                }
            }
            return false;
        });
        waitFor(() -> shadowOf(notifications).peekNextStartedActivity() != null);
        // Builds the pending screen from the intent the notifications screen started.
        return Robolectric.buildActivity(PendingKnockActivity.class, nextStarted(notifications)).setup().get();
    }

    private void answer(PendingKnockActivity pending, int button, int noticeId, String status) {
        RecyclerView media = pending.findViewById(R.id.profileContainer);
        // A sender made by userWithPhoto gives the pending screen exactly one media item.
        assertEquals(1, media.getAdapter().getItemCount());
        pending.findViewById(button).performClick();
        waitFor(pending::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pending).getResultCode());
        // The answer is checked by the notice's status on the server, not by the screen.
        assertEquals(status, server.getStatus(noticeId));
    }

    @Test
    public void pendingKnockViewAndInviteAnswered() {
        // Three notices of three kinds, each opened from its own tab and answered with accept or
        // reject.
        int knock = server.sendKnock(userWithPhoto("ana"), me);
        int view = server.sendView(userWithPhoto("bea"), me);
        int invite = server.sendInvite(userWithPhoto("carla"), me, "Hola");
        NotificationsActivity notifications = Robolectric.buildActivity(NotificationsActivity.class).setup().get();

        answer(openFromTab(notifications, R.id.linear_tocs, TocsFragment.class), R.id.button_accept, knock, "accepted");
        answer(openFromTab(notifications, R.id.linear_views, ViewsFragment.class), R.id.button_reject, view, "rejected");
        PendingKnockActivity pending = openFromTab(notifications, R.id.linear_invitations, InvitationsFragment.class);
        assertEquals("carla: Hola", text(pending.findViewById(R.id.text_info)));
        answer(pending, R.id.button_accept, invite, "accepted");

        // A knock from someone with neither photos nor a video opens with no media.
        server.sendKnock(server.createUser("dana@mail.com", "secret1", "dana"), me);
        // A new notifications screen is built so the tabs load the new knock.
        notifications = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        pending = openFromTab(notifications, R.id.linear_tocs, TocsFragment.class);
        assertEquals(0, ((RecyclerView) pending.findViewById(R.id.profileContainer)).getAdapter().getItemCount());
    }

    @Test
    public void buyKnocks_unpaidPostsNothing_paidPostsThePurchase() {
        near("ana", 40.01);
        MainActivity activity = openFeed(40.0);
        server.setCredits(me, 0, 3, 0);
        RecyclerView plans = openKnockPlans(activity);
        // Tapping a plan alone buys nothing: after settling, the server still has 0 knocks left.
        row(plans, 0).itemView.performClick();
        settle();
        assertTrue(knocksLeft(0));

        // The test plays the store: it returns request 10001 as a paid purchase of that plan.
        Intent bought = new Intent()
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"knocks_plan_1\",\"purchaseToken\":\"t1\"}")
                .putExtra("INAPP_DATA_SIGNATURE", "c2lnbmVk");
        shadowOf(activity).callOnActivityResult(10001, Activity.RESULT_OK, bought);
        // Polls the server's count, since the purchase is posted after onActivityResult returns; 5
        // knocks left means the plan was credited.
        waitFor(() -> knocksLeft(5));
    }
}
