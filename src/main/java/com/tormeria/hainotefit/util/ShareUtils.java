/*
 * Shares an image through the common share helper. Only when that call reports success does it
 * mark integral tasks 3 and 9 as done.
 */
package com.tormeria.hainotefit.util;

import android.content.Context;

import com.tormeria.common.work.IntegralTaskBiz;

@Deprecated
public class ShareUtils {

    public static void share(Context context, String imgUrl) {
        boolean result = com.tormeria.common.utils.ShareUtils.shareImage(context, imgUrl);
        if (result) {
            IntegralTaskBiz.integralTaskDone(3);
            IntegralTaskBiz.integralTaskDone(9);
        }
    }


}
