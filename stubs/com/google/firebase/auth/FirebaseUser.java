// Replaces com.google.firebase.auth.FirebaseUser of the Firebase Authentication SDK (not served in
// a form that fits this android.support code): a user signed in by the FirebaseAuth stand-in,
// with its uid and the id token that names how it signed in (see FirebaseAuth).
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {

    private final String uid;
    private final String idToken;

    FirebaseUser(String uid, String idToken) {
        this.uid = uid;
        this.idToken = idToken;
    }

    public String getUid() {
        return uid;
    }

    /** The id token ("custom:<uid>", "facebook:<token>" or "google:<token>"), already complete. */
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        return Tasks.forResult(new GetTokenResult(idToken));
    }
}
