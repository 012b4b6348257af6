/*
 * Collects credentials and starts one of three log-in paths: email and password after local
 * checks, Facebook through the shared CallbackManager, or Google through a sign-in activity. It
 * can also open the forgotten-password dialog. Both the Google and Facebook results come back in
 * onActivityResult, which hands every result to callbackManager and handles only RC_SIGN_IN
 * itself. onCreate builds the Google client and the CallbackManager before any click can need
 * them. A failed local check only marks the field in error.
 */
package es.solnobex.friloves.UI.login;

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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;

import es.solnobex.friloves.R;
import es.solnobex.friloves.UI.register.RegisterActivity;
import es.solnobex.friloves.utils.ApiUtils;
import es.solnobex.friloves.utils.Utils;

import java.util.Arrays;

/**
 * Entry screen for a logged-out user: email and password, forgotten password, Facebook, Google
 * and the way to RegisterActivity. ApiUtils does the log-in itself and opens the next screen.
 */
public class LoginActivity extends AppCompatActivity {

    @BindView(R.id.edit_email)
    EditText editEmail;
    @BindView(R.id.edit_password)
    EditText editPassword;
    @BindView(R.id.button_login)
    Button buttonLogin;
    @BindView(R.id.text_forgot_password)
    TextView textForgotPassword;
    @BindView(R.id.button_login_facebook)
    Button buttonLoginFacebook;
    @BindView(R.id.button_login_gmail)
    Button buttonLoginGmail;
    @BindView(R.id.text_register)
    TextView textRegister;

    /**
     * Set to this activity in onCreate and passed to toasts, dialogs and ApiUtils.
     */
    Context context;

    private CallbackManager callbackManager;

    /**
     * Request code of the Google sign-in activity; onActivityResult compares against it to choose
     * the Google branch.
     */
    private static final int RC_SIGN_IN = 0;

    private GoogleSignInClient mGoogleApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        context = this;

        initGoogle();
        // Created in onCreate so the Facebook button and onActivityResult find it set.
        callbackManager = CallbackManager.Factory.create();

        // RegisterActivity sends this extra after a 201.
        if (getIntent() != null && getIntent().getBooleanExtra("accountCreated", false)) {
            // getBooleanExtra defaults to false, so a plain launch shows no toast.
            Toast.makeText(context, getString(R.string.login_account_created), Toast.LENGTH_LONG).show();
        }
    }

    private void initGoogle() {
        // The id token is what ApiUtils.handlerGoogleToken exchanges for the Firebase credential.
        final GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.server_client_id))
                .requestEmail()
                .build();
        mGoogleApiClient = GoogleSignIn.getClient(this, gso);
    }

    @OnClick({R.id.button_login, R.id.text_forgot_password, R.id.button_login_facebook,
            R.id.button_login_gmail, R.id.text_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.button_login:
                checkLogin();
                break;
            case R.id.text_forgot_password:
                // Opens the dialog over this screen; nothing here waits for its outcome.
                Login_Dialogs.Password_forgot_dialog(context);
                break;
            case R.id.button_login_facebook:
                // ApiUtils handles the outcome delivered through callbackManager.
                LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
                // The Facebook result arrives later in onActivityResult, after this call has
                // registered its handling on callbackManager.
                ApiUtils.startLoginFacebook(context, callbackManager);
                break;
            case R.id.button_login_gmail:
                Intent signInIntent = mGoogleApiClient.getSignInIntent();
                // The result comes back in onActivityResult under RC_SIGN_IN.
                startActivityForResult(signInIntent, RC_SIGN_IN);
                break;
            case R.id.text_register:
                startActivity(new Intent(context, RegisterActivity.class));
                break;
        }
    }

    /**
     * The same email and password checks as RegisterActivity, then ApiUtils.login, which finishes
     * this activity when it moves on.
     */
    private void checkLogin() {
        // Both values are trimmed, so " abc123 " is checked and sent as abc123, with length 6.
        String email = editEmail.getText().toString().trim();
        String password = editPassword.getText().toString().trim();

        // Checks stop at the first failure: an invalid email shows only the email error, even if
        // the password is also too short.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            editEmail.setError(getString(R.string.emailError));
        } else if (password.length() < 6) {
            editPassword.setError(getString(R.string.passwordError));
        } else {
            ApiUtils.login(context, email, password);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded for every request code so the Facebook login receives its result.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            try {
                // getResult throws ApiException when sign-in failed or was cancelled, which skips
                // the dialog and the token exchange.
                GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
                // Opened only once an account is in hand, so a failed sign-in never shows it.
                Dialog dialog = Utils.showProgressDialog(context, "Iniciando sesión...");
                // handlerGoogleToken closes the dialog.
                ApiUtils.handlerGoogleToken(context, account.getIdToken(), dialog);
            } catch (ApiException ex) {
                // A failed Google sign-in is only logged, and the user stays on this screen.
                Log.v("LoginActivity", "" + ex.getStatusCode());
            }
        }
    }
}
