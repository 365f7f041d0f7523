package com.tormeria.hainotefit.view.user;

import com.tormeria.commonui.SimplePageActivity;

/**
 * My points: its plainest form (title and what the caller hands it).
 */
public class IntegrationActivity extends SimplePageActivity {
}
