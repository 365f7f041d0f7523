/*
 * A lazily created single instance registers one location listener on the first enabled provider.
 * Every fix goes through keep, including the provider's last known one at start, and keep stores
 * it and uploads latitude and longitude only for a logged-in user. The started flag makes
 * registration happen once. A call without either location permission, or with no enabled
 * provider, returns before setting it, so a later call can try again.
 */
package com.tormeria.commponent.module.friends

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import com.tormeria.common.base.BaseApplication
import com.tormeria.common.log.LogUtils
import com.tormeria.common.network.BaseObserver
import com.tormeria.common.network.NetworkScheduler
import com.tormeria.common.network.RetrofitManager
import com.tormeria.common.storage.UserDao
import com.tormeria.common.permissions.PermissionsManager

/**
 * The phone's location for friend sharing: startLocation begins location updates (when a location
 * permission is granted), keeps the newest fix in lastLocation and on the friend server, where
 * friends with the location permission see it.
 */
class FriendHomeManager private constructor() {
    /**
     * Null until the first non-null fix; only keep writes it.
     */
    var lastLocation: Location? = null
        private set
    private var started = false

    private val listener = LocationListener { location -> keep(location) }

    private fun keep(location: Location?) {
        // getLastKnownLocation can return null. The elvis return then leaves the previous fix in
        // place and uploads nothing.
        lastLocation = location ?: return
        // A logged-out user still gets lastLocation updated, just without the upload.
        if (!UserDao.hasLogin()) return
        RetrofitManager.getInstance().apiFriend().uploadLocation(location.latitude, location.longitude)
            .compose(NetworkScheduler.compose())
            .subscribe(object : BaseObserver<String>() {
                // Failures are only logged; the next fix uploads again.
                override fun onFail(code: Int, msg: String) {
                    LogUtils.w(TAG, "location not kept: $code $msg")
                }
            })
    }

    @SuppressLint("MissingPermission")
    fun startLocation() {
        if (started) return
        // Either fine or coarse permission is enough.
        if (!PermissionsManager.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION) &&
            !PermissionsManager.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
        ) {
            LogUtils.w(TAG, "no location permission")
            return
        }
        val manager = BaseApplication.getContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // getProviders(true) lists only enabled providers. With none, the method returns before
        // started is set.
        val provider = manager.getProviders(true).firstOrNull() ?: return
        started = true
        keep(manager.getLastKnownLocation(provider))
        // Updates come at most every 60 s and only after moving at least 50 m, delivered on the
        // main looper.
        manager.requestLocationUpdates(provider, 60_000L, 50f, listener, Looper.getMainLooper())
    }

    companion object {
        private const val TAG = "FriendHomeManager"
        private val INSTANCE by lazy { FriendHomeManager() }

        fun getInstance(): FriendHomeManager = INSTANCE
    }
}
