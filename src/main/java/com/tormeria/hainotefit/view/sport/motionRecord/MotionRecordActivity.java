package com.tormeria.hainotefit.view.sport.motionRecord;

import com.tormeria.commonui.SimplePageActivity;

/**
 * Motion records: its plainest form (title and what the caller hands it).
 */
public class MotionRecordActivity extends SimplePageActivity {
}
