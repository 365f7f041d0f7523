package com.tormeria.feature.user;

import com.tormeria.commonui.SimplePageActivity;

/**
 * My data: its plainest form (title and what the caller hands it).
 */
public class MyDataActivity extends SimplePageActivity {
}
