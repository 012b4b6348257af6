// Replaces com.google.firebase.database.DatabaseError of the Firebase Realtime Database SDK (not
// served in a form that fits this android.support code). It only types
// ValueEventListener.onCancelled, which the in-memory database never calls.
package com.google.firebase.database;

public class DatabaseError {

    private DatabaseError() {
    }
}
