/*
 * One instance is cached per mapType in a static map, and each is its own listener, so sessions
 * start and stop independently. Every fix from any session overwrites the same two preference
 * keys. getLastLatitude and getLastLongitude read those keys back and return 0 when nothing usable
 * is stored. The calls go in order: getInstance, then startLocation, then stopLocation.
 */
package com.tormeria.hainotefit.util.aMap;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.tormeria.common.PreferencesUtils;
import com.tormeria.common.base.BaseApplication;
import com.tormeria.hainotefit.model.event.LocationEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Location over android.location, one session per purpose (mapType): each fix is stored as the
 * last known position and posted as a LocationEvent tagged with its mapType, with the country
 * name from the Geocoder when it has one.
 */
public class AMapLocationUtil implements LocationListener {
    /**
     * Entries are never removed, so each mapType keeps its instance for the life of the process.
     */
    private static final Map<String, AMapLocationUtil> instances = new HashMap<>();
    private final String mapType;
    private final LocationManager manager;

    private AMapLocationUtil(String mapType) {
        this.mapType = mapType;
        this.manager = (LocationManager) BaseApplication.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Synchronized so that two threads asking for a new mapType at once do not create two
     * instances.
     */
    public static synchronized AMapLocationUtil getInstance(String mapType) {
        AMapLocationUtil util = instances.get(mapType);
        if (util == null) {
            util = new AMapLocationUtil(mapType);
            instances.put(mapType, util);
        }
        return util;
    }

    /** Starts updates from every enabled provider; without location permission nothing starts. */
    @SuppressLint("MissingPermission")
    public void startLocation() {
        try {
            // Only providers enabled at this moment are used; a provider enabled later needs
            // another startLocation call.
            for (String provider : manager.getProviders(true)) {
                // Updates come at most every 2000 ms with no minimum distance. They are delivered
                // on the main looper, so onLocationChanged, the geocoding and the EventBus post
                // all run on the main thread.
                manager.requestLocationUpdates(provider, 2000, 0, this, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            // no location permission
        }
    }

    public void stopLocation() {
        // One call stops every provider, because the same listener was registered for each.
        manager.removeUpdates(this);
    }

    public static double getLastLatitude() {
        return parse(PreferencesUtils.getString("a_map_latitude"));
    }

    public static double getLastLongitude() {
        return parse(PreferencesUtils.getString("a_map_longitude"));
    }

    private static double parse(String s) {
        try {
            // Null, empty and unparsable values all give 0, so a stored 0 cannot be told apart
            // from nothing stored.
            return s == null || s.isEmpty() ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // The position is saved before geocoding, so it is kept even when the Geocoder fails.
        PreferencesUtils.putString("a_map_latitude", String.valueOf(location.getLatitude()));
        PreferencesUtils.putString("a_map_longitude", String.valueOf(location.getLongitude()));
        String country = "";
        try {
            // Only one address is requested, and only its country name is used.
            List<Address> list = new Geocoder(BaseApplication.getContext()).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (list != null && !list.isEmpty() && list.get(0).getCountryName() != null) {
                country = list.get(0).getCountryName();
            }
        } catch (Exception e) {
            // no geocoder answer: the fix goes out without a country
        }
        // The event's time is when the fix arrived here, not Location.getTime().
        EventBus.getDefault().post(new LocationEvent(location.getLatitude(), location.getLongitude(), country,
                location.getAltitude(), location.getAccuracy(), System.currentTimeMillis(), mapType));
    }
}
