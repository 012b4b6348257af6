/*
 * Tests the Settings screens as my profile opens them, and the pushes that the messaging service
 * handles, against the replacement API server. openSettings loads my profile, waits for its
 * username, presses the settings button and builds the started SettingsActivity; the field profile
 * keeps that profile so a test can later feed Settings' result back to it and read the user it
 * hands over. push builds a RemoteMessage with type, data, title and body and delivers it straight
 * to a new MessagingFirebaseService. notifications reads the shadow notification manager to see
 * what was posted.
 */
package es.solnobex.friloves;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import es.solnobex.friloves.UI.chat.ChatActivity;
import es.solnobex.friloves.UI.home.MainActivity;
import es.solnobex.friloves.UI.login.LoginActivity;
import es.solnobex.friloves.UI.notifications.NotificationsActivity;
import es.solnobex.friloves.UI.profile.ProfileActivity;
import es.solnobex.friloves.UI.settings.SettingsActivity;
import es.solnobex.friloves.UI.settings.ShowMeActivity;
import es.solnobex.friloves.api.DataWebService;
import es.solnobex.friloves.entities.Knocks;
import es.solnobex.friloves.entities.User;
import es.solnobex.friloves.service.MessagingFirebaseService;
import es.solnobex.friloves.service.MyFirebaseInstanceIDService;
import es.solnobex.friloves.utils.AppPreferences;

/**
 * J9, J10, J39 to J42 (Settings as my profile opens it) and J44 (pushes the host delivers).
 */
public class SettingsJobsTest extends ServerTest {

    private int me;
    /**
     * Set by openSettings and used by settingsUser and by tests that hand Settings' result back to
     * my profile.
     */
    private ProfileActivity profile;

    private void signIn() {
        me = userWithPhoto("ana");
        logIn(me);
    }

    /** My profile loaded from the server, then its settings button: the SettingsActivity it starts. */
    private SettingsActivity openSettings() {
        profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // A username beginning with "ana" shows that my user has loaded from the server.
        waitFor(() -> ((TextView) profile.findViewById(R.id.text_username)).getText().toString().startsWith("ana"));
        profile.findViewById(R.id.button_settings).performClick();
        return (SettingsActivity) startFrom(nextStarted(profile), SettingsActivity.class);
    }

    /** The user my profile hands to Settings when its button is pressed. */
    private User settingsUser() {
        // Each press starts a new intent, so the extra reflects the user the profile holds at that
        // moment.
        profile.findViewById(R.id.button_settings).performClick();
        return (User) nextStarted(profile).getSerializableExtra("userData");
    }

    private static void clickDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    private static Activity startFrom(Intent intent, Class<? extends Activity> expected) {
        // Checks the intent targets the expected screen before building it.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private void push(String type, String data) {
        MessagingFirebaseService service = Robolectric.setupService(MessagingFirebaseService.class);
        // A new service for each push; the body is the type, and the data is the JSON a push of
        // that type carries.
        service.onMessageReceived(new RemoteMessage(Map.of("type", type, "data", data, "title", "Friloves", "body", type)));
    }

    private static List<Notification> notifications() {
        // All notifications posted so far in the test.
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void logOutClearsTheDeviceOnTheServerAndOpensLogin() {
        signIn();
        SettingsActivity settings = openSettings();
        // Registers a device id directly through the web service so the log-out has one to clear.
        new DataWebService().editProfileDeviceId(String.valueOf(me), "android", "device1");
        waitFor(() -> "device1".equals(server.getDeviceId(me)));

        settings.findViewById(R.id.button_close_Sesion).performClick();
        clickDialog(R.id.text_dialog_positive);

        assertEquals(LoginActivity.class.getName(), nextStarted(settings).getComponent().getClassName());
        // The server's device id becomes an empty string once the log-out request is answered.
        waitFor(() -> "".equals(server.getDeviceId(me)));
        assertNull(new AppPreferences().getTokenAccess());
        // The access token is removed but the stored user id is kept.
        assertEquals(me, new AppPreferences().getUserId());
    }

    @Test
    public void deletingTheAccountRemovesTheUserAndOpensLogin() {
        signIn();
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.button_deleteAccount).performClick();
        // The negative choice cancels, so the account survives until the second attempt.
        clickDialog(R.id.text_dialog_negative);
        settings.findViewById(R.id.button_deleteAccount).performClick();
        clickDialog(R.id.text_dialog_positive);

        // The login screen starts only after the server answered the deletion.
        waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), nextStarted(settings).getComponent().getClassName());
        assertFalse(server.userExists(me));
        // Deleting resets the stored user id to -1.
        assertEquals(-1, new AppPreferences().getUserId());
    }

    @Test
    public void aNotificationSwitchIsSavedAndSilencesItsPushes() throws Exception {
        signIn();
        SettingsActivity settings = openSettings();
        // The knocks switch starts on, as the preferences were cleared.
        assertTrue(((Switch) settings.findViewById(R.id.switch_tocs)).isChecked());
        settings.findViewById(R.id.switch_tocs).performClick();

        // The preference is saved at once; the server sees the change only later.
        assertFalse(new AppPreferences().getNotificationKnocks());
        waitFor(() -> server.getUserJson(me).contains("\"notifications_knocks\":false"));
        // The chat notifications setting is left untouched.
        assertTrue(server.getUserJson(me).contains("\"notifications_chats\":true"));

        int other = userWithPhoto("bea");
        server.sendKnock(other, me);
        push("knock", knockJson());
        // With knock notifications off, a knock push posts nothing.
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void theRadiusIsSentAndMilesAreShownAfter() {
        signIn();
        int other = userWithPhoto("bea");
        SettingsActivity settings = openSettings();
        // One degree of latitude apart, about 111 km.
        server.setLocation(me, 40.0, -3.0);
        server.setLocation(other, 41.0, -3.0);

        SeekBar bar = settings.findViewById(R.id.seekbar_distance);
        bar.setProgress(50);
        // setProgress does not call onStopTrackingTouch, and the radius is sent from there, so the
        // listener is called by hand.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        waitFor(() -> server.getUserJson(me).contains("\"search_radius\":50"));

        settings.findViewById(R.id.button_mi).performClick();
        // 50 km shown as 31mi, as 50 / 1.609 is about 31.1.
        assertEquals("31mi", ((TextView) settings.findViewById(R.id.text_selectedDistance)).getText().toString());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class).putExtra("user_id", other);
        ProfileActivity otherProfile = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
        TextView distance = otherProfile.findViewById(R.id.text_distance);
        waitFor(() -> distance.getText().toString().contains(" mi"));
        // The miles choice now reaches other screens: about 111 km / 1.609 gives 69 mi.
        assertEquals("A 69 mi \nde distancia", distance.getText().toString());
    }

    @Test
    public void showMeChoicesAreSentAndReadOnTheNextVisit() {
        signIn();
        // The server starts with men and heterosexual, which the switches below should show.
        server.setShowTo(me, "M", "heterosexual");
        SettingsActivity settings = openSettings();

        settings.findViewById(R.id.relative_choose).performClick();
        Intent showMeIntent = nextStarted(settings);
        ShowMeActivity showMe = (ShowMeActivity) startFrom(showMeIntent, ShowMeActivity.class);
        assertTrue(((Switch) showMe.findViewById(R.id.switch_man)).isChecked());
        // Choosing woman replaces man, as only one gender is kept, while bisexual joins the
        // sexualities.
        showMe.findViewById(R.id.switch_woman).performClick();
        showMe.findViewById(R.id.switch_bisexual).performClick();
        showMe.onBackPressed();
        // Settings sends the choice once it gets the Show me result back.
        shadowOf(settings).receiveResult(showMeIntent, shadowOf(showMe).getResultCode(), shadowOf(showMe).getResultIntent());
        waitFor(() -> server.getUserJson(me).contains("\"show_to_gender\":\"F\""));
        String json = server.getUserJson(me);
        // The sexualities keep their order: the earlier one first, then the one just added.
        assertTrue(json, json.contains("\"show_to_sexuality\":[\"heterosexual\",\"bisexual\"]"));

        // Back from Settings: my profile reloads its user, so the next visit starts from the saved choice.
        User shown = (User) settings.getIntent().getSerializableExtra("userData");
        settings.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        // Handing OK back to my profile makes it reload its user from the server.
        shadowOf(profile).receiveResult(new Intent(profile, SettingsActivity.class), Activity.RESULT_OK, null);
        waitFor(() -> {
            User next = settingsUser();
            // Each poll presses the button again; only a User object other than the one Settings
            // first had, holding F, counts as reloaded.
            return next != shown && "F".equals(next.getShow_to_gender());
        });

        // "Nadie" is kept; a later choice with sexualities but no gender is refused, and "Nadie" stays.
        chooseShowMe(openSettings(), R.id.switch_no_one);
        waitFor(() -> server.getUserJson(me).contains("\"show_to_gender\":\"N\""));
        chooseShowMe(openSettings(), R.id.switch_heterosexual);
        settle();
        // After the refused choice the server still holds no one and no sexualities.
        assertTrue(server.getUserJson(me).contains("\"show_to_gender\":\"N\",\"show_to_sexuality\":[]"));

        // A gender with no sexuality is shown as that gender; sexualities with no gender, as those.
        server.setShowTo(me, "M");
        SettingsActivity again = openSettings();
        again.findViewById(R.id.relative_choose).performClick();
        assertTrue(((Switch) startFrom(nextStarted(again), ShowMeActivity.class).findViewById(R.id.switch_man)).isChecked());
        // An intent built by hand with sexualities and no gender.
        Intent noGender = new Intent(again, ShowMeActivity.class).putExtra("userSexuality", new ArrayList<>(List.of("bisexual")));
        assertTrue(((Switch) startFrom(noGender, ShowMeActivity.class).findViewById(R.id.switch_bisexual)).isChecked());
    }

    /** Opens Show me from Settings, taps the switch, and goes back with the choice. */
    private static void chooseShowMe(SettingsActivity settings, int switchId) {
        settings.findViewById(R.id.relative_choose).performClick();
        Intent intent = nextStarted(settings);
        ShowMeActivity showMe = (ShowMeActivity) startFrom(intent, ShowMeActivity.class);
        showMe.findViewById(switchId).performClick();
        showMe.onBackPressed();
        // Hands Show me's result to Settings, which sends it to the server.
        shadowOf(settings).receiveResult(intent, shadowOf(showMe).getResultCode(), shadowOf(showMe).getResultIntent());
    }

    @Test
    public void shareAndLegalLinksAreStarted() {
        signIn();
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.button_share).performClick();
        Intent chooser = nextStarted(settings);
        // Share goes through a chooser that wraps a send intent carrying a link in its text.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("http"));

        settings.findViewById(R.id.relative_privacy).performClick();
        // The privacy row opens a web link in a view intent.
        Intent link = nextStarted(settings);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertTrue(link.getDataString().startsWith("http"));
    }

    /** The knock as the server lists it to me: what a knock push carries as its data. */
    private String knockJson() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getUrl() + "knocks/").openConnection();
        // Reads the knock list as the logged-in user, so the access token must already be stored.
        connection.setRequestProperty("Authorization", "Bearer " + new AppPreferences().getTokenAccess());
        String page = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Takes the first result; the tests that call this create just one knock beforehand.
        return new JSONObject(page).getJSONArray("results").getJSONObject(0).toString();
    }

    @Test
    public void aKnockPushOpensThePendingKnock() throws Exception {
        signIn();
        int knock = server.sendKnock(userWithPhoto("bea"), me);
        push("knock", knockJson());

        assertEquals(1, notifications().size());
        // The notification's content intent opens the main screen, which goes on to the
        // notifications screen.
        Intent content = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
        MainActivity main = (MainActivity) startFrom(content, MainActivity.class);
        Activity notificationsScreen = startFrom(nextStarted(main), NotificationsActivity.class);
        // The notifications screen loads the knock from the server before it opens the pending
        // knock.
        waitFor(() -> shadowOf(notificationsScreen).peekNextStartedActivity() != null);
        Intent pending = nextStarted(notificationsScreen);
        assertEquals(PendingKnockActivity.class.getName(), pending.getComponent().getClassName());
        assertEquals(knock, ((Knocks) pending.getSerializableExtra("knock")).getId());

        // Starts the token-refresh service with the instance-id event, which logs the current
        // token under the tag "cloud".
        Robolectric.buildService(MyFirebaseInstanceIDService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT"))
                .create().startCommand(0, 1);
        assertTrue(ShadowLog.getLogsForTag("cloud").stream()
                .anyMatch(log -> log.msg.equals("Token actualizado: " + FirebaseInstanceId.getInstance().getToken())));
    }

    @Test
    public void pushesForTheOpenChatAreDroppedAndItsDeletionClosesIt() {
        signIn();
        int other = userWithPhoto("bea");
        int chat = server.openChat(other, me);
        int otherChat = server.openChat(userWithPhoto("eva"), me);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("chatSelected", String.valueOf(chat));
        // The chat screen is open on the first chat while the pushes below arrive.
        ChatActivity chatScreen = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();

        push("chat_message", "{\"id\": " + chat + "}");
        // A message push for the chat on screen posts no notification.
        assertTrue(notifications().isEmpty());
        push("chat_message", "{\"id\": " + otherChat + "}");
        // A message for another chat is posted as usual.
        assertEquals(1, notifications().size());

        push("chat_deleted", "{\"id\": " + otherChat + "}");
        settle();
        // Deleting a chat that is not on screen leaves the open one alone.
        assertFalse(chatScreen.isFinishing());
        push("chat_deleted", "{\"id\": " + chat + "}");
        settle();
        // By now no notification remains, including the one the other chat's message posted.
        assertTrue(notifications().isEmpty());
        Dialog notice = ShadowDialog.getLatestDialog();
        assertNotNull(notice);
        notice.findViewById(R.id.text_dialog_negative).performClick();
        settle();
        // Closing the notice dialog finishes the deleted chat's screen.
        assertTrue(chatScreen.isFinishing());
    }
}
