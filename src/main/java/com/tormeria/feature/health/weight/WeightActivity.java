package com.tormeria.feature.health.weight;

import com.tormeria.commonui.SimplePageActivity;

/**
 * Weight: its plainest form (title and what the caller hands it).
 */
public class WeightActivity extends SimplePageActivity {
}
