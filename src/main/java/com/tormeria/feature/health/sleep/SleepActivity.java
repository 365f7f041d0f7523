package com.tormeria.feature.health.sleep;

import com.tormeria.commonui.SimplePageActivity;

/**
 * Sleep: its plainest form (title and what the caller hands it).
 */
public class SleepActivity extends SimplePageActivity {
}
