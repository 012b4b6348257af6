/*
 * Stores session, account and settings values in one private SharedPreferences file, with a typed
 * getter and setter for each key. Instances keep no fields, so every AppPreferences object reads
 * and writes the same data. The file comes from the static context set by setContext when one is
 * set, and from the App instance otherwise. A missing key returns its getter's default: null for
 * strings, -1 for ids, the chat and the radius, and true for the notification toggles and the
 * "first" flags.
 */
package es.solnobex.friloves.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

    private static final String PREF_FILE = "MyPreferences";

    private static final String ACCESS_TOKEN = "access_token";
    private static final String REFRESH_TOKEN = "refresh_token";
    private static final String USER_ID = "user_id";
    private static final String FIREBASE_ID = "firebase_id";
    private static final String TUTORIAL_DONE = "tutorial_done";

    private static final String NOTIFICATION_KNOCKS = "notification_knocks";
    private static final String NOTIFICATION_INVITES = "notification_invites";
    private static final String NOTIFICATION_VIEWS = "notification_views";
    private static final String NOTIFICATION_CHATS = "notification_chats";

    private static final String NEW_USER = "new_user";
    private static final String NEW_FB_USER = "new_fb_user";
    private static final String NEW_GOOGLE_USER = "new_google_user";

    private static final String TUTORIAL_SEARCH = "tutorial_search";

    private static final String SETTINGS_SEARCH_RADIUS = "settings_search_radius";
    private static final String SETTINGS_DISTANCE_MODE = "settings_distance_mode";

    private static final String INVITE_PLAN = "invite_plan";
    private static final String TYPE_PAY_SELECTED = "type_pay_selected";

    private static final String CURRENT_CHAT = "current_chat";

    private static final String FIRST_TOC_TOC = "first_toc_toc";
    private static final String FIRST_REJECT = "first_reject";

    /**
     * Static and shared by all instances; it stays null until setContext is called.
     */
    private static Context context;

    /**
     * Fetched again on each call instead of being cached, so a context set later by setContext
     * applies to every later read and write.
     */
    private SharedPreferences getSharedPreferences() {
        if (context != null) {
            return context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        } else {
            return App.getInstance().getApplicationContext().getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        }
    }

    public String getTokenAccess() {
        // Null means no session; MessagingFirebaseService drops incoming messages in that case.
        return getSharedPreferences().getString(ACCESS_TOKEN, null);
    }

    public String getTokenRefresh() {
        return getSharedPreferences().getString(REFRESH_TOKEN, null);
    }

    public int getUserId() {
        // -1 means no user has been stored yet; ApiUtils treats it as a first sign-in.
        return getSharedPreferences().getInt(USER_ID, -1);
    }

    public String getFireBaseId() {
        return getSharedPreferences().getString(FIREBASE_ID, null);
    }

    public boolean getTutorialDone() {
        return getSharedPreferences().getBoolean(TUTORIAL_DONE, false);
    }

    public boolean getNotificationKnocks() {
        // The notification toggles default to true, so notifications are on until the user turns
        // them off.
        return getSharedPreferences().getBoolean(NOTIFICATION_KNOCKS, true);
    }

    public boolean getNotificationInvites() {
        return getSharedPreferences().getBoolean(NOTIFICATION_INVITES, true);
    }

    public boolean getNotificationViews() {
        return getSharedPreferences().getBoolean(NOTIFICATION_VIEWS, true);
    }

    public boolean getNotificationChats() {
        return getSharedPreferences().getBoolean(NOTIFICATION_CHATS, true);
    }

    public boolean getNewUser() {
        return getSharedPreferences().getBoolean(NEW_USER, false);
    }

    public boolean getNewFacebookUser() {
        return getSharedPreferences().getBoolean(NEW_FB_USER, false);
    }

    public boolean getNewGoogleUser() {
        return getSharedPreferences().getBoolean(NEW_GOOGLE_USER, false);
    }

    public boolean getTutorialSearch() {
        return getSharedPreferences().getBoolean(TUTORIAL_SEARCH, false);
    }

    public int getSearchRadius() {
        // -1 means no search radius has been saved.
        return getSharedPreferences().getInt(SETTINGS_SEARCH_RADIUS, -1);
    }

    public boolean getDistanceMode() {
        return getSharedPreferences().getBoolean(SETTINGS_DISTANCE_MODE, true);
    }

    public boolean getInvitePlan() {
        return getSharedPreferences().getBoolean(INVITE_PLAN, false);
    }

    public String getPaymentType() {
        return getSharedPreferences().getString(TYPE_PAY_SELECTED, null);
    }

    public int getCurrentchat() {
        // -1 means no chat is marked open; MessagingFirebaseService suppresses notifications only
        // for the chat id stored here.
        return getSharedPreferences().getInt(CURRENT_CHAT, -1);
    }

    public boolean getFirstTocToc() {
        // True until setFirstTocToc stores false, which these setters cannot undo except through
        // clearPreferences.
        return getSharedPreferences().getBoolean(FIRST_TOC_TOC, true);
    }

    public boolean getFirstReject() {
        return getSharedPreferences().getBoolean(FIRST_REJECT, true);
    }

    public void setTokenAccess(String data) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after a set already sees the new value.
        getSharedPreferences().edit().putString(ACCESS_TOKEN, data).apply();
    }

    public void setTokenRefresh(String data) {
        getSharedPreferences().edit().putString(REFRESH_TOKEN, data).apply();
    }

    public void setUserId(int data) {
        getSharedPreferences().edit().putInt(USER_ID, data).apply();
    }

    public void setFirebaseId(String data) {
        getSharedPreferences().edit().putString(FIREBASE_ID, data).apply();
    }

    public void setTutorialDone(boolean data) {
        getSharedPreferences().edit().putBoolean(TUTORIAL_DONE, data).apply();
    }

    public static void setContext(Context con) {
        // Keeps the given context in a static field used by every instance from then on.
        context = con;
    }

    public void setNotificationKnocks(boolean data) {
        getSharedPreferences().edit().putBoolean(NOTIFICATION_KNOCKS, data).apply();
    }

    public void setNotificationInvites(boolean data) {
        getSharedPreferences().edit().putBoolean(NOTIFICATION_INVITES, data).apply();
    }

    public void setNotificationViews(boolean data) {
        getSharedPreferences().edit().putBoolean(NOTIFICATION_VIEWS, data).apply();
    }

    public void setNotificationChats(boolean data) {
        getSharedPreferences().edit().putBoolean(NOTIFICATION_CHATS, data).apply();
    }

    public void setNewUser(boolean data) {
        getSharedPreferences().edit().putBoolean(NEW_USER, data).apply();
    }

    public void setNewFacebookUser(boolean data) {
        getSharedPreferences().edit().putBoolean(NEW_FB_USER, data).apply();
    }

    public void setNewGoogleUser(boolean data) {
        getSharedPreferences().edit().putBoolean(NEW_GOOGLE_USER, data).apply();
    }

    public void setTutorialSearch(boolean data) {
        getSharedPreferences().edit().putBoolean(TUTORIAL_SEARCH, data).apply();
    }

    public void setSettingsSearchRadius(int data) {
        getSharedPreferences().edit().putInt(SETTINGS_SEARCH_RADIUS, data).apply();
    }

    public void setDistanceMode(boolean data) {
        getSharedPreferences().edit().putBoolean(SETTINGS_DISTANCE_MODE, data).apply();
    }

    public void setInvitePlan(boolean data) {
        getSharedPreferences().edit().putBoolean(INVITE_PLAN, data).apply();
    }

    public void setTypePaySelected(String data) {
        getSharedPreferences().edit().putString(TYPE_PAY_SELECTED, data).apply();
    }

    public void setCurrentChat(int data) {
        getSharedPreferences().edit().putInt(CURRENT_CHAT, data).apply();
    }

    public void setFirstTocToc() {
        // Takes no argument and always stores false, marking the event as already seen.
        getSharedPreferences().edit().putBoolean(FIRST_TOC_TOC, false).apply();
    }

    public void setFirstReject() {
        getSharedPreferences().edit().putBoolean(FIRST_REJECT, false).apply();
    }

    public void clearPreferences() {
        // Removes every key, including the tokens and user id, so each getter returns its default
        // afterwards.
        getSharedPreferences().edit().clear().apply();
    }

}
