package com.tormeria.hainotefit.view.app.setting;

import com.tormeria.commonui.SimplePageActivity;

/**
 * Settings: its plainest form (title and what the caller hands it).
 */
public class SettingActivity extends SimplePageActivity {
}
