package com.tormeria.hainotefit.view.user.rank;

import com.tormeria.commonui.SimplePageActivity;

/**
 * Rank: its plainest form (title and what the caller hands it).
 */
public class RankActivity extends SimplePageActivity {
}
