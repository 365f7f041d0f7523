package com.tormeria.common.dfx;

import com.tormeria.common.log.LogUtils;

/**
 * Default handler for uncaught exceptions: logs the crash to the app's log, then hands it to the
 * handler that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        LogUtils.e(TAG, "crash in " + thread.getName() + ": " + android.util.Log.getStackTraceString(throwable));
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
