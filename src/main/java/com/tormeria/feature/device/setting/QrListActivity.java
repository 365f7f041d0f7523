package com.tormeria.feature.device.setting;

import com.tormeria.commonui.SimplePageActivity;

/**
 * QR codes (type 0 wallet, 1 business): its plainest form (title and what the caller hands it).
 */
public class QrListActivity extends SimplePageActivity {
}
