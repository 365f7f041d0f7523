package com.tormeria.feature.health.immunity;

import com.tormeria.commonui.SimplePageActivity;

/**
 * Immunity: its plainest form (title and what the caller hands it).
 */
public class ImmunityActivity extends SimplePageActivity {
}
