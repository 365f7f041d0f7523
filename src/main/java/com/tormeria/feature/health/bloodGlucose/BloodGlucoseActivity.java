package com.tormeria.feature.health.bloodGlucose;

import com.tormeria.commonui.SimplePageActivity;

/**
 * Blood glucose: its plainest form (title and what the caller hands it).
 */
public class BloodGlucoseActivity extends SimplePageActivity {
}
