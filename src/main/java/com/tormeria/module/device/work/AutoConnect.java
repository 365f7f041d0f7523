/*
 * A main-thread poll that, once started, runs tryConnect every CHECK_INTERVAL and reschedules
 * itself with no end. An attempt is skipped while paused, while no last MAC is stored, while a
 * device is connected, while that MAC is already connecting, or when the strategy refuses. The
 * connect itself goes to the device service with the auto-connect flag set.
 */
package com.tormeria.module.device.work;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tormeria.common.storage.DeviceDao;
import com.tormeria.commponent.ServiceManager;
import com.tormeria.commponent.module.device.DeviceManagerService;
import com.tormeria.module.device.lib.BleManager;

/**
 * Reconnects the last watch while it is not connected: checked every few seconds, spaced by
 * ScanAndConnectStrategy's back-off once a connect has had to scan for the watch.
 */
public class AutoConnect {
    private static final long CHECK_INTERVAL = 5000L;
    /**
     * A lazy singleton, created under the class lock in getInstance.
     */
    private static AutoConnect instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ScanAndConnectStrategy strategy = new ScanAndConnectStrategy();
    private boolean started;
    private boolean pause;

    /**
     * The runnable reposts itself after every run, so the poll keeps going even while paused; only
     * the connect attempt is skipped.
     */
    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            tryConnect();
            handler.postDelayed(this, CHECK_INTERVAL);
        }
    };

    public static synchronized AutoConnect getInstance() {
        if (instance == null) instance = new AutoConnect();
        return instance;
    }

    public void startAutoConnect() {
        // The started flag stops a second copy of the runnable from being queued, which would
        // double the check rate.
        if (started) return;
        started = true;
        handler.postDelayed(check, CHECK_INTERVAL);
    }

    public void setOpenStrategy(boolean open) {
        strategy.setOpenStrategy(open);
    }

    public void setPauseAutoConnect(boolean pause) {
        this.pause = pause;
    }

    private void tryConnect() {
        if (pause) return;
        String mac = DeviceDao.getLastDeviceMac();
        DeviceManagerService service = ServiceManager.getDeviceService();
        if (TextUtils.isEmpty(mac) || service.isConnected() || BleManager.getInstance().isConnecting(mac)) return;
        if (strategy.canStartConnect()) {
            service.connectDevice(mac, true, false);
        }
    }
}
