package com.tormeria.feature.device.setting;

import com.tormeria.commonui.SimplePageActivity;

/**
 * Remote camera: its plainest form (title and what the caller hands it).
 */
public class CameraActivity extends SimplePageActivity {
}
