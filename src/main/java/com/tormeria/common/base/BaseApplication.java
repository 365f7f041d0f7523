package com.tormeria.common.base;

import android.app.Application;
import android.content.Context;

import org.greenrobot.eventbus.EventBus;

/**
 * Application base: keeps the application context for code that has no Context at hand.
 */
public class BaseApplication extends Application {
    private static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
    }

    /**
     * Called only where the process is emulated (Robolectric ends each test's application so): the
     * application's EventBus subscriptions end with it, as they would with the process.
     */
    @Override
    public void onTerminate() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onTerminate();
    }
}
