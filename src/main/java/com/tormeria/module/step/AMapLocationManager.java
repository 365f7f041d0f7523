/*
 * Keeps one process-wide location listener. startLocation asks each provider the device has, GPS
 * first and then network, for updates every 1000 ms with no distance threshold, delivered on the
 * main looper. Every fix overwrites the last one, so when both providers report, the latest fix
 * can come from either.
 */
package com.tormeria.module.step;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

/**
 * The phone's position for StepService, from android.location (GPS, else network), updated each
 * second while started; getLocation is the latest fix (null before the first).
 */
class AMapLocationManager implements LocationListener {
    private static AMapLocationManager sInstance;
    private final LocationManager mLocationManager;
    /**
     * Volatile, so a fix written on the main looper is visible to a reader on any thread.
     */
    private volatile Location mLocation;

    private AMapLocationManager(Context context) {
        mLocationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Synchronized lazy creation that keeps only the application context, so the first caller's
     * own context is not retained.
     */
    static synchronized AMapLocationManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AMapLocationManager(context);
        }
        return sInstance;
    }

    void startLocation() {
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (mLocationManager.getAllProviders().contains(provider)) {
                    mLocationManager.requestLocationUpdates(provider, 1000, 0, this, Looper.getMainLooper());
                }
            }
        } catch (SecurityException e) {
            // no location permission: no fixes
        }
    }

    void stopLocation() {
        mLocationManager.removeUpdates(this);
    }

    Location getLocation() {
        return mLocation;
    }

    @Override
    public void onLocationChanged(Location location) {
        mLocation = location;
    }
}
