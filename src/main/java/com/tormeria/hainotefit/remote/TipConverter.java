/*
 * Turns a network Throwable into the text shown to the user.
 */
package com.tormeria.hainotefit.remote;

import android.text.TextUtils;

import com.tormeria.common.network.NetErrorTipConverter;
import com.tormeria.hainotefit.R;

import java.net.UnknownHostException;

public class TipConverter implements NetErrorTipConverter {
    @Override
    public String convertTip(Throwable e) {
        // A null throwable or an empty message gives "". An UnknownHostException gives the
        // localized network-error string. Any other throwable gives its own message.
        if(e == null){
            return "";
        }
        if (e instanceof UnknownHostException) {
            return MyApp.getContext().getString(R.string.net_error_tip);
        }
        if (TextUtils.isEmpty(e.getMessage())) {
            return "";
        }
        return e.getMessage();
    }
}
