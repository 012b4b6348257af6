package es.solnobex.friloves.entities;

import java.io.Serializable;

/**
 * Sent as the JSON "location" part of a profile PATCH, and read back inside User.
 */
public class Location implements Serializable {

    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
