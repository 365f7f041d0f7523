package com.tormeria.feature.health.heart;

import com.tormeria.commonui.SimplePageActivity;

/**
 * Heart rate: its plainest form (title and what the caller hands it).
 */
public class HeartActivity extends SimplePageActivity {
}
