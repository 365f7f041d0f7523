package com.tormeria.feature.user.medal;

import com.tormeria.commonui.SimplePageActivity;

/**
 * My medals: its plainest form (title and what the caller hands it).
 */
public class MedalActivity extends SimplePageActivity {
}
