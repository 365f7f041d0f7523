package com.tormeria.feature.health.total;

import android.content.Context;
import android.content.Intent;

import com.tormeria.commonui.SimplePageActivity;

/**
 * All data of a health type (extra "type"): its plainest form.
 */
public class HealthTotalActivity extends SimplePageActivity {

    public static void startHealthTotalActivity(Context context, int type) {
        context.startActivity(new Intent(context, HealthTotalActivity.class).putExtra("type", type));
    }
}
