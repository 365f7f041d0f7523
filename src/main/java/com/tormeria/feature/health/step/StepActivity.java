package com.tormeria.feature.health.step;

import com.tormeria.commonui.SimplePageActivity;

/**
 * Steps: its plainest form (title and what the caller hands it).
 */
public class StepActivity extends SimplePageActivity {
}
