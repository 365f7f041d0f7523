package com.tormeria.feature.device.setting;

import com.tormeria.commonui.SimplePageActivity;

/**
 * Health reminders: its plainest form (title and what the caller hands it).
 */
public class HealthReminderActivity extends SimplePageActivity {
}
