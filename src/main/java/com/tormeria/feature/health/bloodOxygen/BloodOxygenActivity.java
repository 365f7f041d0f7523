package com.tormeria.feature.health.bloodOxygen;

import com.tormeria.commonui.SimplePageActivity;

/**
 * Blood oxygen: its plainest form (title and what the caller hands it).
 */
public class BloodOxygenActivity extends SimplePageActivity {
}
