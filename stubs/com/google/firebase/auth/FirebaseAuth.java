// Replaces com.google.firebase.auth.FirebaseAuth of the Firebase Authentication SDK: the served
// SDK is only of the AndroidX era and needs Google's servers. This is a plain sign-in service of
// this process; its Tasks are the real play-services-tasks ones (already complete, so listeners
// are called on the main looper).
// - signInWithCustomToken("custom:<uid>") signs in as <uid> (the API replacement server's
//   /users/firebase_token/ answers such a token); the user's id token is then "custom:<uid>".
// - signInWithCredential(FacebookAuthProvider.getCredential(t)) signs in a user whose id token is
//   "facebook:<t>"; GoogleAuthProvider.getCredential(t, null) gives "google:<t>". The API
//   replacement server tells the provider and its token from that id token. The uid is derived
//   from the provider and its token, so the same account always has the same uid.
// - Any other token fails its task with an exception that says why; the current user stays.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FirebaseAuth {

    private static final String CUSTOM_PREFIX = "custom:";
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private volatile FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** The signed-in user, or null. */
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    public Task<AuthResult> signInWithCustomToken(String token) {
        if (token == null || !token.startsWith(CUSTOM_PREFIX) || token.length() == CUSTOM_PREFIX.length()) {
            return Tasks.forException(new IllegalArgumentException(
                    "Token personalizado no válido (se espera \"custom:<uid>\"): " + token));
        }
        return signIn(new FirebaseUser(token.substring(CUSTOM_PREFIX.length()), token));
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (credential == null || credential.token == null || credential.token.isEmpty()) {
            return Tasks.forException(new IllegalArgumentException("Credencial vacía: falta el token del proveedor"));
        }
        String idToken = credential.provider + ":" + credential.token;
        String uid = UUID.nameUUIDFromBytes(idToken.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        return signIn(new FirebaseUser(uid, idToken));
    }

    private Task<AuthResult> signIn(FirebaseUser user) {
        currentUser = user;
        return Tasks.forResult(new AuthResult());
    }
}
