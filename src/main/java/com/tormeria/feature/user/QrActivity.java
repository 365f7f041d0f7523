package com.tormeria.feature.user;

import com.tormeria.commonui.SimplePageActivity;

/**
 * My QR code: its plainest form (title and what the caller hands it).
 */
public class QrActivity extends SimplePageActivity {
}
