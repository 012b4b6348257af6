// Replaces com.google.firebase.storage.StorageReference of the Firebase Storage SDK (only AndroidX-era
// versions are served). ChatActivity only declares a field of this type and never sets it.
package com.google.firebase.storage;

public class StorageReference {

    private StorageReference() {
    }
}
