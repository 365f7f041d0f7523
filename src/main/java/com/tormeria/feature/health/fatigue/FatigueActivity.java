package com.tormeria.feature.health.fatigue;

import com.tormeria.commonui.SimplePageActivity;

/**
 * Fatigue: its plainest form (title and what the caller hands it).
 */
public class FatigueActivity extends SimplePageActivity {
}
