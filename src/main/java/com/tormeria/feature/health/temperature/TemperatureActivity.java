package com.tormeria.feature.health.temperature;

import com.tormeria.commonui.SimplePageActivity;

/**
 * Temperature: its plainest form (title and what the caller hands it).
 */
public class TemperatureActivity extends SimplePageActivity {
}
