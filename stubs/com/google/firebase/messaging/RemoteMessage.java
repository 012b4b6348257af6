// Replaces com.google.firebase.messaging.RemoteMessage of the Firebase Cloud Messaging SDK (only
// AndroidX-era versions are served): a data message. A test, or the sender of
// FirebaseMessagingService's intent, plays the push's part by building one from its data map
// (the app reads the keys "type", "data", "title" and "body").
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = Collections.unmodifiableMap(new HashMap<>(data));
    }

    public Map<String, String> getData() {
        return data;
    }
}
