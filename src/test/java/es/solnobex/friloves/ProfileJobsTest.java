/*
 * Drives the profile screens end to end under Robolectric against the replacement API server that
 * ServerTest starts for each test. Each test seeds users on the server, logs one in by stored
 * tokens, builds the real activities and clicks their views. A hop between screens is replayed by
 * hand: the started intent is taken from the shadow and built into the next activity, and a result
 * goes back through receiveResult. Server answers arrive on other threads, so every
 * network-dependent check goes through waitFor, and the field me carries the logged-in id from the
 * setup helpers into the assertions that read the server's JSON.
 */
package es.solnobex.friloves;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.List;

import apiserver.ApiServer;
import es.solnobex.friloves.UI.PreviewMedia;
import es.solnobex.friloves.UI.chat.ChatActivity;
import es.solnobex.friloves.UI.profile.DefinitionActivity;
import es.solnobex.friloves.UI.profile.EditProfileActivity;
import es.solnobex.friloves.UI.profile.ProfileActivity;
import es.solnobex.friloves.utils.AppPreferences;

/**
 * J11 to J20: setting up and editing my profile, definitions, profiles and their actions,
 * announcing and the preview, through the real screens against the API replacement server.
 */
public class ProfileJobsTest extends ServerTest {

    /**
     * Set by firstSetUp, mySportyProfile or otherUser; each test calls one of them before reading
     * it, and JUnit gives each test a new instance.
     */
    private int me;

    // ---- J11, J12

    @Test
    public void firstSetUpIsSavedAndGoesOnToTheSearchSetUp() throws Exception {
        EditProfileActivity edit = firstSetUp();
        // On a first run the edit form stays hidden until the accept button is pressed.
        assertEquals(View.GONE, edit.findViewById(R.id.edit_layout).getVisibility());
        edit.findViewById(R.id.button_accept).performClick();
        assertEquals(View.VISIBLE, edit.findViewById(R.id.edit_layout).getVisibility());
        ((EditText) edit.findViewById(R.id.edit_bio)).setText("Corro cada mañana");

        edit.findViewById(R.id.text_save).performClick();   // sex, sexuality and sport are required
        assertEquals("Comprueba los parametros obligatorios", ShadowToast.getTextOfLatestToast());

        define(edit, 0, 1);   // Mujer
        define(edit, 1, 0);   // Hetero
        define(edit, 2, 0);   // Running
        // The row shows the option's label, while the server receives its key, as the
        // favourite-sport check below shows.
        assertEquals("Running", rowText(edit, 2));
        // Gives the saved user exactly one image, which the images size check below expects.
        pickGalleryPhoto(edit);
        edit.findViewById(R.id.text_save).performClick();
        // Saving waits for the server, so the screen finishes only after the request answered.
        waitFor(edit::isFinishing);

        // Reads the user back from the server's own state, not from anything the app holds.
        JsonObject user = userJson(me);
        assertEquals("Corro cada mañana", user.get("description").getAsString());
        assertEquals("F", user.get("gender").getAsString());
        assertEquals("running", user.getAsJsonObject("attributes").getAsJsonArray("favourite-sport").get(0).getAsString());
        assertEquals(1, user.getAsJsonArray("images").size());
        // Saving clears the new-user flag that firstSetUp turned on.
        assertFalse(new AppPreferences().getNewUser());
        Intent next = nextStarted(edit);
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        // On a first set-up the next screen is the search set-up, told by this extra that it comes
        // from registration.
        assertTrue(next.getBooleanExtra("searchFromRegister", false));
    }

    @Test
    public void editFromMyProfileCapsTheSelectionSavesANumberAndReturnsOk() {
        mySportyProfile();
        ProfileActivity profile = myProfile();
        profile.findViewById(R.id.toolbar_edit).performClick();
        // The same intent builds the edit screen here and later delivers its result back to the
        // profile.
        Intent editIntent = shadowOf(profile).getNextStartedActivityForResult().intent;
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class, editIntent).setup().get();
        // The adapter is only set once the attribute catalog arrives from the server.
        waitFor(() -> rows(edit).getAdapter() != null);
        assertEquals(View.VISIBLE, edit.findViewById(R.id.edit_layout).getVisibility());
        assertEquals("Varios", rowText(edit, 2));   // running and cycling already chosen

        // Row 2 is the sport row, which already holds running and cycling.
        DefinitionActivity sport = openDefinition(edit, 2);
        clickOption(sport, 2);   // a third: allowed (max 3)
        clickOption(sport, 3);   // a fourth: refused
        assertEquals("Sólo puedes seleccionar hasta 3 opciones", ShadowToast.getTextOfLatestToast());
        saveDefinition(edit, sport);

        saveDefinition(edit, openDefinition(edit, 4));   // saved without picking: the stored height stays
        assertEquals("175 cm", rowText(edit, 4));
        DefinitionActivity height = openDefinition(edit, 4);
        height.findViewById(R.id.text_picker_value).performClick();
        // The picker dialog is the latest one the definition screen showed.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.numberPicker)).setValue(182);
        picker.findViewById(R.id.button_accept).performClick();
        saveDefinition(edit, height);
        assertEquals("182 cm", rowText(edit, 4));

        edit.findViewById(R.id.text_save).performClick();
        waitFor(edit::isFinishing);
        // Opened from my profile, saving returns OK instead of starting the search set-up.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        JsonObject attributes = userJson(me).getAsJsonObject("attributes");
        assertEquals(3, attributes.getAsJsonArray("favourite-sport").size());
        assertEquals(182, attributes.get("height").getAsInt());

        // Handing the result back with the profile's own request intent makes it reload, until the
        // new height shows.
        shadowOf(profile).receiveResult(editIntent, Activity.RESULT_OK, null);
        waitFor(() -> profileRows(profile).contains("Altura: 182 cm"));
    }

    // ---- J13, J14

    @Test
    public void myProfileShowsTheServersData() {
        mySportyProfile();
        ProfileActivity profile = myProfile();
        // The expected age subtracts only the birth year that mySportyProfile seeds from the
        // current year.
        int age = Calendar.getInstance().get(Calendar.YEAR) - 1990;
        assertEquals("ana, " + age, text(profile, R.id.text_username));
        assertEquals("Me encanta el deporte", text(profile, R.id.text_aboutme));
        // Each line is one laid-out row as profileRows builds it; the two sport keys appear as
        // their Spanish labels, joined by a comma.
        assertEquals("Deporte favorito: Running, Ciclismo\nAltura: 175 cm\n", profileRows(profile));
        // Two items: the photo from userWithPhoto plus the one mySportyProfile adds.
        assertEquals(2, ((RecyclerView) profile.findViewById(R.id.profileContainer)).getAdapter().getItemCount());
        assertEquals(profile.getString(R.string.announce_your_profile), text(profile, R.id.text_announce));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.linear_myprofile_options).getVisibility());

        // Without the attribute catalog (the server fails it), the profile's loading dialog still closes.
        server.setFailing("/users/attributes/", 500);
        // A second profile screen, built while the catalog request fails; the one loaded above
        // stays in use afterwards.
        Robolectric.setupActivity(ProfileActivity.class);
        // The latest dialog is this second screen's loading dialog.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Clears the failure so the steps below reach the server normally.
        server.setFailing(null, 0);

        profile.findViewById(R.id.button_search).performClick();
        ShadowActivity.IntentForResult search = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(SearchActivity.class.getName(), search.intent.getComponent().getClassName());
        assertEquals(1016, search.requestCode);
        // The search screen gets my user in the myData extra.
        assertNotNull(search.intent.getSerializableExtra("myData"));
    }

    @Test
    public void anotherUsersProfileShowsMediaAndDistanceInTheChosenUnit() {
        int other = otherUser();
        ProfileActivity profile = otherProfile(other);
        assertEquals("bea", text(profile, R.id.text_toolbar_title));
        assertEquals(2, ((RecyclerView) profile.findViewById(R.id.profileContainer)).getAdapter().getItemCount());
        // Kilometres by default, since ServerTest clears the preferences before each test.
        assertEquals("A 10 km \nde distancia", text(profile, R.id.text_distance));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.linearBottomTocToc).getVisibility());

        new AppPreferences().setDistanceMode(false);
        // A fresh screen reads the new mode: the same 10 km show as 6 mi, as 10 / 1.609 is about
        // 6.2.
        assertEquals("A 6 mi \nde distancia", text(otherProfile(other), R.id.text_distance));

        int bare = server.createUser("cris@mail.com", "secret1", "cris");   // no photo, no video
        // Without a location the distance text stays empty, and otherProfile would wait on it
        // until the timeout.
        server.setLocation(bare, 40.49, -3.70);
        assertEquals(0, ((RecyclerView) otherProfile(bare).findViewById(R.id.profileContainer)).getAdapter().getItemCount());

        // No user 999 exists on the server, so the screen closes with an error toast.
        Activity missing = Robolectric.buildActivity(ProfileActivity.class,
                new Intent().putExtra("user_id", 999)).setup().get();
        waitFor(missing::isFinishing);
        assertEquals("Ha ocurrido un error", ShadowToast.getTextOfLatestToast());
    }

    // ---- J15 to J18

    @Test
    public void knockFromAProfile() {
        ProfileActivity profile = otherProfile(otherUser());
        profile.findViewById(R.id.button_toc_toc).performClick();
        // The first knock reaches the server, which then counts 4 knocks left for me.
        waitFor(() -> userJson(me).get("knocks_left").getAsInt() == 4);
        waitFor(() -> dialogText(R.id.text_dialog_body).equals(profile.getString(R.string.toc_toc_dialog_body)));
        ShadowDialog.getLatestDialog().findViewById(R.id.text_dialog_negative).performClick();

        profile.findViewById(R.id.button_toc_toc).performClick();   // already knocked: told, no request
        assertEquals("Ya has hecho un TocToc a este usuario", dialogText(R.id.text_dialog_body));
        // Gives any request time to arrive; the unchanged count of 4 shows none was sent.
        settle();
        assertEquals(4, userJson(me).get("knocks_left").getAsInt());

        // Back after a knock closes the profile with OK.
        profile.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());
    }

    @Test
    public void rejectFromAProfileClosesItWithOk() {
        ProfileActivity profile = otherProfile(otherUser());
        // Closing asks first; the positive choice rejects the user and finishes the screen.
        profile.findViewById(R.id.button_close).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.text_dialog_positive).performClick();
        waitFor(profile::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());
    }

    @Test
    public void reportNeedsOneBoxAndReachesTheServer() {
        int other = otherUser();
        ProfileActivity profile = otherProfile(other);
        profile.findViewById(R.id.button_report).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        report.findViewById(R.id.text_aceptar).performClick();
        assertEquals("Es necesario seleccionar una opción", ShadowToast.getTextOfLatestToast());
        // With no box ticked the report is refused with a toast and the dialog stays open.
        assertTrue(report.isShowing());

        report.findViewById(R.id.checkbox_spam).performClick();
        ((EditText) report.findViewById(R.id.edit_reason)).setText("Anuncios");
        report.findViewById(R.id.text_aceptar).performClick();
        assertFalse(report.isShowing());
        waitFor(() -> server.getReports().size() == 1);
        ApiServer.Report sent = server.getReports().get(0);
        // The four fields are joined so one assertion shows them all, for example
        // "5/6/spam/Anuncios" for users 5 and 6.
        assertEquals(me + "/" + other + "/spam/Anuncios", sent.reporterId + "/" + sent.reportedId + "/" + sent.type + "/" + sent.reason);
    }

    @Test
    public void chatButtonOpensTheChatWithThatUser() {
        int other = otherUser();
        // The chat exists on the server before the profile loads, and its id is what the chat
        // screen receives.
        int chat = server.openChat(other, me);
        ProfileActivity profile = otherProfile(other);
        profile.findViewById(R.id.button_chat).performClick();
        Intent intent = nextStarted(profile);
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(String.valueOf(chat), intent.getStringExtra("chatSelected"));
        assertEquals("bea", intent.getStringExtra("chatName"));
    }

    // ---- J19, J20

    @Test
    public void announceThroughThePagesAndStop() {
        mySportyProfile();
        ProfileActivity profile = myProfile();
        profile.findViewById(R.id.linear_anunciate).performClick();
        settle();
        // The announce pages come as a dialog fragment under the tag "dialog".
        DialogFragment pages = (DialogFragment) profile.getSupportFragmentManager().findFragmentByTag("dialog");
        ViewPager pager = pages.getView().findViewById(R.id.newFinalPager);
        assertEquals(3, pager.getAdapter().getCount());
        // The page must be shown and settled before its fragment exists.
        pager.setCurrentItem(2);
        settle();
        // FragmentPagerAdapter tags each page it creates as "android:switcher:" plus the pager id
        // and position.
        Fragment last = pages.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.newFinalPager + ":2");
        last.getView().findViewById(R.id.button_start_anounce).performClick();
        // The label only switches once the server confirms the plan.
        waitFor(() -> text(profile, R.id.text_announce).equals(profile.getString(R.string.announce_your_profile_already)));
        assertTrue(userJson(me).get("announce_plan").getAsBoolean());
        // Closes the dialog left showing after the plan starts.
        ShadowDialog.getLatestDialog().findViewById(R.id.text_dialog_negative).performClick();

        profile.findViewById(R.id.linear_anunciate).performClick();
        // Tapping while announcing asks to stop; the positive choice ends the plan.
        ShadowDialog.getLatestDialog().findViewById(R.id.text_dialog_positive).performClick();
        waitFor(() -> text(profile, R.id.text_announce).equals(profile.getString(R.string.announce_your_profile)));
        assertFalse(userJson(me).get("announce_plan").getAsBoolean());
    }

    @Test
    public void previewOfAPickedPhoto() throws Exception {
        EditProfileActivity edit = firstSetUp();
        // Shows the edit form, which holds the image slots.
        edit.findViewById(R.id.button_accept).performClick();
        String path = pickGalleryPhoto(edit);
        // Tapping a filled image slot opens a dialog with a preview choice.
        row(images(edit), 0, R.id.image_item_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.linear_preview).performClick();
        Intent intent = nextStarted(edit);
        assertEquals(path, intent.getStringExtra("mediaImage"));

        PreviewMedia preview = Robolectric.buildActivity(PreviewMedia.class, intent).setup().get();
        ImageView image = preview.findViewById(R.id.imageTest);
        // The video player stays hidden when the media is an image.
        assertEquals(View.GONE, preview.findViewById(R.id.exoplayer).getVisibility());
        waitFor(() -> {
            SystemClock.sleep(50);   // Picasso batches its results on a delay of its own thread
            return image.getDrawable() != null;
        });
    }

    // ---- helpers

    private EditProfileActivity firstSetUp() {
        // A fresh server user with no photo and no profile.
        me = server.createUser("ana@mail.com", "secret1", "ana");
        logIn(me);
        // Set after logIn, which turns the flag off.
        new AppPreferences().setNewUser(true);
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        // The edit screen builds seven attribute rows once the catalog arrives.
        waitFor(() -> rows(edit).getAdapter() != null && rows(edit).getAdapter().getItemCount() == 7);
        return edit;
    }

    private void mySportyProfile() {
        me = userWithPhoto("ana");
        // Adds a second image, so the profile shows two.
        server.addImage(me, new byte[]{4, 5, 6}, "ana2.jpg");
        server.setProfile(me, "F", "1990-05-01", "Me encanta el deporte", "heterosexual");
        server.setAttribute(me, "favourite-sport", List.of("running", "cycling"));
        server.setAttribute(me, "height", 175);
        logIn(me);
    }

    private ProfileActivity myProfile() {
        // Without a user_id extra the screen shows my own profile.
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // Waits until every attribute row is laid out, as profileRows returns an empty string
        // before that.
        waitFor(() -> !profileRows(profile).isEmpty());
        return profile;
    }

    /** Me in Madrid, and "bea" with two photos 10 km north. */
    private int otherUser() {
        me = userWithPhoto("ana");
        server.setLocation(me, 40.40, -3.70);
        int other = userWithPhoto("bea");
        server.addImage(other, new byte[]{4, 5, 6}, "bea2.jpg");
        server.setLocation(other, 40.49, -3.70);
        logIn(me);
        return other;
    }

    private static ProfileActivity otherProfile(int other) {
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
                new Intent().putExtra("user_id", other)).setup().get();
        // The distance text is the last thing filled, so a non-empty one means the other user has
        // loaded.
        waitFor(() -> ((TextView) profile.findViewById(R.id.text_distance)).getText().length() > 0);
        return profile;
    }

    /** The gallery's part: hands back a file Uri of a small PNG. */
    private static String pickGalleryPhoto(EditProfileActivity edit) throws Exception {
        // Slot 0 is the first image slot; its source dialog's second choice is the gallery.
        row(images(edit), 0, R.id.item_media).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.text_selection_second).performClick();
        Intent pick = nextStarted(edit);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Writes an 8 by 8 PNG into the app's cache folder to stand for the gallery's file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "foto.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Feeds the file's Uri back as the gallery's result.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return file.getPath();
    }

    private static void define(EditProfileActivity edit, int row, int option) {
        DefinitionActivity definition = openDefinition(edit, row);
        clickOption(definition, option);
        saveDefinition(edit, definition);
    }

    private static DefinitionActivity openDefinition(Activity edit, int row) {
        row(rows(edit), row, R.id.item_info).performClick();
        ShadowActivity.IntentForResult started = shadowOf(edit).getNextStartedActivityForResult();
        // 1011 is the request code the edit screen starts each definition with.
        assertEquals(1011, started.requestCode);
        return Robolectric.buildActivity(DefinitionActivity.class, started.intent).setup().get();
    }

    private static void clickOption(DefinitionActivity definition, int option) {
        row(definition.findViewById(R.id.recycler_definition), option, R.id.item_definition).performClick();
        // Settles so the tap's effect, including any toast, is in place before the caller checks
        // it.
        settle();
    }

    private static void saveDefinition(Activity edit, DefinitionActivity definition) {
        definition.findViewById(R.id.text_save).performClick();
        // Delivers the result code and intent the definition set on saving, with the definition's
        // intent standing for the request.
        shadowOf(edit).receiveResult(definition.getIntent(), shadowOf(definition).getResultCode(),
                shadowOf(definition).getResultIntent());
        settle();
    }

    private static RecyclerView rows(Activity edit) {
        return edit.findViewById(R.id.recycler_info);
    }

    private static RecyclerView images(Activity edit) {
        return edit.findViewById(R.id.recycler_images);
    }

    private static View row(RecyclerView recycler, int position, int id) {
        // Idles the looper first so pending adapter and layout updates are applied before the
        // holder lookup.
        shadowOf(Looper.getMainLooper()).idle();
        View item = recycler.findViewHolderForAdapterPosition(position).itemView;
        // Returns the item view itself when it carries the id, else the child with that id.
        return item.getId() == id ? item : item.findViewById(id);
    }

    private static String rowText(Activity edit, int position) {
        return ((TextView) row(rows(edit), position, R.id.text_add_label)).getText().toString();
    }

    /** The attribute rows of my profile as "name: value" lines. */
    private static String profileRows(Activity profile) {
        RecyclerView recycler = profile.findViewById(R.id.recycler_aboutme);
        StringBuilder text = new StringBuilder();
        // No adapter yet counts as no rows, so the result is empty.
        int count = recycler.getAdapter() == null ? 0 : recycler.getAdapter().getItemCount();
        for (int i = 0; i < count; i++) {
            // A row without a holder means the list is only partly laid out, so the empty result
            // keeps waitFor polling.
            if (recycler.findViewHolderForAdapterPosition(i) == null) {
                return "";   // not laid out yet
            }
            text.append(((TextView) row(recycler, i, R.id.text_info_name)).getText()).append(": ")
                    .append(((TextView) row(recycler, i, R.id.text_info_value)).getText()).append("\n");
        }
        return text.toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String dialogText(int id) {
        TextView view = ShadowDialog.getLatestDialog().findViewById(id);
        // A dialog lacking the view reads as empty, so an equality check inside waitFor keeps
        // polling instead of failing.
        return view == null ? "" : view.getText().toString();
    }

    private JsonObject userJson(int id) {
        return new JsonParser().parse(server.getUserJson(id)).getAsJsonObject();
    }
}
