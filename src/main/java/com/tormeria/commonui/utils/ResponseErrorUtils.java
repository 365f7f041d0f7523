package com.tormeria.commonui.utils;

import android.text.TextUtils;

import com.tormeria.common.utils.StringUtils;
import com.tormeria.hainotefit.R;

/** The text to show for a failed request: the server's message, or a network error for code -1. */
public class ResponseErrorUtils {
    public static String getErrorMsg(int code, String msg) {
        if (code == -1 || TextUtils.isEmpty(msg)) {
            return StringUtils.getString(R.string.tip_1026_1);
        }
        return msg;
    }
}
