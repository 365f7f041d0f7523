package com.tormeria.feature.device.setting.clock;

import com.tormeria.commonui.SimplePageActivity;

/**
 * Watch alarm clocks: its plainest form (title and what the caller hands it).
 */
public class ClockActivity extends SimplePageActivity {
}
