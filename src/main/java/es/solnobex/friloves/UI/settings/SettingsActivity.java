/*
 * Runs the settings screen: search radius with a km/mi display, four notification switches, the
 * show-me filter, legal and share links, sign-out and account deletion. onCreate binds the views,
 * reads the User passed as the "userData" extra, and loads the seek bar, unit mode and switch
 * states from AppPreferences. Each change is written to AppPreferences and sent to the server
 * through a new DataWebService call. The show-me filter is edited in ShowMeActivity and comes back
 * in onActivityResult under request code 1018. Sign-out and deletion both confirm through a
 * generic dialog, clear preferences and restart at LoginActivity in a fresh task.
 */
package es.solnobex.friloves.UI.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.auth.FirebaseAuth;

import es.solnobex.friloves.R;
import es.solnobex.friloves.UI.login.LoginActivity;
import es.solnobex.friloves.api.DataWebService;
import es.solnobex.friloves.entities.User;
import es.solnobex.friloves.utils.AppPreferences;
import es.solnobex.friloves.utils.Configuration;
import es.solnobex.friloves.utils.Utils;

import java.io.Serializable;
import java.util.List;

public class SettingsActivity extends AppCompatActivity {
    /**
     * Local store that supplies the starting state of every control and receives each change; it
     * is created in onCreate before any other method reads it.
     */
    private AppPreferences appPreferences;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.text_choose)
    TextView textChoose;
    @BindView(R.id.text_show_distance)
    TextView textShowDistance;
    @BindView(R.id.button_mi)
    Button buttonMi;
    @BindView(R.id.button_km)
    Button buttonKm;
    @BindView(R.id.seekbar_distance)
    SeekBar seekbarDistance;
    @BindView(R.id.text_selectedDistance)
    TextView textSelectedDistance;
    @BindView(R.id.text_min_distance)
    TextView textMinDistance;
    @BindView(R.id.text_max_distance)
    TextView textMaxDistance;
    @BindView(R.id.text_notifications)
    TextView textNotifications;
    @BindView(R.id.switch_tocs)
    Switch switchTocs;
    @BindView(R.id.text_tocs)
    TextView textTocs;
    @BindView(R.id.switch_chats)
    Switch switchChats;
    @BindView(R.id.text_chats)
    TextView textChats;
    @BindView(R.id.switch_visits)
    Switch switchVisits;
    @BindView(R.id.text_visits_profile)
    TextView textVisitsProfile;
    @BindView(R.id.switch_invitations)
    Switch switchInvitations;
    @BindView(R.id.text_invitations)
    TextView textInvitations;
    @BindView(R.id.relative_privacy)
    RelativeLayout relativePrivacy;
    @BindView(R.id.text_privacy)
    TextView textPrivcacy;
    @BindView(R.id.button_close_Sesion)
    Button buttonCloseSesion;
    @BindView(R.id.relative_licenses)
    RelativeLayout relativeLicenses;
    @BindView(R.id.text_licenses)
    TextView textLicenses;
    @BindView(R.id.text_photos)
    TextView textPhotos;
    @BindView(R.id.button_deleteAccount)
    Button buttonDeleteAccount;
    @BindView(R.id.text_toolbar_title)
    TextView textToolbarTitle;
    @BindView(R.id.text_toolbar_save)
    LinearLayout textToolbarSave;
    @BindView(R.id.button_share)
    Button buttonShare;
    @BindView(R.id.button_valoration)
    Button buttonValoration;
    @BindView(R.id.button_help_andContact)
    Button buttonHelpAndContact;
    @BindView(R.id.relative_choose)
    RelativeLayout relativeChoose;
    @BindView(R.id.text_show_me_label)
    TextView textShowMeLabel;
    @BindView(R.id.relative_service_terms)
    RelativeLayout relativeServiceTerms;
    @BindView(R.id.text_service)
    TextView textService;

    /**
     * Set to this in onCreate and used for drawables, dialogs and intents, including inside the
     * dialog and web-service callbacks.
     */
    Context context;
    /**
     * User from the "userData" extra; it stays null when the extra is absent. It is read by the
     * seek bar fallback and the show-me click, and onActivityResult updates it.
     */
    User me;
    /**
     * Decides how the seek bar listener formats its label; only setKilometers and setMiles change
     * it, so it always matches the highlighted unit button.
     */
    private boolean mIsKilometters = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Binding must come before configToolbar, configureSeekBar and setNotifications, which all
        // touch bound views.
        ButterKnife.bind(this);
        context = this;
        appPreferences = new AppPreferences();
        // Every change here is saved at once, so ProfileActivity reloads the user on return.
        setResult(RESULT_OK);

        configToolbar();

        //Filter Preferences
        if (getIntent() != null && getIntent().hasExtra("userData")) {
            // Assumes the extra holds a serialized User.
            me = (User) getIntent().getSerializableExtra("userData");
        }
        // Runs before setKilometers or setMiles, because both read the bar's current progress to
        // fill the selected-distance label.
        configureSeekBar();
        // The stored mode replaces the field's default of true.
        mIsKilometters = appPreferences.getDistanceMode();
        if (mIsKilometters) {
            setKilometers();
        } else {
            setMiles();
        }

        setNotifications();
        // Sends the current gender and sexuality filter to ShowMeActivity; the answer comes back
        // in onActivityResult under the same request code 1018.
        relativeChoose.setOnClickListener(view -> {

            Intent intent = new Intent(context, ShowMeActivity.class);

            intent.putExtra("userSexuality", (Serializable) me.getShow_to_sexuality());
            intent.putExtra("userGender", me.getShow_to_gender());
            startActivityForResult(intent, 1018);
        });

        onClicksLegal();
    }

    /**
     * Only sets the checked state from AppPreferences; setChecked does not fire the click handler,
     * so loading the screen sends nothing to the server.
     */
    private void setNotifications() {
        switchChats.setChecked(appPreferences.getNotificationChats());
        switchTocs.setChecked(appPreferences.getNotificationKnocks());
        switchVisits.setChecked(appPreferences.getNotificationViews());
        switchInvitations.setChecked(appPreferences.getNotificationInvites());
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow behaves like back, so the activity finishes with the result set in
        // onCreate.
        onBackPressed();
        return true;
    }

    private void configToolbar() {
        // The shared toolbar's save action is hidden, and the built-in title is turned off so that
        // only textToolbarTitle shows the title.
        textToolbarSave.setVisibility(View.GONE);
        textToolbarTitle.setText(getString(R.string.settings));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        Drawable customArrow = getResources().getDrawable(R.drawable.ic_arrow_back);
        // SRC_ATOP keeps the arrow's shape and replaces its colour with colorText.
        customArrow.setColorFilter(getResources().getColor(R.color.colorText), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(customArrow);
    }

    /**
     * Fills the Mi button and outlines Km, sets the unit flag, and relabels the current, minimum
     * and maximum distances by converting kilometres through Utils.convertKmsToMiles with a
     * lowercased "mi" suffix.
     */
    private void setMiles() {
        buttonKm.setBackground(ContextCompat.getDrawable(context, R.drawable.gradient_pink_button_radius_stroke));
        buttonKm.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
        buttonMi.setBackground(ContextCompat.getDrawable(context, R.drawable.gradient_pink_button_radius));
        buttonMi.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
        mIsKilometters = false;
        String currentProgress;

        int progress = seekbarDistance.getProgress();
        // A zero position is shown as 1, so the label never reads zero; for example, progress 0
        // displays convertKmsToMiles(1).
        if (progress == 0) {
            progress = 1;
        }
        currentProgress = Utils.convertKmsToMiles(progress) + context.getString(R.string.mi).toLowerCase();
        textSelectedDistance.setText(currentProgress);
        String minValue = Utils.convertKmsToMiles(Configuration.MIN_VALUE) + context.getString(R.string.mi).toLowerCase();
        textMinDistance.setText(minValue);
        // The top label uses MAX_VALUE, the bar's real maximum.
        String maxValue = Utils.convertKmsToMiles(Configuration.MAX_VALUE) + context.getString(R.string.mi).toLowerCase();
        textMaxDistance.setText(maxValue);
    }

    /**
     * Mirrors setMiles for kilometres: it fills Km, outlines Mi and sets the flag. Here the
     * minimum and maximum labels are fixed text rather than derived from Configuration.
     */
    private void setKilometers() {
        buttonKm.setBackground(ContextCompat.getDrawable(context, R.drawable.gradient_pink_button_radius));
        buttonKm.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
        buttonMi.setBackground(ContextCompat.getDrawable(context, R.drawable.gradient_pink_button_radius_stroke));
        buttonMi.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
        mIsKilometters = true;
        String currentProgress;
        int progress = seekbarDistance.getProgress();
        if (progress == 0) {
            progress = 1;
        }
        currentProgress = progress + "km";
        textSelectedDistance.setText(currentProgress);
        textMinDistance.setText("1 km");
        textMaxDistance.setText("500 km");
    }

    /**
     * The bar counts steps rather than kilometres: its max is (MAX_VALUE - MIN_VALUE) /
     * STEP_VALUE, and a position p stands for STEP_VALUE * p. For example, with max 500, min 0 and
     * step 5, the bar has 100 positions and position 20 reads "100 km".
     */
    private void configureSeekBar() {
        int step = Configuration.STEP_VALUE;
        int max = Configuration.MAX_VALUE;
        int min = Configuration.MIN_VALUE;

        // Tints the track with colorText and the thumb with colorPrimaryDark.
        seekbarDistance.getProgressDrawable().setColorFilter(ContextCompat.getColor(this, R.color.colorText), PorterDuff.Mode.SRC_ATOP);
        seekbarDistance.getThumb().setColorFilter(ContextCompat.getColor(this, R.color.colorPrimaryDark), PorterDuff.Mode.SRC_ATOP);
        seekbarDistance.setMax(((max - min) / step));

        //Last preference or last search
        if (appPreferences.getSearchRadius() != -1) {
            seekbarDistance.setProgress(appPreferences.getSearchRadius());
        } else {
            seekbarDistance.setProgress(me.getSearch_radius());
        }
        seekbarDistance.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Position 0 is treated as one step, so the label shows at least STEP_VALUE; with
                // a step of 5, position 0 reads "5 km".
                if (progress == 0) {
                    progress = 1;
                }
                // Reads the unit flag on every change, so switching units while dragging takes
                // effect on the next move.
                if (mIsKilometters) {
                    textSelectedDistance.setText(String.valueOf(step * progress) + " km");
                } else {
                    textSelectedDistance.setText(Utils.convertKmsToMiles(step * progress) + " mi");
                }


            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Saves only when the finger lifts, so one drag sends one request instead of one per
            // progress change; a zero position is sent to the server as 1.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int radiusSearch = seekBar.getProgress();
                if (radiusSearch == 0)
                    radiusSearch = 1;

                appPreferences.setSettingsSearchRadius(seekBar.getProgress());
                DataWebService dataWebService = new DataWebService();
                dataWebService.edit_profile_searchRadius(String.valueOf(appPreferences.getUserId()), radiusSearch);
            }
        });
    }


    /**
     * One ButterKnife handler for all listed ids. By the time it runs, a switch click has already
     * toggled the switch, so isChecked gives the new state that is stored.
     */
    @OnClick({R.id.button_close_Sesion, R.id.button_deleteAccount, R.id.button_km, R.id.button_mi,
            R.id.switch_chats, R.id.switch_invitations, R.id.switch_tocs, R.id.switch_visits,R.id.text_licenses,R.id.text_photos,
            R.id.text_privacy,R.id.text_service,R.id.button_share, R.id.button_valoration,R.id.button_help_andContact})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.button_close_Sesion:
                startDialogCloseSesion();
                break;
            case R.id.button_deleteAccount:
                startDialogRemoveAccount();
                break;
            // Updates the display first, then stores the mode that onCreate reads the next time
            // the screen opens.
            case R.id.button_km:
                setKilometers();
                appPreferences.setDistanceMode(true);
                break;
            case R.id.button_mi:
                setMiles();
                appPreferences.setDistanceMode(false);
                break;
            // Each switch stores its own flag, then saveNotificationPrefs pushes all four flags
            // together.
            case R.id.switch_chats:
                appPreferences.setNotificationChats(switchChats.isChecked());
                saveNotificationPrefs();
                break;
            case R.id.switch_invitations:
                appPreferences.setNotificationInvites(switchInvitations.isChecked());
                saveNotificationPrefs();
                break;
            case R.id.switch_tocs:
                appPreferences.setNotificationKnocks(switchTocs.isChecked());
                saveNotificationPrefs();
                break;
            case R.id.switch_visits:
                appPreferences.setNotificationViews(switchVisits.isChecked());
                saveNotificationPrefs();
                break;
        }
    }

    /**
     * Reads all four flags back from AppPreferences and sends them in one call, in the order
     * knocks, invites, views, chats. The server therefore gets the full set whenever a single
     * switch changes.
     */
    private void saveNotificationPrefs() {
        DataWebService dataWebService = new DataWebService();
        dataWebService.edit_profile_notifications(String.valueOf(appPreferences.getUserId()), appPreferences.getNotificationKnocks(), appPreferences.getNotificationInvites(), appPreferences.getNotificationViews(), appPreferences.getNotificationChats());

    }


    /**
     * Asks for confirmation first; only a dialog callback value of 1010 goes on to the delete
     * request.
     */
    private void startDialogRemoveAccount() {

        Utils.genericDialog(context, getString(R.string.dialog_remove_account), null,
                context.getString(R.string.accept), context.getString(R.string.cancelar), true, position -> {

                    if (position == 1010) {

                        DataWebService dataWebService = new DataWebService();
                        dataWebService.deleteUser(String.valueOf(appPreferences.getUserId()), (code, message) -> {
                            // Only on code 204 are preferences cleared and LoginActivity started
                            // with NEW_TASK and CLEAR_TASK, so no earlier screen stays in the back
                            // stack; any other code leaves this screen as it is.
                            if (code == 204) {
                                appPreferences.clearPreferences();

                                Intent i = new Intent(context, LoginActivity.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(i);
                                finish();

                            }
                        });


                    }

                });
    }

    /**
     * Confirms, then signs out of Firebase, clears the device id on the server, and wipes local
     * preferences while keeping the tutorial flag and the last user id.
     */
    private void startDialogCloseSesion() {
        Utils.genericDialog(context, getString(R.string.dialog_close_sesion), null,
                context.getString(R.string.accept), context.getString(R.string.cancelar), true, position -> {

                    if (position == 1010) {

                        FirebaseAuth.getInstance().signOut();
                        // These defaults remain if reading the preferences throws, so the server
                        // call and the restore still run with false and -1.
                        boolean tutorialDone=false;
                        int lastUser=-1;
                        try {
                             tutorialDone = appPreferences.getTutorialDone();
                             lastUser = appPreferences.getUserId();
                        } catch (Exception e) {
                        }

                        // Sent while the access token is still stored, so the server clears the
                        // device id of the user who signs out.
                        new DataWebService()
                                .editProfileDeviceId(String.valueOf(lastUser), "android", "");
                        appPreferences.clearPreferences();
                        // Both values are written back after the wipe, so the tutorial flag and
                        // the last user id survive sign-out.
                        appPreferences.setTutorialDone(tutorialDone);
                        appPreferences.setUserId(lastUser);

                        // NEW_TASK with CLEAR_TASK drops every activity in the task, so back from
                        // the login screen cannot return to signed-in screens.
                        Intent i = new Intent(context, LoginActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                        finish();
                    }

                });
    }

    /**
     * Attaches the privacy, licenses, terms, share, store rating and help actions as plain click
     * listeners, separate from onViewClicked; each opens a browser through Utils.showBrowser or a
     * share sheet through Utils.shareText.
     */
    private void onClicksLegal() {

        relativePrivacy.setOnClickListener(v -> Utils.showBrowser(context, "http://citaplus.example/politica-privacidad/"));
        relativeLicenses.setOnClickListener(v -> Utils.showBrowser(context, "http://www.google.com"));
        relativeServiceTerms.setOnClickListener(v -> Utils.showBrowser(context, "http://citaplus.example/condiciones-uso/"));

        buttonShare.setOnClickListener(v -> Utils.shareText(context, "Citaplus",
                "Descarga Citaplus la app de citas m\u00e1s completa http://citaplus.example/app"));
        buttonValoration.setOnClickListener(v -> Utils.showBrowser(context, "https://play.google.com/store/apps/details?id=es.solnobex.friloves"));
        buttonHelpAndContact.setOnClickListener(v -> Utils.showBrowser(context, "https://citaplus.example/ayuda"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1018 matches the request started by the relativeChoose click.
        if (requestCode == 1018) {

            // Only RESULT_OK applies the choice; a cancel leaves me and the server unchanged.
            if (resultCode == Activity.RESULT_OK) {
                String selectedGender = data.getStringExtra("selectedGender");
                @SuppressWarnings("unchecked") List<String> selectedSexuality = (List<String>) data.getSerializableExtra("selectedSexuality");
                // Updates the in-memory User so that reopening ShowMeActivity starts from the new
                // choice.
                me.setShow_to_gender(selectedGender);
                me.setShow_to_sexuality(selectedSexuality);
                // Stays null unless the chosen list is empty; then "," is passed to the web call
                // alongside the empty list.
                String isEmptyList = null;
                if (selectedSexuality.size() == 0)
                    isEmptyList = ",";
                DataWebService dataWebService = new DataWebService();
                dataWebService.edit_profile_search_showToSexuality(String.valueOf(appPreferences.getUserId()),selectedGender,isEmptyList,selectedSexuality);
                // Logs the chosen gender and list at error level under the tag TEST.
                Log.e("TEST", "onActivityResult: "+selectedGender+"    "+selectedSexuality.toString() );
            }
        }

    }
}
