package com.tormeria.hainotefit.view.health.healthWarning;

import com.tormeria.commonui.SimplePageActivity;

/**
 * Open health warning: its plainest form (title and what the caller hands it).
 */
public class HealthWarningServiceUnOpenActivity extends SimplePageActivity {
}
