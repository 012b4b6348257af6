// Replaces com.google.firebase.auth.GoogleAuthProvider of the Firebase Authentication SDK (not
// served in a form that fits this android.support code): turns a Google id token into a credential
// whose user gets the id token "google:<idToken>". The app passes no access token.
package com.google.firebase.auth;

public class GoogleAuthProvider {

    private GoogleAuthProvider() {
    }

    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential("google", idToken);
    }
}
