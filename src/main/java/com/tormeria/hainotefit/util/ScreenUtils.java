/*
 * Converts dp to pixels, rounding to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5,
 * which becomes 28 px.
 */
package com.tormeria.hainotefit.util;

import android.content.Context;

public class ScreenUtils {
    public static int dip2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
