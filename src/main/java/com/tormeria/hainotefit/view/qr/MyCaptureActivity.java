package com.tormeria.hainotefit.view.qr;

import com.tormeria.commonui.SimplePageActivity;

/**
 * Scan: its plainest form (title and what the caller hands it).
 */
public class MyCaptureActivity extends SimplePageActivity {
}
