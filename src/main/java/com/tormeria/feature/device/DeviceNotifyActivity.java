package com.tormeria.feature.device;

import com.tormeria.commonui.SimplePageActivity;

/**
 * Watch notifications: its plainest form (title and what the caller hands it).
 */
public class DeviceNotifyActivity extends SimplePageActivity {
}
