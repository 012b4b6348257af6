// Replaces com.google.firebase.iid.FirebaseInstanceId of the Firebase SDK (only AndroidX-era
// versions are served, and they need Google Play services): the push token of this device,
// generated once per process and kept. MainActivity and ApiUtils send it to the server as the
// device id.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private final String token = UUID.randomUUID().toString().replace("-", "");

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }
}
