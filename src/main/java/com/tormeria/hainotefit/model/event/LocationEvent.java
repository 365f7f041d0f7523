/*
 * Immutable carrier of one location fix and the mapType it was requested for; altitude, accuracy
 * and time have no getter and surface only through toString.
 */
package com.tormeria.hainotefit.model.event;

/**
 * A location fix, tagged with the mapType (purpose) the location was started for.
 */
public class LocationEvent {
    private final double latitude;
    private final double longitude;
    private final String country;
    private final double altitude;
    private final float accuracy;
    private final long time;
    private final String mapType;

    public LocationEvent(double latitude, double longitude, String country, double altitude, float accuracy, long time, String mapType) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.country = country;
        this.altitude = altitude;
        this.accuracy = accuracy;
        this.time = time;
        this.mapType = mapType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCountry() {
        return country;
    }

    public String getMapType() {
        return mapType;
    }

    @Override
    public String toString() {
        // For example latitude 22.5, longitude 114.1, country "CN", altitude 10.0, accuracy 5.0,
        // time 1000 and mapType "sport" give LocationEvent{22.5,114.1 CN alt=10.0 acc=5.0 t=1000
        // sport}.
        return "LocationEvent{" + latitude + "," + longitude + " " + country + " alt=" + altitude + " acc=" + accuracy + " t=" + time + " " + mapType + "}";
    }
}
