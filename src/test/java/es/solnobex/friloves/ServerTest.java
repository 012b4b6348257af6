package es.solnobex.friloves;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import es.solnobex.friloves.api.Config;
import es.solnobex.friloves.utils.AppPreferences;

/**
 * Base of the job tests: a fresh API replacement server on a free loopback port that the app is
 * pointed at, an empty Firebase tree and session, and a way to wait for the network while the main
 * looper runs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer();
        server.start(0);
        Config.setBaseUrl(server.getUrl());
        FirebaseDatabase.getInstance().getReference().setValue(null);
        FirebaseAuth.getInstance().signOut();
        new AppPreferences().clearPreferences();
        // The device's part: every device has an ANDROID_ID.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "0123456789abcdef");
        // Each test has a new Application, but LocalBroadcastManager keeps its one instance (with
        // the receivers of earlier tests' screens) in a static field.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        // Likewise Picasso's singleton: Robolectric empties its dispatcher thread's queue after a test.
        ReflectionHelpers.setStaticField(Picasso.class, "singleton", null);
    }

    @After
    public void stopServer() {
        server.shutdown();
    }

    /**
     * Runs the main looper until the condition holds (requests answer on other threads).
     */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Lets pending requests answer and the looper settle.
     */
    protected static void settle() {
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /**
     * A logged-in session for the user, as ApiUtils.login leaves it.
     */
    protected void logIn(int userId) {
        String[] tokens = server.issueTokens(userId);
        AppPreferences preferences = new AppPreferences();
        preferences.setTokenAccess(tokens[0]);
        preferences.setTokenRefresh(tokens[1]);
        preferences.setUserId(userId);
        preferences.setFirebaseId(String.valueOf(userId));
        preferences.setNewUser(false);
    }

    /**
     * A user with one photo, so that the feed and the log-in treat it as set up.
     */
    protected int userWithPhoto(String name) {
        int id = server.createUser(name + "@mail.com", "secret1", name);
        server.addImage(id, new byte[]{1, 2, 3}, name + ".jpg");
        return id;
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
