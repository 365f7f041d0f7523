package com.tormeria.common.work;

import android.os.Handler;
import android.os.Looper;

import com.tormeria.common.log.LogUtils;
import com.tormeria.common.temp.event.GetBleDataOver;

import org.greenrobot.eventbus.EventBus;

/**
 * Watchdog of a watch sync: once started, GetBleDataOver is posted when no data has come for
 * TIMEOUT ms; each setWake (data arrived) restarts the wait, cancel stops it.
 */
public class TimeOutBiz {
    private static final String TAG = "TimeOutBiz";
    private static final long TIMEOUT = 5000L;
    private static final TimeOutBiz INSTANCE = new TimeOutBiz();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable over = () -> {
        LogUtils.i(TAG, "sync over");
        EventBus.getDefault().post(new GetBleDataOver());
    };
    private String mac;

    public static TimeOutBiz getInstance() {
        return INSTANCE;
    }

    public void start(String mac) {
        this.mac = mac;
        handler.removeCallbacks(over);
        handler.postDelayed(over, TIMEOUT);
    }

    public void setWake() {
        if (mac == null) {
            return;
        }
        handler.removeCallbacks(over);
        handler.postDelayed(over, TIMEOUT);
    }

    public void cancel() {
        mac = null;
        handler.removeCallbacks(over);
    }
}
