// Replaces com.google.firebase.database.DatabaseReference of the Firebase Realtime Database SDK
// (not served in a form that fits this android.support code): a path in the in-memory tree that
// FirebaseDatabase keeps for this process (see there for values, key order and listeners).
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DatabaseReference {

    final String[] path;

    DatabaseReference(String[] path) {
        this.path = path;
    }

    /** The node at a slash-separated path below this one. */
    public DatabaseReference child(String pathString) {
        String[] more = FirebaseDatabase.splitPath(pathString);
        String[] joined = new String[path.length + more.length];
        System.arraycopy(path, 0, joined, 0, path.length);
        System.arraycopy(more, 0, joined, path.length, more.length);
        return new DatabaseReference(joined);
    }

    /**
     * Replaces the value here (null removes it) and tells the listeners whose value changed.
     * The returned task is already complete.
     */
    public Task<Void> setValue(Object value) {
        FirebaseDatabase.write(path, value);
        return Tasks.forResult(null);
    }

    /** Adds the listener (first call posted at once) and returns it. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        FirebaseDatabase.addListener(this, listener);
        return listener;
    }

    /** Removes the listener from this path; calls already posted for it are dropped. */
    public void removeEventListener(ValueEventListener listener) {
        FirebaseDatabase.removeListener(this, listener);
    }

    /** The last path segment, null for the root. */
    String getKey() {
        return path.length == 0 ? null : path[path.length - 1];
    }
}
