package com.tormeria.feature.user.medal;

import com.tormeria.commonui.SimplePageActivity;

/**
 * Medal: its plainest form (title and what the caller hands it).
 */
public class MedalDetailActivity extends SimplePageActivity {
}
