package com.tormeria.feature.health.bloodPressure;

import com.tormeria.commonui.SimplePageActivity;

/**
 * Blood pressure: its plainest form (title and what the caller hands it).
 */
public class BloodPressureActivity extends SimplePageActivity {
}
