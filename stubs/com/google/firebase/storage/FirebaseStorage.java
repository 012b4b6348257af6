// Replaces com.google.firebase.storage.FirebaseStorage of the Firebase Storage SDK (only AndroidX-era
// versions are served). ChatActivity only gets the instance and keeps it; it uploads through the
// API, so nothing more is needed.
package com.google.firebase.storage;

public class FirebaseStorage {

    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    private FirebaseStorage() {
    }

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }
}
