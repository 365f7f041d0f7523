package com.tormeria.feature.health.breathe;

import com.tormeria.commonui.SimplePageActivity;

/**
 * Breathing: its plainest form (title and what the caller hands it).
 */
public class BreatheActivity extends SimplePageActivity {
}
