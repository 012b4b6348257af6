/*
 * Exercises the notifications and chat screens against the API replacement server and the Firebase
 * database replacement. Tests seed users, knocks, views, invites, chats and messages on the
 * server, log in, and then build NotificationsActivity or ChatActivity. rows, list and reloaded
 * find a notifications page by its fragment class and poll that page's recycler_chats list until
 * it holds the expected rows. Chats are opened the way a user opens them: openChatIntent clicks
 * the chat-list row and captures the started Intent. The me field holds the logged-in user's id
 * for the current test, and db reads Firebase values by attaching a listener and removing it after
 * its first answer.
 */
package es.solnobex.friloves;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import apiserver.ApiServer;
import es.solnobex.friloves.UI.PreviewMedia;
import es.solnobex.friloves.UI.chat.ChatActivity;
import es.solnobex.friloves.UI.notifications.ChatsFragment;
import es.solnobex.friloves.UI.notifications.InvitationsFragment;
import es.solnobex.friloves.UI.notifications.NotificationsActivity;
import es.solnobex.friloves.UI.notifications.TocsFragment;
import es.solnobex.friloves.UI.notifications.ViewsFragment;
import es.solnobex.friloves.api.Config;
import es.solnobex.friloves.api.DataWebService;
import es.solnobex.friloves.service.MessagingFirebaseService;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Notifications (J27-J29, J31) and the chat (J33-J38) against the API replacement server and the
 * Firebase database replacement it writes the messages into.
 */
public class ChatJobsTest extends ServerTest {

    /**
     * Set at the start of each test; the chat tests build their Firebase "writing/" paths and
     * their sender checks from it.
     */
    private int me;

    // ---- notifications

    @Test
    public void badgesComeFromTheStatsAndTabsSwitch() {
        me = userWithPhoto("ana");
        int bob = userWithPhoto("bob"), eva = userWithPhoto("eva");
        server.sendKnock(bob, me);
        // This knock goes from ana to eva, so the knock badge below counts only bob's received
        // knock, giving "1".
        server.sendKnock(me, eva);
        server.sendView(bob, me);
        server.sendView(eva, me);
        server.sendInvite(eva, me, "hola");
        server.sendMessage(server.openChat(bob, me), bob, "hola");
        logIn(me);

        NotificationsActivity activity = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        // Both bob and eva viewed ana, so the views badge reads "2" once the stats arrive.
        waitFor(() -> "2".equals(text(activity, R.id.text_badge_views)));
        assertEquals("1", text(activity, R.id.text_badge_chats));
        assertEquals("1", text(activity, R.id.text_badge_tocs));
        assertEquals("1", text(activity, R.id.text_badge_invitations));
        assertEquals("bob", text(row(rows(activity, ChatsFragment.class, 1), 0), R.id.text_name));

        // Tapping the knocks tab moves the pager to item 1 and lists both knocks, the sent one and
        // the received one.
        activity.findViewById(R.id.linear_tocs).performClick();
        rows(activity, TocsFragment.class, 2);
        assertEquals(1, ((android.support.v4.view.ViewPager) activity.findViewById(R.id.viewPager_notifications)).getCurrentItem());
    }

    @Test
    public void chatListFiltersPagesAndOpensAChat() {
        me = userWithPhoto("ana");
        // Twenty-one chats plus the one made by accepting zoe's invite give 22 chats: 20 on the
        // first page and 2 on the next.
        for (int i = 0; i < 21; i++) {
            server.openChat(userWithPhoto("u" + i), me);
        }
        int invite = server.sendInvite(server.createUser("zoe@mail.com", "secret1", "zoe"), me, "hola");
        logIn(me);
        int[] code = {0};
        new DataWebService().acceptInvitation(String.valueOf(invite), (c, m) -> code[0] = c);
        // Accepting the invite opens the chat with zoe, who has no photo.
        waitFor(() -> code[0] == 200);

        ActivityController<NotificationsActivity> controller = Robolectric.buildActivity(NotificationsActivity.class).setup();
        NotificationsActivity activity = controller.get();
        RecyclerView paged = rows(activity, ChatsFragment.class, 20);
        // Scrolling to the last row of the first page makes the list load page 2, bringing the
        // count to 22.
        paged.scrollToPosition(19);
        waitFor(() -> paged.getAdapter().getItemCount() == 22);
        // Back from a chat after paging: the list is loaded anew, with no row twice.
        controller.pause().resume();
        // After the reload, 20 or 22 rows are accepted, depending on whether the restored scroll
        // position loads page 2 again.
        RecyclerView chats = reloaded(activity, ChatsFragment.class, paged, 20, 22);

        activity.findViewById(R.id.linear_all).performClick();
        RecyclerView filters = activity.findViewById(R.id.recycler_filters);
        waitFor(() -> filters.getVisibility() == View.VISIBLE && filters.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Invitaciones", text(row(filters, 0), R.id.text_filter));
        // The first filter, "Invitaciones", leaves only the chat that came from zoe's invite and
        // renames the filter label.
        row(filters, 0).performClick();
        waitFor(() -> chats.getAdapter().getItemCount() == 1);
        assertEquals("Invitaciones", text(activity, R.id.text_all));
        assertEquals(R.drawable.pareja_circulo, avatar(row(chats, 0)));   // zoe has no photo

        row(chats, 0).performClick();
        Intent intent = nextStarted(activity);
        // The chatSelected extra carries the chat id as text, which ChatActivity uses to open the
        // right chat.
        assertEquals(String.valueOf(server.getChatBetween(me, server.findUserId("zoe"))), intent.getStringExtra("chatSelected"));
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        assertEquals("zoe", text(chat, R.id.text_chat_username));
    }

    @Test
    public void knocksViewsAndInvitesListSentAndReceivedAndPage() {
        me = userWithPhoto("ana");
        for (int i = 0; i < 21; i++) {
            // u0 to u15 have no photo.
            int other = i > 15 ? userWithPhoto("u" + i) : server.createUser("u" + i + "@mail.com", "secret1", "u" + i);
            // Even i means the other user sends to ana; odd i means ana sends to the other. So u20
            // sent to ana (received, pending) and ana sent to u19.
            int from = i % 2 == 0 ? other : me, to = from == me ? other : me;
            server.sendKnock(from, to);
            server.sendView(from, to);
            server.sendInvite(from, to, "hola");
        }
        logIn(me);
        NotificationsActivity activity = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        // Each tab gets its own request code, fed back through onActivityResult to reload that
        // page.
        checkList(activity, R.id.linear_tocs, TocsFragment.class, 1012, "Toc Toc pendiente");
        checkList(activity, R.id.linear_views, ViewsFragment.class, 1013, "Vista pendiente");
        checkList(activity, R.id.linear_invitations, InvitationsFragment.class, 1014, "Invitación pendiente");
    }

    /**
     * Newest first: u20 knocked me (received, pending), I knocked u19 (sent); both name the other
     * user. Rows reused for photo-less users further down show the placeholder. After paging, an
     * answer from PendingKnockActivity (request) reloads the list with no row twice.
     */
    private void checkList(NotificationsActivity activity, int tab, Class<?> fragment, int request, String pending) {
        activity.findViewById(tab).performClick();
        RecyclerView rows = rows(activity, fragment, 20);
        assertEquals("u20", text(row(rows, 0), R.id.text_name));
        assertEquals("u19", text(row(rows, 1), R.id.text_name));
        assertEquals(pending, text(row(rows, 0), R.id.text_message));
        rows.scrollToPosition(19);
        waitFor(() -> rows.getAdapter().getItemCount() == 21);
        settle();
        // Every attached row is checked, so a recycled row that kept a photo loaded for u16 to u20
        // would fail the check.
        for (int i = 0; i < rows.getChildCount(); i++) {
            assertEquals(R.drawable.pareja_circulo, avatar(rows.getChildAt(i)));
        }
        // Sending RESULT_OK with this page's request code stands in for the answer from the
        // pending screen and must reload the page.
        shadowOf(activity).callOnActivityResult(request, Activity.RESULT_OK, null);
        reloaded(activity, fragment, rows, 20, 21);
    }

    @Test
    public void failedInvitesLoadLeavesTheListEmpty() {
        me = userWithPhoto("ana");
        server.sendInvite(userWithPhoto("bob"), me, "hola");
        logIn(me);
        ActivityController<NotificationsActivity> controller = Robolectric.buildActivity(NotificationsActivity.class).setup();
        NotificationsActivity activity = controller.get();
        rows(activity, ChatsFragment.class, 0);
        // Port 1 on loopback refuses connections, so every request from here on fails.
        Config.setBaseUrl("http://127.0.0.1:1/");
        activity.findViewById(R.id.linear_invitations).performClick();
        RecyclerView invites = rows(activity, InvitationsFragment.class, 0);
        // A failed load must still hide the progress bar and leave the list empty.
        waitFor(() -> ((View) invites.getParent()).findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        assertEquals(0, invites.getAdapter().getItemCount());
        // Turned while still offline: every page loads anew and ends its failed load.
        controller.recreate();
        for (Class<?> page : Arrays.asList(ChatsFragment.class, TocsFragment.class, ViewsFragment.class)) {
            // Each page of the recreated activity must end its own failed load by hiding its
            // progress bar.
            waitFor(() -> ((View) list(controller.get(), page).getParent()).findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        }
    }

    @Test
    public void swipeDeletesANotification() {
        me = userWithPhoto("ana");
        server.sendKnock(userWithPhoto("bob"), me);
        server.sendKnock(userWithPhoto("eva"), me);
        logIn(me);
        NotificationsActivity activity = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        activity.findViewById(R.id.linear_tocs).performClick();
        RecyclerView rows = rows(activity, TocsFragment.class, 2);
        assertEquals("2", text(activity, R.id.text_badge_tocs));
        // The list's first item decoration is the ItemTouchHelper that handles swipes.
        ItemTouchHelper helper = (ItemTouchHelper) rows.getItemDecorationAt(0);
        // The helper's callback is read by reflection so a swipe can be delivered without touch
        // events.
        ItemTouchHelper.Callback callback = ReflectionHelpers.getField(helper, "mCallback");
        // Row 0 is eva's knock, the newer one; swiping it left deletes it, leaving bob and
        // dropping the badge to "1".
        callback.onSwiped(rows.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
        waitFor(() -> "1".equals(text(activity, R.id.text_badge_tocs)));
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("bob", text(row(rows, 0), R.id.text_name));
    }

    // ---- chat

    @Test
    public void chatShowsMessagesWithDateRowsAndTypingFlags() {
        me = userWithPhoto("ana");
        int bob = userWithPhoto("bob");
        int chatId = server.openChat(bob, me);
        // Message dates are in seconds; two days are 2 × 86400 = 172800 seconds subtracted from
        // now.
        long twoDaysAgo = System.currentTimeMillis() / 1000 - 2 * 86400;
        Map<String, Object> old = new HashMap<>();
        old.put("date", twoDaysAgo);
        old.put("sender", String.valueOf(me));
        old.put("type", "text");
        old.put("content", "antes");
        // The old message is written straight into Firebase with ana as sender, so it shows as an
        // outgoing row.
        FirebaseDatabase.getInstance().getReference("chats/" + chatId + "/messages/m0").setValue(old);
        server.sendMessage(chatId, bob, "hola");
        logIn(me);

        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, openChatIntent("bob")).setup();
        ChatActivity chat = controller.get();
        RecyclerView rv = chat.findViewById(R.id.rv_chat);
        // Four rows: a date row, "antes", a date row for today, and bob's "hola"; each new day
        // starts with a date row.
        waitFor(() -> rv.getAdapter().getItemCount() == 4);
        // The stored seconds are multiplied by 1000 for Date and shown as d/M/yyyy.
        assertEquals(new SimpleDateFormat("d/M/yyyy").format(new Date(twoDaysAgo * 1000)), text(row(rv, 0), R.id.text_timers));
        assertEquals("antes", text(row(rv, 1), R.id.text_message_output));
        assertEquals(new SimpleDateFormat("d/M/yyyy").format(new Date()), text(row(rv, 2), R.id.text_timers));
        assertEquals("hola", text(row(rv, 3), R.id.text_message_input));

        View typing = chat.findViewById(R.id.text_is_writting);
        // The other user's writing flag under the chat drives the typing label, showing it when
        // true and hiding it when false.
        FirebaseDatabase.getInstance().getReference("chats/" + chatId + "/writing/" + bob).setValue(true);
        waitFor(() -> typing.getVisibility() == View.VISIBLE);
        FirebaseDatabase.getInstance().getReference("chats/" + chatId + "/writing/" + bob).setValue(false);
        waitFor(() -> typing.getVisibility() == View.GONE);

        TextView edit = chat.findViewById(R.id.edit_comment);
        edit.setText("h");
        // Typing a character sets ana's own writing flag to true, and clearing the field sets it
        // back to false.
        assertEquals(true, db("chats/" + chatId + "/writing/" + me));
        edit.setText("");
        assertEquals(false, db("chats/" + chatId + "/writing/" + me));

        // A closed chat hears no more messages.
        controller.pause().stop().destroy();
        server.sendMessage(chatId, bob, "adiós");
        settle();
        // The destroyed chat still holds four rows, so its listener no longer adds incoming
        // messages.
        assertEquals(4, rv.getAdapter().getItemCount());
        // A chat opened with no chat extras (a push for a chat off the first page) takes typing.
        ((TextView) Robolectric.buildActivity(ChatActivity.class).setup().get().findViewById(R.id.edit_comment)).setText("h");
    }

    @Test
    public void textIsSentAndShownButBlankIsNot() {
        me = userWithPhoto("ana");
        int chatId = server.openChat(userWithPhoto("bob"), me);
        logIn(me);
        ChatActivity chat = openChat("bob");
        TextView edit = chat.findViewById(R.id.edit_comment);
        edit.setText("Hola Bob");
        // The looper is settled first so the text change is handled before the send button is
        // pressed.
        settle();
        chat.findViewById(R.id.btn_send).performClick();
        RecyclerView rv = chat.findViewById(R.id.rv_chat);
        // Two rows: today's date row and the sent text as an outgoing message.
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("Hola Bob", text(row(rv, 1), R.id.text_message_output));
        assertEquals("", edit.getText().toString());

        edit.setText("   ");
        chat.findViewById(R.id.btn_send).performClick();
        settle();
        // A whitespace-only message is not sent; the server still holds only the first message.
        assertEquals(1, server.getMessageKeys(chatId).size());
    }

    @Test
    public void photoFromGalleryAndVideoAreSent() throws Exception {
        me = userWithPhoto("ana");
        int chatId = server.openChat(userWithPhoto("bob"), me);
        logIn(me);
        ChatActivity chat = openChat("bob");

        // The host's gallery: a photo file and the media store row that points at it.
        File photo = new File(chat.getCacheDir(), "foto.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A small 8×8 JPEG gives the gallery a real image file to send.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The bytes are kept so the check after sending shows the gallery file was left as it was.
        byte[] original = Files.readAllBytes(photo.toPath());
        // Every query on the "media" authority returns a single row holding the photo path;
        // MatrixCursor.addRow throws if the projection asks for more than one column.
        ShadowContentResolver.registerProviderInternal("media", gallery(photo.getPath()));
        Intent pick = pick(chat, 1);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        waitFor(() -> server.getMessageKeys(chatId).size() == 1);
        assertArrayEquals(original, Files.readAllBytes(photo.toPath()));

        // The host's video camera hands back the file it recorded.
        File clip = new File(chat.getCacheDir(), "clip.mp4");
        Files.write(clip.toPath(), new byte[]{0, 0, 0, 8, 'f', 't', 'y', 'p'});
        // Picker position 1 starts ACTION_PICK for the gallery, and position 2 starts the video
        // camera.
        Intent record = pick(chat, 2);
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, record.getAction());
        shadowOf(chat).receiveResult(record, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        waitFor(() -> server.getMessageKeys(chatId).size() == 2);

        // A TreeSet compares the message types without depending on the order Firebase returns
        // them.
        Set<Object> types = new TreeSet<>();
        for (Object message : ((Map<?, ?>) db("chats/" + chatId + "/messages")).values()) {
            types.add(((Map<?, ?>) message).get("type"));
            // Each media message's content is a URL under the server's media path, so the files
            // were uploaded rather than sent by local path.
            assertTrue(((String) ((Map<?, ?>) message).get("content")).startsWith(server.getUrl() + "media/"));
        }
        assertEquals(new TreeSet<>(Arrays.asList("image", "video")), types);
        RecyclerView rv = chat.findViewById(R.id.rv_chat);
        // Three rows: a date row and the two media messages.
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
    }

    @Test
    public void receivedVideoIsSeenOnceThenDeleted() {
        me = userWithPhoto("ana");
        int bob = userWithPhoto("bob");
        int chatId = server.openChat(bob, me);
        // Bob logs in to send the video through the API, then ana logs in to receive it.
        logIn(bob);
        int[] code = {0};
        new DataWebService().sendVideo(String.valueOf(chatId), MultipartBody.Part.createFormData("video", "clip.mp4",
                RequestBody.create(MediaType.parse("video/mp4"), new byte[]{0, 0, 0, 8, 'f', 't', 'y', 'p'})), (c, m) -> code[0] = c);
        waitFor(() -> code[0] == 200);
        logIn(me);

        ChatActivity chat = openChat("bob");
        RecyclerView rv = chat.findViewById(R.id.rv_chat);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        // Tapping the received video opens the preview with the message key as messageId.
        row(rv, 1).findViewById(R.id.image_image_input).performClick();
        Intent intent = nextStarted(chat);
        assertEquals(server.getMessageKeys(chatId).get(0), intent.getStringExtra("messageId"));

        Activity preview = Robolectric.buildActivity(PreviewMedia.class, intent).setup().get();
        // The preview's own result code and Intent are handed back to the chat, which must then
        // delete the message on the server.
        shadowOf(chat).receiveResult(intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        waitFor(() -> server.getMessageKeys(chatId).isEmpty());
        // With its only message gone, the chat also drops the date row and shows zero rows.
        waitFor(() -> rv.getAdapter().getItemCount() == 0);
    }

    @Test
    public void cancellingAChatAndBeingToldTheOtherCancelled() throws Exception {
        me = userWithPhoto("ana");
        int withBob = server.openChat(userWithPhoto("bob"), me);
        int withEva = server.openChat(userWithPhoto("eva"), me);
        logIn(me);

        // Eva cancels: the push closes her chat only, with one notice after a return to the screen.
        ActivityController<ChatActivity> eva = Robolectric.buildActivity(ChatActivity.class, openChatIntent("eva")).setup();
        // The pause, stop, restart, resume cycle checks that a return to the screen does not lead
        // to a doubled notice.
        eva.pause().stop().restart().resume();
        MessagingFirebaseService service = Robolectric.setupService(MessagingFirebaseService.class);
        // A push for another chat must leave eva's chat open.
        service.onMessageReceived(push(withBob));
        settle();
        assertFalse(eva.get().isFinishing());
        service.onMessageReceived(push(withEva));
        settle();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("Chat Cancelado", text(notice.findViewById(R.id.text_dialog_title), 0));
        // Exactly one dialog has been shown, despite the restart cycle.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // Dismissing the notice closes eva's chat.
        notice.findViewById(R.id.text_dialog_negative).performClick();
        waitFor(eva.get()::isFinishing);

        // I cancel the chat with Bob.
        ChatActivity bob = openChat("bob");
        bob.findViewById(R.id.image_menu).performClick();
        // The menu's first option cancels the chat on the server and closes the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.text_selection_first).performClick();
        waitFor(bob::isFinishing);
        assertTrue(server.isChatCancelled(withBob));
    }

    @Test
    public void reportAndProfileFromTheChat() {
        me = userWithPhoto("ana");
        int bob = userWithPhoto("bob");
        server.openChat(bob, me);
        logIn(me);
        ChatActivity chat = openChat("bob");

        chat.findViewById(R.id.image_menu).performClick();
        // The menu's second option opens the report dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.text_selection_second).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        // The spam checkbox sets the report type to "spam"; the reason text is sent with it.
        report.findViewById(R.id.checkbox_spam).performClick();
        ((TextView) report.findViewById(R.id.edit_reason)).setText("anuncios");
        report.findViewById(R.id.text_aceptar).performClick();
        waitFor(() -> server.getReports().size() == 1);
        ApiServer.Report sent = server.getReports().get(0);
        assertEquals(bob, sent.reportedId);
        assertEquals(me, sent.reporterId);
        assertEquals("spam", sent.type);
        assertEquals("anuncios", sent.reason);

        chat.findViewById(R.id.linear_profile).performClick();
        Intent profile = nextStarted(chat);
        // The profile Intent carries bob's id and marks that it came from the chat.
        assertEquals(bob, profile.getIntExtra("user_id", -1));
        assertTrue(profile.getBooleanExtra("come_fromChat", false));
    }

    // ---- helpers

    /** Opens the chat with that user as the user does: the chat list's row. */
    private ChatActivity openChat(String name) {
        return Robolectric.buildActivity(ChatActivity.class, openChatIntent(name)).setup().get();
    }

    private Intent openChatIntent(String name) {
        // A new notifications screen is built on each call, so the chat list reflects the server
        // at that moment.
        NotificationsActivity activity = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        View[] row = {null};
        // The row is stored from inside the lambda, so the wait ends as soon as a laid-out row
        // shows that name.
        waitFor(() -> (row[0] = chatRow(list(activity, ChatsFragment.class), name)) != null);
        row[0].performClick();
        return nextStarted(activity);
    }

    private static View chatRow(RecyclerView chats, String name) {
        // Only positions with a bound view holder are checked; rows that are not laid out are
        // skipped, and a null list gives null.
        for (int i = 0; chats != null && i < chats.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = chats.findViewHolderForAdapterPosition(i);
            if (holder != null && name.equals(text(holder.itemView, R.id.text_name))) {
                return holder.itemView;
            }
        }
        return null;
    }

    /** Picks a row of the chat's media picker; returns the intent the picker row started. */
    private static Intent pick(ChatActivity chat, int position) {
        chat.findViewById(R.id.btn_add).performClick();
        // Waits for both the picker fragment tagged "dialog" and a bound row at the asked
        // position, since the picker fills asynchronously.
        waitFor(() -> chat.getSupportFragmentManager().findFragmentByTag("dialog") != null
                && ((RecyclerView) chat.getSupportFragmentManager().findFragmentByTag("dialog").getView()).findViewHolderForAdapterPosition(position) != null);
        RecyclerView rows = (RecyclerView) chat.getSupportFragmentManager().findFragmentByTag("dialog").getView();
        row(rows, position).performClick();
        settle();
        return nextStarted(chat);
    }

    private static ContentProvider gallery(String path) {
        return new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
                // The cursor uses the caller's projection, so the path is returned under whatever
                // single column is asked for.
                MatrixCursor cursor = new MatrixCursor(projection);
                cursor.addRow(new Object[]{path});
                return cursor;
            }
            // Only query is used by the app; the other provider methods return null or 0.
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String s, String[] a) { return 0; }
            public int update(Uri uri, ContentValues values, String s, String[] a) { return 0; }
        };
    }

    private static RemoteMessage push(int chatId) {
        Map<String, String> data = new HashMap<>();
        data.put("type", "chat_deleted");
        // A chat_deleted push carries the chat id as JSON, e.g. chat 5 gives {"id":5}.
        data.put("data", "{\"id\":" + chatId + "}");
        return new RemoteMessage(data);
    }

    /** The list of that notifications page once it holds count rows. */
    private static RecyclerView rows(AppCompatActivity activity, Class<?> fragment, int count) {
        // The count must match exactly; a list still empty or on another page keeps the wait
        // going.
        waitFor(() -> list(activity, fragment) != null && list(activity, fragment).getAdapter().getItemCount() == count);
        return list(activity, fragment);
    }

    private static RecyclerView list(AppCompatActivity activity, Class<?> fragment) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // A fragment without a view is skipped, so pages not yet created give null.
            if (fragment.isInstance(f) && f.getView() != null) {
                return f.getView().findViewById(R.id.recycler_chats);
            }
        }
        return null;
    }

    /**
     * The page's list once its view is made anew and the looper settled: the first page alone, or
     * with the next one when the restored scroll position asks for it, but no row twice.
     */
    private static RecyclerView reloaded(AppCompatActivity activity, Class<?> fragment, RecyclerView old, int firstPage, int all) {
        // The list must be a new instance, not the old one, with at least a first page of rows,
        // before the count is judged.
        waitFor(() -> list(activity, fragment) != null && list(activity, fragment) != old
                && list(activity, fragment).getAdapter().getItemCount() >= firstPage);
        settle();
        int count = list(activity, fragment).getAdapter().getItemCount();
        // For chats this accepts 20 or 22 rows, and for the knock, view and invite pages 20 or 21;
        // any other count means rows were repeated or lost.
        assertTrue("rows: " + count, count == firstPage || count == all);
        return list(activity, fragment);
    }

    /** The resource a row's avatar was set from (-1: a loaded picture or none). */
    private static int avatar(View row) {
        Drawable drawable = ((ImageView) row.findViewById(R.id.image_profile)).getDrawable();
        // Robolectric records the resource id a drawable was built from, which tells the
        // placeholder apart from a loaded photo.
        return drawable == null ? -1 : shadowOf(drawable).getCreatedFromResId();
    }

    private static View row(RecyclerView list, int position) {
        // Throws a NullPointerException if that position has no bound holder, so callers wait for
        // the rows first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(Activity activity, int id) {
        // Assumes the id belongs to a TextView in the activity.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of view id inside parent (0: parent itself). */
    private static String text(View parent, int id) {
        return ((TextView) (id == 0 ? parent : parent.findViewById(id))).getText().toString();
    }

    /** The value at a path of the Firebase database replacement. */
    private static Object db(String path) {
        // Idling first lets writes posted by the app reach the database before the read.
        shadowOf(Looper.getMainLooper()).idle();
        // value[1] marks that the listener has answered, so a stored null is told apart from no
        // answer yet.
        Object[] value = {null, null};
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference(path);
        ValueEventListener listener = ref.addValueEventListener(new ValueEventListener() {
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
                value[1] = true;
            }
            public void onCancelled(DatabaseError error) {
            }
        });
        waitFor(() -> value[1] != null);
        // Removing the listener stops later writes from changing the returned value.
        ref.removeEventListener(listener);
        return value[0];
    }
}
