package com.tormeria.hainotefit.view.app.setting;

import com.tormeria.commonui.SimplePageActivity;

/**
 * Protocol: its plainest form (title and what the caller hands it).
 */
public class ProtocolActivity extends SimplePageActivity {
}
