// Replaces com.google.firebase.auth.AuthResult of the Firebase Authentication SDK (not served in a
// form that fits this android.support code): the result type of the sign-in Tasks. The app reads
// the signed-in user from FirebaseAuth.getCurrentUser(), never from here.
package com.google.firebase.auth;

public class AuthResult {

    AuthResult() {
    }
}
