// Replaces com.google.android.gms.location.LocationServices of play-services-location, which needs
// Google Play services on the device (Robolectric has none). The fused location client it gives
// reads the device's own LocationManager instead (see FusedLocationProviderClient).
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
