/*
 * Wraps a Google Play services fused location client that produces high-accuracy fixes and
 * broadcasts them as a LocationEvent on the default EventBus. startLocation checks permissions and
 * connects the client, onConnected then asks for updates, and onLocationChanged stores each usable
 * fix in preferences and posts it. The isLocation flag is shared by these callbacks: it is set
 * before connecting so the request can be made once the connection completes, and it is cleared by
 * stopLocation or a lost connection.
 */
package com.tormeria.hainotefit.util.googleMap;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.tormeria.common.PreferencesUtils;
import com.tormeria.hainotefit.model.event.LocationEvent;
import com.tormeria.hainotefit.remote.MyApp;
import com.tormeria.hainotefit.util.aMap.AMapLocationUtil;

import org.greenrobot.eventbus.EventBus;

public class GoogleLocationUtil implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * Set by startLocation before any connection exists, so onConnected knows updates are wanted;
     * cleared by stopLocation, onConnectionSuspended and onConnectionFailed, which lets a later
     * startLocation run again.
     */
    private boolean isLocation = false;
    private final GoogleApiClient mGoogleApiClient;
    private final LocationRequest mLocationRequest;
    private final String locationType;
    private static GoogleLocationUtil instance;

    /**
     * Updates are asked for every 2000 ms but may arrive as often as every 1000 ms, at
     * high-accuracy priority.
     */
    public GoogleLocationUtil(String locationType) {
        this.mGoogleApiClient = new GoogleApiClient.Builder(MyApp.getContext())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        this.mLocationRequest = new LocationRequest();
        this.mLocationRequest.setInterval(2000L);
        this.mLocationRequest.setFastestInterval(1000L);
        this.mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        this.locationType = locationType;
    }

    /**
     * The type given on the first call is kept for the life of the instance; a later call with
     * another type gets the same object and its original type.
     */
    public synchronized static GoogleLocationUtil getInstance(String type) {
        if (instance == null) {
            instance = new GoogleLocationUtil(type);
        }
        return instance;
    }

    public void startLocation() {
         // Returns without any callback when neither fine nor coarse location is granted, so the
         // caller gets no event at all.
         if (ActivityCompat.checkSelfPermission(MyApp.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(MyApp.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // A repeated call while the flag is set does not register the listener a second time.
        if (isLocation) {
            return;
        }
        isLocation = true;
        // The flag is already true here, so onConnected requests updates once the connection
        // finishes.
        if (!mGoogleApiClient.isConnected()) {
            mGoogleApiClient.connect();
        } else if (mGoogleApiClient.isConnecting()) {
            // 正在连接，连接成功后在 onConnected 中请求定位
        } else {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        }
    }

    public void stopLocation() {
        this.isLocation = false;
        // Updates can only be removed through a connected client; disconnecting in both branches
        // also drops a connection that is still in progress.
        if (this.mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            mGoogleApiClient.disconnect();
        } else {
            // Still connecting (or idle): cancel the connection so it is not left open.
            mGoogleApiClient.disconnect();
        }
    }

    @Override // com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks
    public void onConnected(Bundle bundle) {
        if (this.isLocation) {
            LocationServices.FusedLocationApi.requestLocationUpdates(this.mGoogleApiClient, this.mLocationRequest, this);
        }
    }

    @Override // com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks
    public void onConnectionSuspended(int cause) {
        this.isLocation = false;
    }

    @Override // com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener
    public void onConnectionFailed(ConnectionResult connectionResult) {
        this.isLocation = false;
    }

    @Override // com.google.android.gms.location.LocationListener
    public void onLocationChanged(Location location) {
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        // Only for the weather type is a zero coordinate replaced by the last coordinates kept by
        // AMapLocationUtil.
        if ((latitude == 0.0d || longitude == 0.0d) && !TextUtils.isEmpty(this.locationType) && this.locationType.equals("获取天气要用")) {
            latitude = AMapLocationUtil.getLastLatitude();
            longitude = AMapLocationUtil.getLastLongitude();
        }
        // A zero latitude or longitude left after that is treated as no fix, and nothing is stored
        // or posted.
        if (latitude == 0.0d || longitude == 0.0d) {
            return;
        }
        PreferencesUtils.putString("latitude", String.valueOf(latitude));
        PreferencesUtils.putString("longitude", String.valueOf(longitude));
        // Altitude and accuracy come from the fused fix even when the coordinates came from
        // AMapLocationUtil; the event carries this instance's type so that subscribers can filter
        // on it.
        EventBus.getDefault().post(new LocationEvent(latitude, longitude, "", location.getAltitude(), location.getAccuracy(), System.currentTimeMillis(), this.locationType));
    }
}
