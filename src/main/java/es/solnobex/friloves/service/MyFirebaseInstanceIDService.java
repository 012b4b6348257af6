/*
 * Logs each refreshed Firebase instance token under the "cloud" tag. The token is neither stored
 * nor sent to the server here.
 */
package es.solnobex.friloves.service;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 * Firebase instance IDService class to manage tokens
 *
 */
public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    private static final String TAG = "cloud";

    @Override
    public void onTokenRefresh() {
        String token = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Token actualizado: " + token);
    }

}
