// Replaces com.google.firebase.database.DataSnapshot of the Firebase Realtime Database SDK (not
// served in a form that fits this android.support code): an unchanging copy of one node of the
// in-memory tree that FirebaseDatabase keeps, as it was when the listener was told.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final DatabaseReference ref;
    private final Object node;

    DataSnapshot(DatabaseReference ref, Object node) {
        this.ref = ref;
        this.node = node;
    }

    /** The snapshot at a slash-separated path below this one; empty (value null) when missing. */
    public DataSnapshot child(String path) {
        return new DataSnapshot(ref.child(path), FirebaseDatabase.nodeAt(node, FirebaseDatabase.splitPath(path), 0));
    }

    /** The direct children, in key order; none for a leaf or a missing node. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (node instanceof Map) {
            for (Map.Entry<String, Object> entry : FirebaseDatabase.castMap(node).entrySet()) {
                children.add(new DataSnapshot(ref.child(entry.getKey()), entry.getValue()));
            }
        }
        return children;
    }

    public String getKey() {
        return ref.getKey();
    }

    public DatabaseReference getRef() {
        return ref;
    }

    /**
     * The value: String, Boolean, Long (whole numbers), Double, null when missing; a node with
     * children as a Map of the same (a List when its keys are 0..n-1 with few gaps, as Firebase).
     */
    public Object getValue() {
        return plain(node);
    }

    private static Object plain(Object node) {
        if (!(node instanceof Map)) return node;
        Map<String, Object> map = FirebaseDatabase.castMap(node);
        int max = -1;
        for (String key : map.keySet()) {
            if (!key.matches("0|[1-9][0-9]{0,8}")) {
                max = -1;
                break;
            }
            max = Math.max(max, Integer.parseInt(key));
        }
        if (max >= 0 && max < 2 * map.size()) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i <= max; i++) list.add(plain(map.get(String.valueOf(i))));
            return list;
        }
        Map<String, Object> copy = new HashMap<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) copy.put(entry.getKey(), plain(entry.getValue()));
        return copy;
    }
}
