/*
 * Collects a nickname and a birthday for an account that is already signed in and sends them to
 * the web service under the user id stored in AppPreferences. On success it records a completed
 * registration with method Facebook and moves on to profile editing. Server validation errors for
 * the username come back as JSON and are shown on the nickname field. Back and the toolbar up
 * arrow do not return to the previous screen. Instead they clear the stored preferences, sign out
 * of Firebase and restart at the login screen on a fresh task.
 */
package es.solnobex.friloves.UI.register;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.auth.FirebaseAuth;

import es.solnobex.friloves.R;
import es.solnobex.friloves.UI.login.LoginActivity;
import es.solnobex.friloves.UI.profile.EditProfileActivity;
import es.solnobex.friloves.api.DataWebService;
import es.solnobex.friloves.utils.AppPreferences;
import es.solnobex.friloves.utils.DatePickerFragment;
import es.solnobex.friloves.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookRegisterActivity extends AppCompatActivity {

    private AppEventsLogger logger;
    private AppPreferences appPreferences = new AppPreferences();
    /**
     * Set to this in onCreate so the listeners and the web service callback can use the activity
     * as a Context.
     */
    private Context context;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.button_register)
    Button buttonRegister;

    @BindView(R.id.edit_nick)
    EditText editNick;

    @BindView(R.id.text_title)
    TextView textTitle;

    @BindView(R.id.text_birthday)
    TextView textBirthday;
    private String birthday;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facebook_register);
        ButterKnife.bind(this);
        logger = AppEventsLogger.newLogger(this);
        context = this;
        configToolbar();

        // Picker values are joined without zero padding, so year 1990, month 5, day 7 becomes
        // "1990-5-7", and that text is what gets sent as the birthday.
        textBirthday.setOnClickListener((view) -> {
            DatePickerFragment datePickerFragment = DatePickerFragment.newInstance((datePicker, year, month, day) -> {
                textBirthday.setText(String.valueOf(year) + "-" + String.valueOf(month) + "-" + String.valueOf(day));
            });
            datePickerFragment.show(getSupportFragmentManager(), "datePicker");
        });


        buttonRegister.setOnClickListener((view) -> {
            // Only emptiness is checked, without trimming; nickname rules are left to the server.
            if (!editNick.getText().toString().isEmpty() && !textBirthday.getText().toString().isEmpty()) {
                Dialog dialog = Utils.showProgressDialog(context, "Registrando...");
                // The progress dialog is dismissed at the end of the callback on every path, so it
                // stays up until the server replies.
                new DataWebService().edit_profile_username(String.valueOf(appPreferences.getUserId()), editNick.getText().toString(), textBirthday.getText().toString(), (code, error) -> {

                    // On 200 the new-Google and new-Facebook flags are cleared and new-user is
                    // set, then the activity finishes so back from the profile editor does not
                    // return here.
                    if (code == 200) {
                        appPreferences.setNewGoogleUser(false);
                        appPreferences.setNewFacebookUser(false);
                        appPreferences.setNewUser(true);
                        logCompleteRegistrationEvent("Facebook");
                        startActivity(new Intent(context,EditProfileActivity.class));
                        finish();

                    } else if (error != null) {
                        // The error is read as a JSON object that maps field names to arrays of
                        // messages, and only the first username message is shown. A body that is
                        // not JSON is caught and printed. Any other code with a null error just
                        // closes the progress dialog.
                        try {
                            JSONObject errores = new JSONObject(error);
                            String errorNick = null;
                            if (errores.has("username")) {
                                Log.e("TEST", "checkRegister: " + errorNick);
                                errorNick = errores.getJSONArray("username").getString(0);
                                if (errorNick != null) {
                                    editNick.requestFocus();
                                    editNick.setError(errorNick);
                                }
                            }
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    }
                    dialog.dismiss();
                });

            } else {
                Toast.makeText(context, "Campos obligatorios", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Hides the toolbar title and tints the back arrow with colorText using SRC_ATOP, which keeps
     * the icon's shape but replaces its colors.
     */
    private void configToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        Drawable upArrow = getResources().getDrawable(R.drawable.ic_arrow_back);
        upArrow.setColorFilter(getResources().getColor(R.color.colorText), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
    }


    /**
     * The up arrow goes through onBackPressed, so both exits share the same sign-out path.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * super is not called, so this screen is not simply popped. The flags clear the whole task, so
     * no registration screen is left behind the login screen.
     */
    @Override
    public void onBackPressed() {
        appPreferences.clearPreferences();
        FirebaseAuth.getInstance().signOut();
        Intent i = new Intent(context, LoginActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }

    /**
     * Sends the standard completed-registration app event to the Facebook SDK, with the given
     * sign-in method as its parameter.
     */
    public void logCompleteRegistrationEvent(String credentialType) {
        Bundle parameters = new Bundle();
        parameters.putString(AppEventsConstants.EVENT_PARAM_REGISTRATION_METHOD, credentialType);
        logger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, parameters);
    }


}
