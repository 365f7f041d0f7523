package com.tormeria.hainotefit.view.app.setting;

import com.tormeria.commonui.SimplePageActivity;

/**
 * About: its plainest form (title and what the caller hands it).
 */
public class AboutActivity extends SimplePageActivity {
}
