package com.tormeria.module.device.work.nordicsemi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class NotificationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isTaskRoot()) {
            // Opened from the update notification with no other screen of the app: bring the app up.
            final Intent homeIntent = getPackageManager().getLaunchIntentForPackage(getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(homeIntent);
        }
        // Nothing is shown: the activity always closes itself as soon as it is created.
        finish();
    }
}
