// Replaces com.google.firebase.database.FirebaseDatabase of the Firebase Realtime Database SDK:
// the served SDK is only of the AndroidX era and needs Google's servers. This is the database
// itself: one in-memory tree per process (static), shared by the app (ChatActivity) and the API
// replacement server (apiserver.ApiServer writes chat messages and typing flags here).
//
// - Values kept: String, Boolean, Long (any whole number: Integer, Short, Byte and whole Doubles
//   or Floats are stored as Long, as Firebase does), Double, and maps of them (a List is stored as
//   a map keyed "0", "1", ...). null, or an empty map, removes the node.
// - Children are in Firebase key order: keys that are 32-bit integers first, numerically, then
//   the other keys as strings.
// - A value listener is called once after being added and again after every change of the value
//   at its path (a write at, above or below it), always posted on the main looper, with a
//   snapshot of the value at that moment. A removed listener gets no more calls.
// - Tests empty the tree with FirebaseDatabase.getInstance().getReference().setValue(null).
// The tree is persistent (a write copies the maps along its path), so snapshots never change.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    /** Firebase key order: integer keys numerically first, then the rest as strings. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer ia = asIntKey(a);
        Integer ib = asIntKey(b);
        if (ia != null && ib != null) return Integer.compare(ia, ib);
        if (ia != null) return -1;
        if (ib != null) return 1;
        return a.compareTo(b);
    };

    private static final Object LOCK = new Object();
    /** The whole tree: null or a TreeMap (never modified once published) of values and maps. */
    private static Object root = null;
    private static final List<Registration> registrations = new ArrayList<>();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    /** The root of the tree. */
    public DatabaseReference getReference() {
        return new DatabaseReference(new String[0]);
    }

    /** The node at a slash-separated path, e.g. "chats/12/messages". */
    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    // ---- the tree, used by DatabaseReference and DataSnapshot

    private static final class Registration {
        final DatabaseReference ref;
        final ValueEventListener listener;
        volatile boolean active = true;

        Registration(DatabaseReference ref, ValueEventListener listener) {
            this.ref = ref;
            this.listener = listener;
        }
    }

    static String[] splitPath(String path) {
        List<String> segments = new ArrayList<>();
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) segments.add(segment);
        }
        return segments.toArray(new String[0]);
    }

    static Object nodeAt(Object node, String[] path, int from) {
        for (int i = from; i < path.length && node != null; i++) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(path[i]) : null;
        }
        return node;
    }

    static void addListener(DatabaseReference ref, ValueEventListener listener) {
        synchronized (LOCK) {
            Registration registration = new Registration(ref, listener);
            registrations.add(registration);
            deliver(registration, nodeAt(root, ref.path, 0));
        }
    }

    static void removeListener(DatabaseReference ref, ValueEventListener listener) {
        synchronized (LOCK) {
            for (int i = registrations.size() - 1; i >= 0; i--) {
                Registration registration = registrations.get(i);
                if (registration.listener == listener && Arrays.equals(registration.ref.path, ref.path)) {
                    registration.active = false;
                    registrations.remove(i);
                }
            }
        }
    }

    static void write(String[] path, Object value) {
        Object node = toNode(value);
        synchronized (LOCK) {
            Object before = root;
            root = setIn(root, path, 0, node);
            for (Registration registration : registrations) {
                String[] watched = registration.ref.path;
                Object old = nodeAt(before, watched, 0);
                Object now = nodeAt(root, watched, 0);
                if (!Objects.equals(old, now)) deliver(registration, now);
            }
        }
    }

    private static void deliver(Registration registration, Object node) {
        DataSnapshot snapshot = new DataSnapshot(registration.ref, node);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (registration.active) registration.listener.onDataChange(snapshot);
        });
    }

    private static Object setIn(Object node, String[] path, int index, Object value) {
        if (index == path.length) return value;
        TreeMap<String, Object> map = new TreeMap<>(KEY_ORDER);
        if (node instanceof Map) map.putAll(castMap(node));
        Object child = setIn(map.get(path[index]), path, index + 1, value);
        if (child == null) map.remove(path[index]);
        else map.put(path[index], child);
        return map.isEmpty() ? null : map;
    }

    /** A value as the tree keeps it (see the header). */
    private static Object toNode(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean || value instanceof Long) {
            return value;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Double || value instanceof Float) {
            double d = ((Number) value).doubleValue();
            if (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 9.0e18) return (long) d;
            return d;
        }
        TreeMap<String, Object> map = new TreeMap<>(KEY_ORDER);
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (!(entry.getKey() instanceof String)) {
                    throw new IllegalArgumentException("Las claves de un mapa deben ser String: " + entry.getKey());
                }
                Object child = toNode(entry.getValue());
                if (child != null) map.put((String) entry.getKey(), child);
            }
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                Object child = toNode(list.get(i));
                if (child != null) map.put(String.valueOf(i), child);
            }
        } else {
            throw new IllegalArgumentException("Tipo no admitido en la base de datos: " + value.getClass().getName());
        }
        return map.isEmpty() ? null : map;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> castMap(Object node) {
        return (Map<String, Object>) node;
    }

    private static Integer asIntKey(String key) {
        if (!key.matches("-?(0|[1-9][0-9]{0,9})") || key.equals("-0")) return null;
        long value = Long.parseLong(key);
        return value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE ? (int) value : null;
    }
}
