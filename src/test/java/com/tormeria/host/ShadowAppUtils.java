package com.tormeria.host;

import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.AppUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part of AppUtils.relaunchApp under Robolectric: the app's launch activity starts
 * afresh, as after a process restart, but the test JVM (the "process" here) is not ended.
 */
@Implements(AppUtils.class)
public class ShadowAppUtils {
    @Implementation
    protected static void relaunchApp(boolean isKillProcess) {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        app.startActivity(intent);
    }
}
