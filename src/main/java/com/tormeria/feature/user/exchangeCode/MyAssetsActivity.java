package com.tormeria.feature.user.exchangeCode;

import com.tormeria.commonui.SimplePageActivity;

/**
 * My assets: its plainest form (title and what the caller hands it).
 */
public class MyAssetsActivity extends SimplePageActivity {
}
