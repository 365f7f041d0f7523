package com.tormeria.feature.device.nfc;

import com.tormeria.commonui.SimplePageActivity;

/**
 * NFC card bag: its plainest form (title and what the caller hands it).
 */
public class CardBagActivity extends SimplePageActivity {
}
