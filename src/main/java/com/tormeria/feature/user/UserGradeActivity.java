package com.tormeria.feature.user;

import com.tormeria.commonui.SimplePageActivity;

/**
 * My grade: its plainest form (title and what the caller hands it).
 */
public class UserGradeActivity extends SimplePageActivity {
}
