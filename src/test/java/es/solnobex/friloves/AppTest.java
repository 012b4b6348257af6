/*
 * Checks that Robolectric starts the manifest's App class, which serves string resources through
 * App.getInstance(). It also checks that session values written through one AppPreferences
 * instance are read back by new instances and removed by clearPreferences.
 */
package es.solnobex.friloves;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import es.solnobex.friloves.utils.App;
import es.solnobex.friloves.utils.AppPreferences;

/**
 * The manifest's Application runs, and the session that AppPreferences keeps through it is the
 * one the screens read.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void sessionIsKeptThroughTheApplication() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        assertEquals("Friloves", App.getInstance().getString(R.string.app_name));

        AppPreferences preferences = new AppPreferences();
        assertNull(preferences.getTokenAccess());
        preferences.setTokenAccess("access");
        preferences.setUserId(7);
        // A new instance reads the value, so the session lives in shared storage, not in the
        // instance.
        assertEquals("access", new AppPreferences().getTokenAccess());
        assertEquals(7, new AppPreferences().getUserId());

        preferences.clearPreferences();
        assertNull(new AppPreferences().getTokenAccess());
        // After clearing, the user id reads as -1 and the access token as null, the values other
        // tests expect once a session has ended.
        assertEquals(-1, new AppPreferences().getUserId());
    }
}
