/*
 * Runs sign-up with email, nickname, birthday and password, and also offers Facebook and Google
 * sign-in from the same screen. The form is validated locally in checkRegister, then sent by
 * callRegister. On code 201 callRegister restarts the login screen with an accountCreated flag;
 * otherwise it shows server field errors. Facebook results arrive through the shared
 * CallbackManager. Google results come back to onActivityResult under RC_SIGN_IN, where the
 * account's ID token is handed to ApiUtils. initGoogle runs in onCreate before any listener can
 * use the Google client.
 */
package es.solnobex.friloves.UI.register;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;

import es.solnobex.friloves.R;
import es.solnobex.friloves.UI.login.LoginActivity;
import es.solnobex.friloves.api.DataWebService;
import es.solnobex.friloves.entities.Login;
import es.solnobex.friloves.utils.ApiUtils;
import es.solnobex.friloves.utils.AppPreferences;
import es.solnobex.friloves.utils.DatePickerFragment;
import es.solnobex.friloves.utils.Utils;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends AppCompatActivity {

	@BindView(R.id.text_title)
	TextView textTitle;
	@BindView(R.id.edit_email)
	EditText editEmail;
	@BindView(R.id.edit_confirm_email)
	EditText edit_confirm_Email;
	@BindView(R.id.edit_nick)
	EditText editNick;
	@BindView(R.id.edit_password)
	EditText editPassword;
	@BindView(R.id.edit_confirm_password)
	EditText editConfirmPassword;
	@BindView(R.id.text_birthday)
	TextView textBirthday;
	@BindView(R.id.button_register)
	Button buttonRegister;
	@BindView(R.id.o_separator)
	TextView oSeparator;
	@BindView(R.id.button_register_facebook)
	Button buttonRegisterFacebook;
	@BindView(R.id.button_login_gmail)
	Button buttonLoginGmail;
	@BindView(R.id.text_already_have_account)
	TextView textAlreadyHaveAccount;

	/**
	 * Receives Facebook login results. onActivityResult forwards every result to it, not only
	 * Facebook ones.
	 */
	private CallbackManager callbackManager;

	AppPreferences appPreferences;

	Context context;

	private AppEventsLogger logger;

	/**
	 * Request code that marks the Google sign-in result in onActivityResult.
	 */
	private static final int RC_SIGN_IN = 0;

	/**
	 * Holds the GoogleSignInClient built in initGoogle; it is used only to get the sign-in intent.
	 */
	private GoogleSignInClient mGoogleApiClient;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		ButterKnife.bind(this);
		appPreferences = new AppPreferences();
		context = this;
		initGoogle();

		// The SDK is initialised before the CallbackManager and the app-events logger are created
		// below.
		FacebookSdk.sdkInitialize(getApplicationContext());
		AppEventsLogger.activateApp(this);

		callbackManager = CallbackManager.Factory.create();

		logger = AppEventsLogger.newLogger(this);

		// Same unpadded format as the other register screen: year 1990, month 5, day 7 gives
		// "1990-5-7".
		textBirthday.setOnClickListener((View view) -> {
			DatePickerFragment datePickerFragment = DatePickerFragment.newInstance((datePicker, year, month, day) -> {
				textBirthday.setText(String.valueOf(year) + "-" + String.valueOf(month) + "-" + String.valueOf(day));
			});
			datePickerFragment.show(getSupportFragmentManager(), "datePicker");
		});

		buttonRegister.setOnClickListener((View view) -> checkRegister());

		// Asks for public profile and email. callbackManager is the same instance that
		// onActivityResult forwards results to.
		buttonRegisterFacebook.setOnClickListener((view) -> {
			LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
			ApiUtils.startLoginFacebook(context, callbackManager);
		});

		// The sign-in result comes back to onActivityResult with RC_SIGN_IN.
		buttonLoginGmail.setOnClickListener((View view) -> {
			Intent signInIntent = mGoogleApiClient.getSignInIntent();
			startActivityForResult(signInIntent, RC_SIGN_IN);
		});


		// The HTML colors only the word Accede, but the whole text view is clickable and opens the
		// login screen on a cleared task.
		String alreadyHaveAccount = "¿Ya tienes cuenta? <font color=\"#1F6491\">Accede</font>";
		textAlreadyHaveAccount.setText(Utils.fromHtml(alreadyHaveAccount));
		textAlreadyHaveAccount.setOnClickListener(view -> {
			Intent i = new Intent(context, LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(i);
		});
	}


	/**
	 * Requests an ID token for the server client id string plus the email, so a successful sign-in
	 * carries a token that onActivityResult passes on.
	 */
	private void initGoogle() {
		final GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
				.requestIdToken(getString(R.string.server_client_id))
				.requestEmail()
				.build();
		// Build a GoogleSignInClient with the options specified by gso.
		mGoogleApiClient = GoogleSignIn.getClient(this, gso);
	}

	/**
	 * The progress dialog is shown first and every failing branch dismisses it. On the passing
	 * path it is handed to callRegister, which dismisses it when the server answers. Checks run in
	 * order: required fields and a password match, then email format, then the email against its
	 * confirmation ignoring case, then a password of at least 6 characters.
	 */
	private void checkRegister() {
		Dialog dialog = Utils.showProgressDialog(context, "Registrando usuario...");
		// Email and passwords are trimmed before comparing, so "abc123 " and " abc123" count as
		// matching passwords, and the trimmed value is what gets sent.
		String email = editEmail.getText().toString().trim();
		String conf_email = edit_confirm_Email.getText().toString().trim();
		String password = editPassword.getText().toString().trim();
		String conf_password = editConfirmPassword.getText().toString().trim();

		// The confirmation email is not required here; an empty one fails the later match check
		// instead.
		if (!email.isEmpty()
				&& !editNick.getText().toString().trim().isEmpty()
				&& !editEmail.getText().toString().trim().isEmpty()
				&& !textBirthday.getText().toString().trim().isEmpty()
				&& !password.isEmpty()
				&& !conf_password.isEmpty()
				&& password.equals(conf_password)) {
			if (isEmailValid(editEmail.getText().toString())) {
				Login login = new Login();
				if (email.toLowerCase().trim().equals(conf_email.toLowerCase().trim())) {
					login.setEmail(email);
					login.setUsername(editNick.getText().toString());
					login.setBirth_date(textBirthday.getText().toString());
					login.setPassword(password);
					login.setPassword_confirm(conf_password);
					// Length is counted after trimming, so "abc12 " has 5 characters and is
					// rejected.
					if (editPassword.getText().toString().trim().length() >= 6) {
						callRegister(login, dialog);
					} else {
						editPassword.setError(getString(R.string.passwordError));
						dialog.dismiss();
					}
				} else {
					editEmail.setError("Los email no coinciden");
					dialog.dismiss();
				}
			} else {
				Log.e("ERROR", "checkRegister: email not valid");
				editEmail.setError(getString(R.string.emailError));
				dialog.dismiss();
			}
		} else {
			// When a required field is empty, only a password mismatch gets a message; otherwise
			// the dialog just closes.
			if (!password.equals(conf_password)) {
				editPassword.setError(getString(R.string.passwordMatchError));
			}
			dialog.dismiss();
		}
	}

	/**
	 * Handles the reply in one callback. On 201 it logs the event and opens the login screen with
	 * accountCreated set. A non-null error is parsed as JSON with arrays of messages under
	 * username and email, and the first message of each is shown on its field. The progress dialog
	 * is dismissed in every case.
	 */
	private void callRegister(Login login, Dialog dialog) {
		new DataWebService().register(login, (int code, String error) -> {
			if (code == 201) {
				logCompleteRegistrationEvent("mail");
				Intent i = new Intent(context, LoginActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				i.putExtra("accountCreated", true);
				startActivity(i);
			}
			if (error != null) {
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
					if (errores.has("email")) {
						String errorMail = errores.getJSONArray("email").getString(0);
						if (errorMail != null) {
							editEmail.requestFocus();
							editEmail.setError(errorMail);
						}
					}
				} catch (JSONException ex) {
					ex.printStackTrace();
				}
			}
			dialog.dismiss();
		});
	}

	/**
	 * Matches the whole text against Android's built-in email pattern. It is called with the
	 * untrimmed field text.
	 */
	boolean isEmailValid(CharSequence email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes to callbackManager first so Facebook login can complete; only
		// RC_SIGN_IN is handled as Google sign-in.
		callbackManager.onActivityResult(requestCode, resultCode, data);
		if (requestCode == RC_SIGN_IN) {
			try {
				GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
				if (result.isSuccess()) {
					// Signed in successfully
					GoogleSignInAccount acct = result.getSignInAccount();
					// This method does not dismiss the progress dialog; it is passed along with
					// the ID token.
					Dialog dialog = Utils.showProgressDialog(context, "Iniciando sesión...");
					ApiUtils.handlerGoogleToken(context, acct.getIdToken(), dialog);
				} else {
					// A failed sign-in only logs the status code and message; nothing is shown to
					// the user.
					Log.v("AAA", "" + result.getStatus().getStatusCode());
					Log.v("AAA", "" + result.getStatus().getStatusMessage());
				}
			} catch (Exception ex) {

			}
		}
	}

	/**
	 * Sends the standard completed-registration app event to the Facebook SDK; this screen passes
	 * "mail" for the form sign-up.
	 */
	public void logCompleteRegistrationEvent(String credentialType) {
		Bundle parameters = new Bundle();
		parameters.putString(AppEventsConstants.EVENT_PARAM_REGISTRATION_METHOD, credentialType);
		logger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, parameters);
	}

}
