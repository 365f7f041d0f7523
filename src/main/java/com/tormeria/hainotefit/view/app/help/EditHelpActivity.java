package com.tormeria.hainotefit.view.app.help;

import com.tormeria.commonui.SimplePageActivity;

/**
 * Feedback: its plainest form (title and what the caller hands it).
 */
public class EditHelpActivity extends SimplePageActivity {
}
