package com.tormeria.feature.health.info;

import com.tormeria.commonui.SimplePageActivity;

/**
 * The explanation of a health type (extra "type"): its plainest form.
 */
public class HealthInfoActivity extends SimplePageActivity {
}
