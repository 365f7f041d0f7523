/*
 * Keeps one process-wide partial wake lock for StepService and replaces it on every getLock call.
 */
package com.tormeria.module.step;

import android.content.Context;
import android.os.PowerManager;

import java.util.Calendar;

class WakeLockUtils {

    private static PowerManager.WakeLock mWakeLock = null;

    synchronized static PowerManager.WakeLock getLock(Context context) {
        // Any earlier lock is released and dropped, so repeated calls never leave an older lock
        // held.
        if (null != mWakeLock) {
            if (mWakeLock.isHeld()) {
                mWakeLock.release();
            }
            mWakeLock = null;
        }
        if (mWakeLock == null) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, StepService.class.getName());
            mWakeLock.setReferenceCounted(true);
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(System.currentTimeMillis());
            // Acquired without a timeout, so the CPU stays awake until a caller releases it.
            mWakeLock.acquire();
        }
        return (mWakeLock);
    }
}
