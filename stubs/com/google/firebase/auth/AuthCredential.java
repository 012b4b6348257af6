// Replaces com.google.firebase.auth.AuthCredential of the Firebase Authentication SDK (not served
// in a form that fits this android.support code): a provider ("facebook" or "google") and that
// provider's token, for FirebaseAuth.signInWithCredential.
package com.google.firebase.auth;

public class AuthCredential {

    final String provider;
    final String token;

    AuthCredential(String provider, String token) {
        this.provider = provider;
        this.token = token;
    }
}
