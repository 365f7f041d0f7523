package com.tormeria.feature.device.nfc;

import com.tormeria.commonui.SimplePageActivity;

/**
 * NFC card bag with no card yet: its plainest form (title and what the caller hands it).
 */
public class CardBagNoCardActivity extends SimplePageActivity {
}
