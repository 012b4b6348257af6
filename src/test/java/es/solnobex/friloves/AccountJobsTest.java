/*
 * Drives the app's start, log-in, password-reset, sign-up and data-layer session paths against the
 * server inherited from ServerTest. It checks which screen is started and what AppPreferences,
 * Firebase and the server hold afterwards. Each test seeds users on the server, starts an activity
 * through Robolectric, and steps the main looper in the private helpers until an Intent is
 * started; screen then reads that Intent's target class. The prefs field reads and writes the same
 * stored session the app uses, so tests set flags on it to choose a route, and splashRoute clears
 * it after every route. DataWebService callbacks are caught in small arrays that waitFor polls.
 */
package es.solnobex.friloves;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import es.solnobex.friloves.UI.SplashActivity;
import es.solnobex.friloves.UI.home.MainActivity;
import es.solnobex.friloves.UI.login.LoginActivity;
import es.solnobex.friloves.UI.profile.EditProfileActivity;
import es.solnobex.friloves.UI.register.FacebookRegisterActivity;
import es.solnobex.friloves.UI.register.RegisterActivity;
import es.solnobex.friloves.api.DataWebService;
import es.solnobex.friloves.api.Pager;
import es.solnobex.friloves.entities.Knocks;
import es.solnobex.friloves.entities.Login;
import es.solnobex.friloves.entities.User;
import es.solnobex.friloves.utils.ApiUtils;
import es.solnobex.friloves.utils.AppPreferences;
import es.solnobex.friloves.utils.Utils;

/** Jobs J1 to J8: start, log-in, password, sign-ups and the session of the data layer. */
public class AccountJobsTest extends ServerTest {

    /**
     * The exact server message for a duplicate username, compared with the nick field's error in
     * both the e-mail and the Google sign-up tests.
     */
    private static final String TAKEN = "Ya existe un usuario con este nombre de usuario.";
    /**
     * A fresh AppPreferences still sees the app's stored session, so this field both seeds routing
     * flags and reads what the app saved.
     */
    private final AppPreferences prefs = new AppPreferences();

    @Test
    public void splashBlocksWhenAnUpdateIsRequired() {
        // With the required version set to 56, the splash must show a dialog instead of routing
        // on.
        server.setRequiredVersion(56);
        Robolectric.setupActivity(SplashActivity.class);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // Letting three seconds of looper time pass means any delayed navigation would have fired,
        // so an empty started-activity queue shows that the dialog really blocks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        assertNull(app().peekNextStartedActivity());
    }

    @Test
    public void splashRoutesEachKindOfSession() {
        // Required version 55 lets the splash route, and each splashRoute call clears the session,
        // so every case starts from what is set just before it.
        server.setRequiredVersion(55);
        // No session at all routes to the log-in screen.
        assertEquals(LoginActivity.class.getName(), splashRoute());
        logIn(userWithPhoto("ana"));
        assertEquals(MainActivity.class.getName(), splashRoute());
        // The session is set again because the previous splashRoute cleared it; the newGoogleUser
        // flag then routes to the Facebook-style sign-up screen.
        logIn(server.findUserId("ana"));
        prefs.setNewGoogleUser(true);
        assertEquals(FacebookRegisterActivity.class.getName(), splashRoute());
        prefs.setNewFacebookUser(true);
        // With newFacebookUser and newUser both set, the splash opens the profile editor.
        prefs.setNewUser(true);
        assertEquals(EditProfileActivity.class.getName(), splashRoute());
    }

    @Test
    public void logInStoresTheSessionAndOpensTheNextScreen() {
        int ana = userWithPhoto("ana");
        // "secret1" passes the password check; the attempt with "12345" in the next test does not.
        logInWith("ana@mail.com", "secret1");
        assertEquals(MainActivity.class.getName(), screen(awaitStarted()));
        assertEquals(ana, prefs.getUserId());
        assertNotNull(prefs.getTokenRefresh());
        // The Firebase user id is the server user id as text, e.g. user 4 gives uid "4".
        assertEquals(String.valueOf(ana), FirebaseAuth.getInstance().getCurrentUser().getUid());
        String device = FirebaseInstanceId.getInstance().getToken();
        // The device token reaches the server asynchronously, so the test polls until the server
        // holds it for this user.
        waitFor(() -> device.equals(server.getDeviceId(ana)));

        // Bea is created without a photo, which routes her log-in to the profile editor with
        // newUser set instead of to the main screen.
        int bea = server.createUser("bea@mail.com", "secret1", "bea");
        LoginActivity login = logInWith("bea@mail.com", "secret1");
        assertEquals(EditProfileActivity.class.getName(), screen(awaitStarted()));
        assertTrue(login.isFinishing());
        assertTrue(prefs.getNewUser());
        assertEquals(bea, prefs.getUserId());
        waitFor(() -> device.equals(server.getDeviceId(bea)));
    }

    @Test
    public void logInRejectsBadFieldsAndWrongCredentials() {
        userWithPhoto("ana");
        // "ana@mail" has no dot after the at sign part and fails the e-mail check locally, so no
        // request is made and the field shows emailError.
        LoginActivity login = logInWith("ana@mail", "secret1");
        assertEquals(login.getString(R.string.emailError), error(login.findViewById(R.id.edit_email)));
        login = logInWith("ana@mail.com", "12345");
        assertEquals(login.getString(R.string.passwordError), error(login.findViewById(R.id.edit_password)));
        logInWith("ana@mail.com", "wrong12");
        waitFor(() -> "Las credenciales no son válidas".equals(ShadowToast.getTextOfLatestToast()));
        // A rejected log-in stores no access token and starts no screen.
        assertNull(prefs.getTokenAccess());
        assertNull(app().peekNextStartedActivity());

        // Right credentials, but the profile request fails: the dialog closes with a message.
        server.setFailing("/users/me/", 500);
        logInWith("ana@mail.com", "secret1");
        waitFor(() -> "Ha ocurrido un error".equals(ShadowToast.getTextOfLatestToast()));
        // Once the profile request fails, the progress dialog is dismissed as well as the toast
        // being shown.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void forgotPasswordClosesOn200AndToastsOn404() {
        userWithPhoto("ana");
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        Dialog dialog = forgot(login, "ana@mail.com");
        waitFor(() -> !dialog.isShowing());
        // The server records each reset request's e-mail, so a single entry shows exactly one
        // request was sent.
        assertEquals(List.of("ana@mail.com"), server.getPasswordResetEmails());
        Dialog again = forgot(login, "nadie@mail.com");
        // An unknown address gives a 404 toast and leaves the dialog open for another try.
        waitFor(() -> "Email no válido.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(again.isShowing());
    }

    @Test
    public void registerChecksFieldsShowsServerErrorsAndReturnsToLogin() {
        userWithPhoto("ana");
        click(Robolectric.setupActivity(LoginActivity.class).findViewById(R.id.text_register));
        // The sign-up screen is built from the Intent the log-in screen's register link started,
        // so any extras it carries are kept.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, awaitStarted()).setup().get();
        // The confirmation "secret2" differs from "secret1", so the password field gets the match
        // error and no progress dialog stays up.
        register(register, "ana", "secret2");
        assertEquals(register.getString(R.string.passwordMatchError), error(register.findViewById(R.id.edit_password)));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Nick "ana" already exists, so the server's error text lands on the nick field after the
        // request returns.
        register(register, "ana", "secret1");
        waitFor(() -> error(register.findViewById(R.id.edit_nick)) != null);
        assertEquals(TAKEN, error(register.findViewById(R.id.edit_nick)));
        register(register, "dani", "secret1");
        Intent back = awaitStarted();
        assertEquals(LoginActivity.class.getName(), screen(back));
        // The accountCreated extra is what makes the log-in screen show the created-account toast
        // when it is built from this Intent.
        assertTrue(back.getBooleanExtra("accountCreated", false));
        assertNotNull(server.findUserId("dani@mail.com"));
        Robolectric.buildActivity(LoginActivity.class, back).setup();
        assertEquals(register.getString(R.string.login_account_created), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void facebookSignUpIsFinishedWithNickAndBirthDate() {
        facebook(Robolectric.setupActivity(LoginActivity.class), "fb-carla");
        Intent next = awaitStarted();
        assertEquals(FacebookRegisterActivity.class.getName(), screen(next));
        assertTrue(prefs.getNewFacebookUser());
        int id = prefs.getUserId();
        // A new Facebook user gets a placeholder username made from its id, e.g. id 3 gives
        // "nousername3".
        assertTrue(server.getUserJson(id).contains("\"username\":\"nousername" + id + "\""));

        FacebookRegisterActivity register = Robolectric.buildActivity(FacebookRegisterActivity.class, next).setup().get();
        ((EditText) register.findViewById(R.id.edit_nick)).setText("carla");
        click(register.findViewById(R.id.text_birthday));
        // The date picker lives in a DialogFragment tagged "datePicker"; its dialog is reached to
        // set a date as a user would.
        DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) register.getSupportFragmentManager()
                .findFragmentByTag("datePicker")).getDialog();
        // Calendar.MAY is month index 4, yet the stored date below is "1990-5-3": the month is
        // written one-based and without zero padding.
        picker.updateDate(1990, Calendar.MAY, 3);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        click(register.findViewById(R.id.button_register));
        assertEquals(EditProfileActivity.class.getName(), screen(awaitStarted()));
        String json = server.getUserJson(id);
        assertTrue(json, json.contains("\"username\":\"carla\"") && json.contains("\"birth_date\":\"1990-5-3\""));
        assertFalse(prefs.getNewFacebookUser());
        assertTrue(prefs.getNewUser());

        // The same Facebook account again, now with a photo, is routed as an e-mail log-in.
        server.addImage(id, new byte[]{1, 2, 3}, "carla.jpg");
        // Now that the user has a photo, the same token goes straight to the main screen under the
        // same user id.
        facebook(Robolectric.setupActivity(LoginActivity.class), "fb-carla");
        assertEquals(MainActivity.class.getName(), screen(awaitStarted()));
        assertEquals(id, prefs.getUserId());
    }

    @Test
    public void googleSignUpShowsATakenNickAndBackLogsOut() {
        userWithPhoto("ana");
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        Dialog dialog = Utils.showProgressDialog(login, "Iniciando sesión...");
        // The Google token handler is called directly with a progress dialog, standing in for the
        // sign-in result; the dialog must be dismissed once the next screen starts.
        ApiUtils.handlerGoogleToken(login, "g-dani", dialog);
        Intent next = awaitStarted();
        assertEquals(FacebookRegisterActivity.class.getName(), screen(next));
        assertTrue(prefs.getNewGoogleUser());
        assertFalse(dialog.isShowing());

        FacebookRegisterActivity register = Robolectric.buildActivity(FacebookRegisterActivity.class, next).setup().get();
        ((EditText) register.findViewById(R.id.edit_nick)).setText("ana");
        ((TextView) register.findViewById(R.id.text_birthday)).setText("1990-5-3");
        click(register.findViewById(R.id.button_register));
        waitFor(() -> error(register.findViewById(R.id.edit_nick)) != null);
        assertEquals(TAKEN, error(register.findViewById(R.id.edit_nick)));

        // Backing out of the unfinished Google sign-up logs out: tokens, the Google flag and the
        // Firebase user are all cleared and the log-in screen opens.
        register.onBackPressed();
        assertEquals(LoginActivity.class.getName(), screen(awaitStarted()));
        assertNull(prefs.getTokenAccess());
        assertFalse(prefs.getNewGoogleUser());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void dataLayerLogsInAndRefreshesAStaleToken() {
        int ana = userWithPhoto("ana");
        // One-slot array filled by the callback; a non-null value means the call has finished.
        Object[] token = new Object[1];
        new DataWebService().login(new Login("ana@mail.com", "secret1"), (code, t) -> token[0] = code);
        waitFor(() -> token[0] != null);
        assertEquals(200, token[0]);
        String first = prefs.getTokenAccess();
        assertEquals("ana", ((User) getMe()[1]).getUsername());
        // After the access token expires, getMe still returns 200 for the same user and a
        // different stored token, so the refresh happens inside the data layer.
        server.expireAccessTokens(ana);
        Object[] me = getMe();
        assertEquals(200, me[0]);
        assertEquals(ana, ((User) me[1]).getId());
        assertNotEquals(first, prefs.getTokenAccess());
        // The refreshed token works for a further request.
        assertEquals(200, getMe()[0]);

        // A refresh lost to a dropped connection fails that request only; the next one refreshes.
        server.expireAccessTokens(ana);
        server.setFailing("/users/refresh/", 0);
        // The request whose refresh was dropped returns no user; the session is kept, so the next
        // call can refresh again.
        assertNull(getMe()[1]);
        // Passing null clears the failure set on the refresh path.
        server.setFailing(null, 0);
        assertEquals(200, getMe()[0]);
    }

    @Test
    public void aRefusedRefreshEndsTheSessionAndOpensLogin() {
        int ana = userWithPhoto("ana");
        logIn(ana);
        prefs.setTutorialDone(true);
        server.expireAccessTokens(ana);
        // With both tokens unusable, the refresh is refused and the data layer must end the
        // session.
        server.revokeRefreshTokens(ana);
        Object[] me = getMe();
        assertEquals(401, me[0]);
        assertNull(me[1]);
        assertNull(prefs.getTokenAccess());
        // The cleared session reports user id -1, as AppPreferences does after clearPreferences.
        assertEquals(-1, prefs.getUserId());
        // Ending the session keeps the tutorial flag, so only session values are cleared.
        assertTrue(prefs.getTutorialDone());
        Intent login = awaitStarted();
        assertEquals(LoginActivity.class.getName(), screen(login));
        // The log-in screen is started with FLAG_ACTIVITY_CLEAR_TASK, so no screen of the ended
        // session stays behind it.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void knocksComeInPagesOfTwenty() {
        int ana = userWithPhoto("ana");
        logIn(ana);
        // The loop runs i = 0..20, giving 21 knocks; at 20 per page, page 1 holds u20 down to u1
        // with a next link, and page 2 holds only u0 with none.
        for (int i = 0; i <= 20; i++) {
            server.sendKnock(server.createUser("u" + i + "@mail.com", "secret1", "u" + i), ana);
        }
        Pager<?> first = knocks(1);
        assertEquals(20, first.getResults().size());
        assertNotNull(first.getNext());
        assertEquals("u20", ((Knocks) first.getResults().get(0)).getKnocker().getUsername());
        Pager<?> last = knocks(2);
        assertEquals("u0", ((Knocks) last.getResults().get(0)).getKnocker().getUsername());
        assertNull(last.getNext());
    }

    // ---- helpers

    private static ShadowApplication app() {
        // Robolectric's view of the application, used to peek at and take the activities started.
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    /** Runs the looper, moving its clock on, until an activity is started; hands back its Intent. */
    private static Intent awaitStarted() {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return app().peekNextStartedActivity() != null;
        });
        // getNextStartedActivity removes the Intent from the queue, so the next awaitStarted waits
        // for a newer start.
        return app().getNextStartedActivity();
    }

    private static String screen(Intent intent) {
        // Works only for explicit Intents; an Intent without a component makes getComponent return
        // null and this line throw.
        return intent.getComponent().getClassName();
    }

    private static void click(View view) {
        // Idling before the click runs work already posted, such as layout; idling after runs what
        // the click itself posts.
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String error(TextView view) {
        // Gives null when the field shows no error, so callers can poll for an error to appear.
        return view.getError() == null ? null : view.getError().toString();
    }

    private String splashRoute() {
        Robolectric.setupActivity(SplashActivity.class);
        String screen = screen(awaitStarted());
        // The session is cleared after the route is read, so each route check starts with no
        // stored user or flags.
        prefs.clearPreferences();
        return screen;
    }

    private static LoginActivity logInWith(String email, String password) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.edit_email)).setText(email);
        ((EditText) login.findViewById(R.id.edit_password)).setText(password);
        click(login.findViewById(R.id.button_login));
        // The activity is returned so callers can read field errors or check whether it is
        // finishing.
        return login;
    }

    private static Dialog forgot(LoginActivity login, String email) {
        click(login.findViewById(R.id.text_forgot_password));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_email)).setText(email);
        click(dialog.findViewById(R.id.text_aceptar));
        // The dialog is returned so callers can check whether it closed or stayed open.
        return dialog;
    }

    private static void register(RegisterActivity register, String nick, String confirmPassword) {
        // ids[i] is paired with values[i]; only the nick and the password confirmation vary
        // between calls, and the password is always "secret1".
        int[] ids = {R.id.edit_email, R.id.edit_confirm_email, R.id.edit_nick, R.id.text_birthday,
                R.id.edit_password, R.id.edit_confirm_password};
        String[] values = {"dani@mail.com", "dani@mail.com", nick, "1990-5-3", "secret1", confirmPassword};
        for (int i = 0; i < ids.length; i++) {
            ((TextView) register.findViewById(ids[i])).setText(values[i]);
        }
        click(register.findViewById(R.id.button_register));
    }

    /** The provider's part: Facebook's answer, an access token, handed to the app. */
    private static void facebook(LoginActivity login, String token) {
        // The token string is the only value tests vary; the app id comes from resources and the
        // remaining constructor arguments are left null.
        AccessToken accessToken = new AccessToken(token, login.getString(R.string.facebook_app_id), "fb-user",
                null, null, null, null, null, null);
        // The handler gets a fresh progress dialog, as the log-in button path would pass one.
        ApiUtils.handlerFbToken(login, accessToken, Utils.showProgressDialog(login, "Iniciando sesión..."));
    }

    private static Object[] getMe() {
        Object[] got = new Object[2];
        new DataWebService().getMe((code, user) -> {
            // The user is stored before the code because waitFor polls the code slot; when the
            // wait ends, the user slot is already filled.
            got[1] = user;
            got[0] = code;
        });
        waitFor(() -> got[0] != null);
        return got;
    }

    private static Pager<?> knocks(int page) {
        Object[] got = new Object[1];
        // Only the pager is kept; the wait ends once the callback hands back a non-null pager.
        new DataWebService().getKnocks(page, (code, pager) -> got[0] = pager);
        waitFor(() -> got[0] != null);
        return (Pager<?>) got[0];
    }
}
