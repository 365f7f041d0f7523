package com.tormeria.hainotefit.view.health.healthWarning;

import com.tormeria.commonui.SimplePageActivity;

/**
 * Health warning: its plainest form (title and what the caller hands it).
 */
public class HealthWarningServiceOpenActivity extends SimplePageActivity {
}
