package com.tormeria.feature.user.info;

import com.tormeria.commonui.SimplePageActivity;

/**
 * Personal information: its plainest form (title and what the caller hands it).
 */
public class UserInfoActivity extends SimplePageActivity {
}
