/*
 * Counts steps and tracks location for a bound client, reporting each to its listener once per
 * second from one background handler thread. After binding, the client calls startStep and/or
 * startLocation. Each call takes a partial wake lock, starts its source and posts a ticker. The
 * ticker re-posts itself on every full second of uptime and pushes the elapsed seconds with the
 * current step count or location. forceForeground promotes the service with an ongoing
 * notification. Unbinding stops the sensor, location and tickers and releases the wake lock;
 * destroying removes the notification and quits the handler thread.
 */
package com.tormeria.module.step;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;

import androidx.core.content.ContextCompat;

import com.tormeria.common.log.LogUtils;

public class StepService extends Service {

    private static final String TAG = "StepService";

    private SensorManager mSensorManager;

    /**
     * Seconds since the last startTimer call. It is shared by both tickers and written on the
     * handler thread: the step ticker counts it, the location ticker only while no step ticker runs.
     */
    private volatile int currentTime;
    private StepCounter mStepCounter;
    /**
     * Written by the binder calls and onUnbind and read by the tickers on the handler thread;
     * while it is false, tickers keep re-posting but send nothing.
     */
    private volatile boolean isRuning = false;
    private HandlerThread mHandlerThread;
    private Handler mHandler;
    /**
     * Besides receiving steps, being non-null tells the location ticker that a step ticker is
     * already advancing currentTime.
     */
    private IStepListener mStepListener;
    private AMapLocationManager mLocationManager;
    private ILocationListener mLocationListener;

    /**
     * Each start call posts its own ticker, so calling both startStep and startLocation gives two
     * tickers firing on the same full seconds.
     */
    private final ISportInterface.Stub mIBinder = new ISportInterface.Stub() {
        @Override
        public void startStep(IStepListener stepListener) throws RemoteException {
            WakeLockUtils.getLock(StepService.this);
            isRuning = true;
            mStepListener = stepListener;

            startStepDetector();
            // startStepDetector runs first so that mStepCounter exists before the first tick reads
            // it.
            startTimer(new TickerRunnable(mHandler) {
                @Override
                public void run() {
                    super.run();
                    if (!isRuning) {
                        return;
                    }
                    currentTime++;
                    try {
                        // A failed callback, such as one to a dead client process, is only logged;
                        // the ticker keeps running until onUnbind clears the handler queue.
                        mStepListener.onStepChange(currentTime, mStepCounter.getCurrentStep());
                    } catch (RemoteException ex) {
                        LogUtils.e(TAG, "startStep RemoteException: " + ex.getMessage());
                    }
                }
            });
        }

        @Override
        public void startLocation(ILocationListener locationListener) throws RemoteException {
            WakeLockUtils.getLock(StepService.this);
            isRuning = true;
            mLocationListener = locationListener;
            mLocationManager.startLocation();
            // startTimer resets the shared currentTime to 0, which also restarts the count that a
            // running step ticker reports.
            startTimer(new TickerRunnable(mHandler) {
                @Override
                public void run() {
                    super.run();
                    if (!isRuning) {
                        return;
                    }
                    // Avoids counting each second twice when both tickers run: with a step
                    // listener set, this ticker reports the seconds the step ticker advances.
                    if (mStepListener == null) currentTime++;
                    try {
                        mLocationListener.onLocationChange(currentTime, mLocationManager.getLocation());
                    } catch (RemoteException ex) {
                        LogUtils.e(TAG, "startLocation RemoteException: " + ex.getMessage());
                    }
                }
            });
        }

        @Override
        public void forceForeground() {
            Intent intent = new Intent(StepService.this, StepService.class);
            // Android expects a service started with startForegroundService to call
            // startForeground soon afterwards, which initNotification does.
            ContextCompat.startForegroundService(StepService.this, intent);
            initNotification();
        }
    };
    private NotificationApiCompat mNotificationApiCompat;

    @Override
    public void onCreate() {
        super.onCreate();
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        mLocationManager = AMapLocationManager.getInstance(this);

        mHandlerThread = new HandlerThread("count_step");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
    }

    /*notification*/
    private synchronized void initNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Intent notifyIntent = new Intent();//点击通知栏事件

        // Android 12 and later require every PendingIntent to state its mutability.
        int flags = PendingIntent.FLAG_IMMUTABLE;

        PendingIntent contentIntent = PendingIntent.getActivity(this, 100, notifyIntent,
                flags);

        String channelId = "stepChannelId";
        String channelName = "step_channel_name";
        mNotificationApiCompat = new NotificationApiCompat.Builder(this, notificationManager,
                channelId, channelName, R.mipmap.ic_launcher)
                .setContentIntent(contentIntent)
                .setContentText(getString(R.string.content_notification_bar))
                .setContentTitle(getString(R.string.title_notification_bar))
                .setTicker("")
                .setOngoing(true)
                .setPriority(Notification.PRIORITY_MAX)
                .setOnlyAlertOnce(true)
                .builder();
        // The same id 1000 is passed to startForeground and to notify, so both calls refer to one
        // notification.
        mNotificationApiCompat.startForeground(this, 1000);
        mNotificationApiCompat.notify(1000);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mIBinder.asBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        isRuning = false;
        // getLock releases any held lock and acquires a new one, which release() then drops, so no
        // wake lock stays held afterwards.
        WakeLockUtils.getLock(this).release();
        mSensorManager.unregisterListener(mStepCounter);
        mLocationManager.stopLocation();
        mStepListener = null;
        // Pending ticks are dropped, so the self-rescheduling ticker stops. The looper and the
        // location manager stay for a client that starts again while the service still runs.
        mHandler.removeCallbacksAndMessages(null);
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        cleanNotification();
        mLocationManager = null;
        // quitSafely still runs messages that are already due, then stops the looper; ticker posts
        // dated later are discarded.
        mHandlerThread.quitSafely();
        super.onDestroy();
    }

    private synchronized void cleanNotification() {
        if (mNotificationApiCompat == null) {
            return;
        }
        mNotificationApiCompat.stopForeground(this);
        mNotificationApiCompat = null;
    }

    /*Count Step*/
    private void startStepDetector() {
        Sensor countSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        // Created before the sensor check, so the tickers can still read a step count on devices
        // without a step counter sensor.
        mStepCounter = new StepCounter();
        if (countSensor == null) {
            LogUtils.e(TAG, "startStepDetector countSensor is null");
            return;
        }
        boolean isSuccess = mSensorManager.registerListener(mStepCounter,
                countSensor, SensorManager.SENSOR_DELAY_FASTEST);
        LogUtils.i(TAG, "startStepDetector registerListener isSuccess: " + isSuccess);
    }


    private void startTimer(TickerRunnable tickerRunnable) {
        currentTime = 0;
        // An absolute uptime of 1000 ms has long passed, so the first tick runs as soon as the
        // handler thread reaches it and then aligns itself to full seconds.
        mHandler.postAtTime(tickerRunnable, 1000);
    }

    private static class TickerRunnable implements Runnable {

        private final Handler mHandler;

        public TickerRunnable(Handler handler) {
            mHandler = handler;
        }

        // Reschedules itself on the next full second of uptime.
        @Override
        public void run() {
            // For example, now = 12345 gives next = 12345 + 655 = 13000, and now = 13000 gives
            // 14000. Subclasses call this first, so the next tick is queued even while isRuning is
            // false.
            long now = SystemClock.uptimeMillis();
            long next = now + (1000 - now % 1000);
            mHandler.postAtTime(this, next);
        }
    }

}
