package com.tormeria.hainotefit.headset.activity;

import com.tormeria.commonui.SimplePageActivity;

/**
 * Headset: its plainest form (title and what the caller hands it).
 */
public class HeadsetActivity extends SimplePageActivity {
}
