package com.tormeria.hainotefit.view.app.setting;

import com.tormeria.commonui.SimplePageActivity;

/**
 * Privacy: its plainest form (title and what the caller hands it).
 */
public class PrivacyActivity extends SimplePageActivity {
}
