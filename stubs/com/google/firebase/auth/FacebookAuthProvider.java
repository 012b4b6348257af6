// Replaces com.google.firebase.auth.FacebookAuthProvider of the Firebase Authentication SDK (not
// served in a form that fits this android.support code): turns a Facebook access token into a
// credential whose user gets the id token "facebook:<accessToken>".
package com.google.firebase.auth;

public class FacebookAuthProvider {

    private FacebookAuthProvider() {
    }

    public static AuthCredential getCredential(String accessToken) {
        return new AuthCredential("facebook", accessToken);
    }
}
