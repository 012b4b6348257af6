// Replaces com.google.android.gms.location.FusedLocationProviderClient of play-services-location,
// which needs Google Play services on the device (Robolectric has none). getLastLocation() answers
// with a real, already complete Task of the device LocationManager's last known location: the GPS
// provider's, else the network provider's, else null (as the fused client answers null when it
// knows none). A test sets the position the Robolectric way (ShadowLocationManager). Without the
// location permission the task fails with the SecurityException.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FusedLocationProviderClient {

    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    public Task<Location> getLastLocation() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            return Tasks.forResult(location);
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
    }
}
