/*
 * Whatever broadcast it receives, it makes sure the call-state listener is registered.
 */
package com.tormeria.hainotefit.remote;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PhoneBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        PhoneStateUtil.getInstance().listen();
    }
}
