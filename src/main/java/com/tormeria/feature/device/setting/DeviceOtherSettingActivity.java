package com.tormeria.feature.device.setting;

import com.tormeria.commonui.SimplePageActivity;

/**
 * Other watch settings: its plainest form (title and what the caller hands it).
 */
public class DeviceOtherSettingActivity extends SimplePageActivity {
}
