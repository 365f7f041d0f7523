package com.tormeria.feature.device.setting;

import com.tormeria.commonui.SimplePageActivity;

/**
 * Watch contacts: its plainest form (title and what the caller hands it).
 */
public class ContactActivity extends SimplePageActivity {
}
