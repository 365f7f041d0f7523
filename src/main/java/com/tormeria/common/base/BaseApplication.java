package com.tormeria.common.base;

import android.app.Application;
import android.content.Context;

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
}
