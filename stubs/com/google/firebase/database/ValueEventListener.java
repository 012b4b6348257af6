// Replaces com.google.firebase.database.ValueEventListener of the Firebase Realtime Database SDK
// (not served in a form that fits this android.support code): the callback that the in-memory
// database of FirebaseDatabase calls on the main looper.
package com.google.firebase.database;

import android.support.annotation.NonNull;

public interface ValueEventListener {

    /** Called once after the listener is added and again after every change under its path. */
    void onDataChange(@NonNull DataSnapshot dataSnapshot);

    /** Part of the listener's shape; the in-memory database never cancels a listener. */
    void onCancelled(@NonNull DatabaseError databaseError);
}
