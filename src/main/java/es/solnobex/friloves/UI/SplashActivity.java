/*
 * Shows the splash logo, asks the server whether an update is needed, and then either shows the
 * update dialog or routes the user after a one-second delay. Routing reads saved preferences in a
 * fixed order: new profile first, then a pending Facebook or Google registration, then a stored
 * access token for the home screen, otherwise login. needsUpdate is set by the server callback and
 * read again in onResume, so the dialog reappears when the user comes back to this screen while an
 * update is pending.
 */
package es.solnobex.friloves.UI;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.AccessToken;

import es.solnobex.friloves.R;
import es.solnobex.friloves.UI.home.MainActivity;
import es.solnobex.friloves.UI.login.LoginActivity;
import es.solnobex.friloves.UI.profile.EditProfileActivity;
import es.solnobex.friloves.UI.register.FacebookRegisterActivity;
import es.solnobex.friloves.api.Config;
import es.solnobex.friloves.api.DataWebService;
import es.solnobex.friloves.api.UpdateApp;
import es.solnobex.friloves.utils.AppPreferences;

public class SplashActivity extends AppCompatActivity {

    /**
     * Set to this activity in onCreate; used by the server callback and by splashIntent to build
     * dialogs and intents.
     */
    Context context;

    /**
     * Delay in milliseconds before leaving the splash screen.
     */
    private static int DELAY_MILLIS = 1000;

    @BindView(R.id.image_logo)
    ImageView imageLogo;

    private boolean needsUpdate = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);

        context = this;

        new DataWebService().postCheckUpdates(new UpdateApp(), (code, message) -> {
            // Any message containing the substring true is taken to mean an update is required; in
            // that case no navigation is scheduled, so the user stays on this screen.
            if(message.contains("true")){
                needsUpdate = true;

                Config.checkUpdatesDialog(context).show();

            }else {
                needsUpdate = false;
                // Después de 1 segundo (1000), lanzamos la siguiente activity
                new Handler().postDelayed(this::splashIntent, DELAY_MILLIS);
            }
        });
    }

    private void splashIntent(){
        // Starts a token refresh without waiting for it; the routing below does not use its
        // result.
        AccessToken.refreshCurrentAccessTokenAsync();
        AppPreferences appPreferences = new AppPreferences();
        // A user flagged as new goes to profile editing even if an access token is also stored,
        // because this check comes first.
        if(appPreferences.getNewUser()) {
            // Creamos un Intent
            Intent intent = new Intent(context, EditProfileActivity.class);
            // Iniciamos la nueva activity
            context.startActivity(intent);
            finish();
        } else if(appPreferences.getNewFacebookUser() || appPreferences.getNewGoogleUser()) {
            // Creamos un Intent
            Intent intent = new Intent(context, FacebookRegisterActivity.class);
            // Iniciamos la nueva activity
            context.startActivity(intent);
        }  else {
            // Only whether a token is stored is checked, not whether it is still valid.
            if(appPreferences.getTokenAccess() != null) {
                // Creamos un Intent
                Intent intent = new Intent(this, MainActivity.class);
                // Iniciamos la nueva activity
                startActivity(intent);
                finish();
            } else {
                // Creamos un Intent
                Intent intent = new Intent(this, LoginActivity.class);
                // Iniciamos la nueva activity
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // If the server has not answered yet, needsUpdate is still false here and only the
        // callback shows the dialog.
        if(needsUpdate){
            Config.checkUpdatesDialog(context).show();
        }
    }
}
