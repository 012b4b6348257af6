/*
 * Runs the sign-in flows for email and password, Facebook and Google, then routes the user to the
 * next screen. Each flow shows a progress dialog, gets tokens from the backend through
 * DataWebService, and fetches the signed-in user with getMe. It stores the user id and Firebase id
 * in AppPreferences and registers this device's FCM token through setProfileDeviceId. Users
 * without images or video are marked new and sent to EditProfileActivity. Social users whose
 * username starts with "nousername" go to FacebookRegisterActivity. Everyone else goes to
 * MainActivity on a cleared task. The nested callbacks dismiss the dialog on each failure branch
 * shown.
 */
package es.solnobex.friloves.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.iid.FirebaseInstanceId;

import es.solnobex.friloves.UI.home.MainActivity;
import es.solnobex.friloves.UI.profile.EditProfileActivity;
import es.solnobex.friloves.UI.register.FacebookRegisterActivity;
import es.solnobex.friloves.api.DataWebService;
import es.solnobex.friloves.entities.Login;
import es.solnobex.friloves.entities.Token;
import es.solnobex.friloves.entities.User;

public class ApiUtils {

    /**
     * Make login in the api
     *
     * @param con
     * @param email
     * @param password
     */
    public static void login(final Context con, String email, String password) {

        // Reads and writes the shared preferences file, so values set by earlier steps are visible
        // here.
        AppPreferences appPreferences = new AppPreferences();

        // Stays open across all the nested callbacks below, and each branch that ends the flow
        // dismisses it.
        final Dialog dialog = Utils.showProgressDialog(con, "Iniciando sesión");

        DataWebService dataWebService = new DataWebService();

        Login loginUser = new Login(email, password);

        // Only code 200 counts as success; any other code is reported as invalid credentials.
        dataWebService.login(loginUser, (codeRes, object) -> {
            if (codeRes == 200) {

                //All went well, now get the FirebaseToken and make registration
                DataWebService dataWebServiceFire = new DataWebService();
                dataWebServiceFire.getFirebaseToken((code, tokenFBToken) -> {
                    // Removes every double-quote character, so a body of "\"abc.def\"" becomes
                    // abc.def before it is used as the custom token.
                    String token = tokenFBToken.replace("\"", "");
                    FirebaseAuth mAuth = FirebaseAuth.getInstance();
                    // The sign-in result is only logged and does not block the steps after it.
                    mAuth.signInWithCustomToken(token).addOnCompleteListener(task -> {
                        if (task.isSuccessful()) {
                            Log.e("TASK", "onComplete: success");
                        } else {
                            Log.e("TASK", "onComplete: ");
                        }
                    });

                    // getMe is requested right away, without waiting for the Firebase sign-in
                    // above to complete.
                    DataWebService dataWebServiceMe = new DataWebService();
                    dataWebServiceMe.getMe((codeMe, object1) -> {
                        //User obect retrieved from server
                        if (codeMe == 200) {
                            User me = (User) object1;
                            // A user counts as existing once they have at least one image or a
                            // video; otherwise the new-user flag is set and decides the screen
                            // shown below.
                            if (me.getImages().size() > 0 || me.getVideo() != null) {
                                appPreferences.setNewUser(false);
                            }else{
                                appPreferences.setNewUser(true);
                            }
                            // A stored id of -1 means no user has signed in on this device yet.
                            if (appPreferences.getUserId() != -1) {//verify that a user is registered in the app
                                try {
                                    if (appPreferences.getUserId() == me.getId()) {// same user
                                        appPreferences.setFirebaseId(me.getFirebase_id());
                                        appPreferences.getTutorialDone();
                                    } else { // different user
                                        // A different account is taking over the device, so its
                                        // ids are stored and the device token is sent again under
                                        // the new user id.
                                        appPreferences.setUserId(me.getId());
                                        appPreferences.setFirebaseId(me.getFirebase_id());
                                        //Firebase device_id
                                        setProfileDeviceId();
                                    }
                                } catch (Exception e) {

                                }
                            } else {// first registration in the app
                                // The user id must be stored before setProfileDeviceId runs,
                                // because that method reads the id from preferences.
                                appPreferences.setUserId(me.getId());
                                appPreferences.setFirebaseId(me.getFirebase_id());
                                //Firebase device_id
                                setProfileDeviceId();
                            }
                            //Operations ready to move to the next screen
                            if(appPreferences.getNewUser()){
                                Intent editProfileIntent= new Intent(con,EditProfileActivity.class);
                                con.startActivity(editProfileIntent);
                                ((Activity) con).finish();
                            }else{
                                Intent main = new Intent(con,MainActivity.class);
                                main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                con.startActivity(main);
                            }
                            dialog.dismiss();

                        } else {
                            // A getMe failure leaves the user on the current screen with an error
                            // toast, even though the backend login itself succeeded.
                            dialog.dismiss();
                            Toast.makeText(con, "Ha ocurrido un error", Toast.LENGTH_LONG).show();
                        }
                    });

                });
            } else {
                dialog.dismiss();
                // The message tells the user the credentials are not valid.
                Toast.makeText(con, "Las credenciales no son válidas", Toast.LENGTH_LONG).show();
            }

        });

    }

    /**
     * Set in server FCM Device ID
     */
    private static void setProfileDeviceId() {
        // This is the FCM registration token for this app install, not the Android device id.
        String android_id = FirebaseInstanceId.getInstance().getToken();
        Log.e("DEVICE_ID", "showMain: " + android_id);
        DataWebService dataFriLove = new DataWebService();
        // Reads the user id from preferences, so callers must store the id first, or -1 is sent.
        String userId = String.valueOf(new AppPreferences().getUserId());
        // Registers the token for the "android" platform. No result is handled here.
        dataFriLove.editProfileDeviceId(userId, "android", android_id);
    }

    /**
     * Prepare the necessary info for a facbook login
     *
     * @param con
     */
    public static void startLoginFacebook(final Context con, CallbackManager callbackManager) {
        // Shown before the Facebook dialog opens. It is dismissed on cancel or error, or handed to
        // handlerFbToken on success.
        final Dialog dialog = Utils.showProgressDialog(con, "Iniciando sesión...");
        // The callback fires only once the Facebook login result reaches this CallbackManager
        // through the calling activity's result handling.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {

                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        Log.d("BUNDLFACE", "ENTRA");
                        handlerFbToken(con, loginResult.getAccessToken(), dialog);
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                        Log.d("BUNDLFACE", "onCancel");
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        dialog.dismiss();
                        Log.d("BUNDLFACE", exception.getMessage());
                        System.out.println("onError");
                        Log.v("LoginActivity", String.valueOf(exception.getCause()));
                    }
                });
    }

    /**
     * Handler data of a facbook account is regitered in this application
     *
     * @param con
     * @param token
     */
    public static void handlerFbToken(Context con, AccessToken token, Dialog dialog) {
        // Turns a Facebook access token into a Firebase sign-in, and turns the Firebase ID token
        // into backend tokens, before loading the user.
        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        AppPreferences appPreferences = new AppPreferences();
        AuthCredential credential = FacebookAuthProvider.getCredential(token.getToken());
        // These listeners are scoped to the activity, so con must be an Activity, and they are
        // removed once that activity stops.
        mAuth.signInWithCredential(credential).addOnCompleteListener((Activity) con, task -> {
            if (task.isSuccessful()) {

                FirebaseUser user = mAuth.getCurrentUser();
                Log.e("UID", "handlerFbToken: " + user.getUid());

                // Passing true forces a fresh Firebase ID token for the backend call, instead of a
                // cached one.
                user.getIdToken(true).addOnCompleteListener((Activity) con, tokenTask -> {
                    Log.e("TOKEN FIRE", "onComplete: " + tokenTask.isSuccessful());
                    if (!tokenTask.isSuccessful()) {
                        dialog.dismiss();
                        return;
                    }

                    DataWebService dataWebService = new DataWebService();
                    // Exchanges the Firebase ID token for the backend's own access and refresh
                    // tokens.
                    dataWebService.facebookRegister(tokenTask.getResult().getToken(), (code, tokenFB) -> {
                        if (code == 200) {
                            // Once the access token is stored, MessagingFirebaseService starts
                            // showing notifications.
                            appPreferences.setTokenAccess(((Token) tokenFB).getAccess_token());
                            appPreferences.setTokenRefresh(((Token) tokenFB).getRefresh_token());

                            DataWebService dataWebService1 = new DataWebService();
                            dataWebService1.getMe((codeUser, object) -> {
                                // The dialog is dismissed before the result is checked, so a null
                                // user ends the flow silently on the current screen.
                                dialog.dismiss();
                                if (object != null) {

                                    User me = (User) object;
                                    // Stored before setProfileDeviceId, which reads this id back
                                    // from preferences.
                                    appPreferences.setUserId(me.getId());
                                    appPreferences.setFirebaseId(me.getFirebase_id());
                                    setProfileDeviceId();
                                    // An account whose username starts with "nousername" still
                                    // needs a username, so it goes to the registration screen with
                                    // the new Facebook user flag set.
                                    if (me.getUsername().startsWith("nousername")) {
                                        appPreferences.setNewFacebookUser(true);
                                        Intent intent = new Intent(con, FacebookRegisterActivity.class);
                                        con.startActivity(intent);
                                        ((Activity) con).finish();
                                    } else {
                                        if (me.getImages().size() > 0 || me.getVideo() != null) {
                                            appPreferences.setNewUser(false);
                                        }else{
                                            appPreferences.setNewUser(true);
                                        }
                                        // setUserId already wrote me.getId() above, so this check
                                        // takes the same-user branch unless the id is -1.
                                        if (appPreferences.getUserId() != -1) {//verify that a user is registered in the app
                                            try {
                                                if (appPreferences.getUserId() == me.getId()) {// same user
                                                    appPreferences.setFirebaseId(me.getFirebase_id());
                                                    appPreferences.getTutorialDone();
                                                } else { // different user
                                                    appPreferences.setUserId(me.getId());
                                                    appPreferences.setFirebaseId(me.getFirebase_id());
                                                    //Firebase device_id
                                                    setProfileDeviceId();
                                                }
                                            } catch (Exception e) {

                                            }
                                        } else {// first registration in the app
                                            appPreferences.setUserId(me.getId());
                                            appPreferences.setFirebaseId(me.getFirebase_id());
                                            //Firebase device_id

                                            setProfileDeviceId();
                                        }

                                        // Same routing as the email login: new users edit their
                                        // profile, and others open MainActivity on a cleared task.
                                        if(appPreferences.getNewUser()){
                                            Intent editProfileIntent= new Intent(con,EditProfileActivity.class);
                                            con.startActivity(editProfileIntent);
                                            ((Activity) con).finish();
                                        }else{
                                            Intent main = new Intent(con,MainActivity.class);
                                            main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            con.startActivity(main);
                                        }
                                    }
                                }
                            });

                        } else {
                            // A non-200 backend reply only closes the dialog, and no message is
                            // shown.
                            dialog.dismiss();
                        }
                    });
                });

            } else {
                dialog.dismiss();
            }
        });
    }


    /**
     * Handler data of a google account is regitered in this application
     *
     * @param con
     * @param token
     */
    public static void handlerGoogleToken(Context con, String token, Dialog dialog) {
        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        AppPreferences appPreferences = new AppPreferences();
        // Builds the credential from a Google ID token with no access token; token must be the ID
        // token from Google Sign-In.
        AuthCredential credential = GoogleAuthProvider.getCredential(token, null);
        mAuth.signInWithCredential(credential).addOnCompleteListener((Activity) con, task -> {
            if (task.isSuccessful()) {

                FirebaseUser user = mAuth.getCurrentUser();
                Log.e("UID", "handlerFbToken: " + user.getUid());
                user.getIdToken(true).addOnCompleteListener((Activity) con, tokenTask -> {
                    Log.e("TOKEN FIRE", "onComplete: " + tokenTask.isSuccessful());
                    if (!tokenTask.isSuccessful()) {
                        dialog.dismiss();
                        return;
                    }

                    DataWebService dataWebService = new DataWebService();
                    // Same exchange as the Facebook flow, but sent to the Google registration
                    // endpoint.
                    dataWebService.googleRegister(tokenTask.getResult().getToken(), (code, tokenFB) -> {
                        if (code == 200) {
                            appPreferences.setTokenAccess(((Token) tokenFB).getAccess_token());
                            appPreferences.setTokenRefresh(((Token) tokenFB).getRefresh_token());

                            DataWebService dataWebService1 = new DataWebService();
                            dataWebService1.getMe((codeUser, object) -> {
                                dialog.dismiss();
                                if (object != null) {

                                    User me = (User) object;
                                    appPreferences.setUserId(me.getId());
                                    appPreferences.setFirebaseId(me.getFirebase_id());
                                    setProfileDeviceId();
                                    if (me.getUsername().startsWith("nousername")) {
                                        // Google accounts without a username also use
                                        // FacebookRegisterActivity, but they set the Google flag
                                        // instead of the Facebook one.
                                        appPreferences.setNewGoogleUser(true);
                                        Intent intent = new Intent(con, FacebookRegisterActivity.class);
                                        con.startActivity(intent);
                                        ((Activity) con).finish();
                                    } else {
                                        if (me.getImages().size() > 0 || me.getVideo() != null) {
                                            appPreferences.setNewUser(false);
                                        }else{
                                            appPreferences.setNewUser(true);
                                        }
                                        if (appPreferences.getUserId() != -1) {//verify that a user is registered in the app
                                            try {
                                                if (appPreferences.getUserId() == me.getId()) {// same user
                                                    appPreferences.setFirebaseId(me.getFirebase_id());
                                                    appPreferences.getTutorialDone();
                                                } else { // different user
                                                    appPreferences.setUserId(me.getId());
                                                    appPreferences.setFirebaseId(me.getFirebase_id());
                                                    //Firebase device_id
                                                    setProfileDeviceId();
                                                }
                                            } catch (Exception e) {

                                            }
                                        } else {// first registration in the app
                                            appPreferences.setUserId(me.getId());
                                            appPreferences.setFirebaseId(me.getFirebase_id());
                                            //Firebase device_id

                                            setProfileDeviceId();
                                        }

                                        if(appPreferences.getNewUser()){
                                            Intent editProfileIntent= new Intent(con,EditProfileActivity.class);
                                            con.startActivity(editProfileIntent);
                                            ((Activity) con).finish();
                                        }else{
                                            Intent main = new Intent(con,MainActivity.class);
                                            main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            con.startActivity(main);
                                        }
                                    }
                                }
                            });

                        } else {
                            dialog.dismiss();
                        }
                    });
                });

            } else {
                // Logs the Firebase sign-in failure message before closing the dialog.
                Log.v("AAA", task.getException().getMessage());
                dialog.dismiss();
            }
        });
    }

}
