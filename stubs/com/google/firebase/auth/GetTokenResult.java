// Replaces com.google.firebase.auth.GetTokenResult of the Firebase Authentication SDK (not served
// in a form that fits this android.support code): the id token that FirebaseUser.getIdToken gives.
package com.google.firebase.auth;

public class GetTokenResult {

    private final String token;

    GetTokenResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
