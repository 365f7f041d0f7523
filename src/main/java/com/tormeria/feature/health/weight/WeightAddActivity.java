package com.tormeria.feature.health.weight;

import com.tormeria.commonui.SimplePageActivity;

/**
 * Add weight: its plainest form (title and what the caller hands it).
 */
public class WeightAddActivity extends SimplePageActivity {
}
