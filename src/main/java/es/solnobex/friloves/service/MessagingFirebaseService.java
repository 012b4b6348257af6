/*
 * Shows system notifications for incoming Firebase Cloud Messaging data messages, and only while
 * an access token is stored. Each message's "type" picks a handler, and the matching notification
 * toggle in AppPreferences can turn that handler off. Each handler builds an intent for
 * MainActivity, with a numeric "code" extra and a "data" extra, and wraps it in a PendingIntent.
 * notifyNotification then cancels the app's earlier notifications and posts the new one, through a
 * channel on Android O and later or a plain builder before it. A "chat_deleted" message posts no
 * notification: it sends a local "closeChat" broadcast and clears all notifications.
 */
package es.solnobex.friloves.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import es.solnobex.friloves.R;
import es.solnobex.friloves.UI.home.MainActivity;
import es.solnobex.friloves.entities.Invites;
import es.solnobex.friloves.entities.Knocks;
import es.solnobex.friloves.entities.Views;
import es.solnobex.friloves.utils.App;
import es.solnobex.friloves.utils.AppPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Messaging service class to push notifications
 *
 */
public class MessagingFirebaseService extends FirebaseMessagingService {

    /**
     * Because this is true, every notification posted here first cancels all notifications the app
     * is currently showing, so at most one of them stays visible.
     */
    private static final boolean CANCEL_PREVIOUS = true;
    private static final String TAG = "cloud";

    /**
     * Set from the "id" field of the last payload that parsed. It keeps its value between
     * messages, so a payload that fails to parse reuses the previous message's id.
     */
    private int id;
    private LocalBroadcastManager manager;

    /**
     * Holds no state of its own; every read goes to the shared preferences file.
     */
    AppPreferences appPreferences = new AppPreferences();

    public void onCreate() {
        super.onCreate();
    }

    /**
     * Notification message reception
     *
     * @param message
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {
        // A null access token means no session is stored (for example after clearPreferences), so
        // the message is dropped without any notification.
        if (appPreferences.getTokenAccess() != null) {
            handNotifications(message);
        }
    }

    /**
     * Manage notifications according to their type of content
     *
     * @param message
     */
    private void handNotifications(RemoteMessage message) {
        AppPreferences preferences = new AppPreferences();
        try {
            // The "data" entry holds a JSON string; on a JSONException the error is only printed
            // and the switch below still runs with the old id.
            JSONObject json = new JSONObject(message.getData().get("data"));
            id = json.getInt("id");
            Log.e(TAG, "onMessageReceived: " + id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A type that matches no case is ignored, and each "_accepted" variant goes to the same
        // handler as its base type.
        switch (message.getData().get("type")) {
            case "knock": {
                if (preferences.getNotificationKnocks()) {
                    notificationKnock(message, id);
                }
                break;
            }
            case "knock_accepted": {
                if (preferences.getNotificationKnocks()) {
                    notificationKnock(message, id);
                }
                break;
            }
            case "chat_message": {
                // -1 means no chat is open. With current chat 7, a message for chat 7 is
                // suppressed and a message for chat 9 is shown.
                int actualChat = preferences.getCurrentchat();
                if (preferences.getNotificationChats()) {
                    if (actualChat != -1) {
                        if (id != actualChat) {
                            notificationChat(message, id);
                        }
                    } else {
                        notificationChat(message, id);
                    }
                }
                break;
            }
            case "chat_deleted": {
                // Unlike the other types, this one is not gated by any notification preference.
                notificationChatDeleted(message, id);
                break;
            }
            case "view": {
                if (preferences.getNotificationViews()) {
                    notificationView(message);
                }
                break;
            }
            case "view_accepted": {
                if (preferences.getNotificationViews()) {
                    notificationView(message);
                }
                break;
            }
            case "invite": {
                if (preferences.getNotificationInvites()) {
                    notificationInvitation(message);
                }
                break;
            }
            case "invite_accepted": {
                if (preferences.getNotificationInvites()) {
                    notificationInvitation(message);
                }
                break;
            }
        }
    }

    /**
     * Call the activities or fragment that response the intent fires the chat was deleted
     *
     * @param message
     * @param id
     */
    private void notificationChatDeleted(RemoteMessage message, int id) {
        // LocalBroadcastManager delivers only to receivers inside this app's process that are
        // registered for "closeChat".
        manager = LocalBroadcastManager.getInstance(App.getInstance());
        Intent localIntent = new Intent("closeChat");
        localIntent.putExtra("chatId", id);
        manager.sendBroadcast(localIntent);
        clearNotifications();
    }

    /**
     * Create pending intent for invitation notification to direct to main
     *
     * @param message
     */
    private void notificationInvitation(RemoteMessage message) {
        Intent resultIntent = new Intent(this, MainActivity.class);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The "code" extra tells MainActivity which kind of notification opened it, and "data"
        // carries the payload parsed by Gson as an Invites object.
        resultIntent.putExtra("code", 1205);
        resultIntent.putExtra("data", new Gson().fromJson(message.getData().get("data"), Invites.class));
        // Every handler uses request code 0 on the same component, so the system treats the
        // PendingIntents as one. FLAG_UPDATE_CURRENT replaces the extras with the newest
        // message's.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notifyNotification(message, pendingIntent);
    }

    /**
     * Create pending intent for profile views notification to direct to main
     *
     * @param message
     */
    private void notificationView(RemoteMessage message) {
        Intent resultIntent = new Intent(this, MainActivity.class);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        resultIntent.putExtra("code", 1202);
        resultIntent.putExtra("data", new Gson().fromJson(message.getData().get("data"), Views.class));
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notifyNotification(message, pendingIntent);
    }

    /**
     * Create pending intent for chat notification to direct to main
     *
     * @param message
     * @param id
     */
    private void notificationChat(RemoteMessage message, int id) {
        Intent resultIntent = new Intent(this, MainActivity.class);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        resultIntent.putExtra("code", 1204);
        // Chat notifications carry only the integer chat id, not a parsed entity.
        resultIntent.putExtra("data", id);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notifyNotification(message, pendingIntent);
    }

    /**
     * Create pending intent for knocks notification to direct to main
     *
     * @param message
     * @param id
     */
    private void notificationKnock(RemoteMessage message, int id) {
        Intent resultIntent = new Intent(this, MainActivity.class);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        resultIntent.putExtra("code", 1200);
        resultIntent.putExtra("data", new Gson().fromJson(message.getData().get("data"), Knocks.class));
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notifyNotification(message, pendingIntent);
    }

    /**
     * Notify notification if condition SDK is major than build Oreo
     */
    private void notifyNotification(RemoteMessage message, PendingIntent pendingIntent) {

        NotificationManager notManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (CANCEL_PREVIOUS)
            notManager.cancelAll();

        // Android O and later require a notification channel, so that path makes sure the channel
        // exists before posting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationOreo(message, notManager, pendingIntent);
        } else {
            notificationSimple(message, notManager, pendingIntent);
        }

    }

    /**
     * Simple notification for build version minor to ORemo
     *
     * @param message
     * @param notManager
     * @param pendingIntent
     */
    private void notificationSimple(RemoteMessage message, NotificationManager notManager, PendingIntent pendingIntent) {
        NotificationCompat.Builder nBuilder = new NotificationCompat.Builder(getApplicationContext())
                .setContentTitle(message.getData().get("title"))
                .setContentText(message.getData().get("body"))
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(Notification.PRIORITY_HIGH)
                .setSmallIcon(R.drawable.ic_notifications)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // Notifications posted with an equal id replace each other, and createID gives the same
        // value for two calls within one second.
        notManager.notify(createID(), nBuilder.build());
    }


    /**
     * Notification for build version major to Oreo
     *
     * @param message
     * @param notManager
     * @param pendingIntent
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void notificationOreo(RemoteMessage message, NotificationManager notManager, PendingIntent pendingIntent) {

        NotificationCompat.Builder nBuilder;
        int importance = NotificationManager.IMPORTANCE_HIGH;
        String my_package_channel = "my_package_channel_1";

        // Returns null until the channel has been created, so it is made only once and later posts
        // reuse it.
        NotificationChannel my_notification_channel = notManager.getNotificationChannel(my_package_channel);

        if (my_notification_channel == null) {
            my_notification_channel = new NotificationChannel(my_package_channel, "Friloves", importance);
            my_notification_channel.setDescription("Friloves Notification Channel");

            notManager.createNotificationChannel(my_notification_channel);
        }

        // The channel id given to the builder has to match the channel created above, or the
        // notification is not shown on O and later.
        nBuilder = new NotificationCompat.Builder(getApplicationContext(), my_package_channel);

        // On O and later the channel's IMPORTANCE_HIGH controls how intrusive the notification is,
        // and setPriority only matters on older versions.
        nBuilder.setContentTitle(message.getData().get("title"))
                .setContentText(message.getData().get("body"))
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(Notification.PRIORITY_HIGH)
                .setSmallIcon(R.drawable.ic_notifications)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        notManager.notify(createID(), nBuilder.build());

    }

    /**
     * Clear all current notifications in push panel
     */
    private void clearNotifications() {
        NotificationManager notManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels every notification this app is showing, not only chat notifications.
        notManager.cancelAll();
    }

    /**
     * Create notification ID for each notification as showed
     *
     * @return ID
     */
    public int createID() {
        Date now = new Date();
        // Formats day, hour, minute and second as digits. For day 05 at 14:03:07 the string is
        // "05140307", which parses to 5140307, and the largest value, 31235959, fits in an int.
        return Integer.parseInt(new SimpleDateFormat("ddHHmmss", Locale.US).format(now));
    }

}
