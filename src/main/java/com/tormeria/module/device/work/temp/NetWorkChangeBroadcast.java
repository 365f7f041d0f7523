/*
 * Reacts to connectivity broadcasts by checking the active network. When a network is available,
 * it asks PageEventManager to read its event cache; when none is usable, it only logs.
 */
package com.tormeria.module.device.work.temp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tormeria.common.log.LogUtils;
import com.tormeria.commponent.module.bi.PageEventManager;

public class NetWorkChangeBroadcast extends BroadcastReceiver {
    private static final String TAG = "NetWorkChangeBroadcast";

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        NetworkInfo otherNetworkInfo = (NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);
        // A null or unavailable active network falls through to the no-connection log and never
        // touches the cache.
        if (networkInfo != null && networkInfo.isAvailable()) {
            String name = networkInfo.getTypeName();
            // The type name must equal "WIFI" exactly. Any other available type, such as mobile,
            // reads the cache without the state comparison below.
            if ("WIFI".equals(name)) {
                if (otherNetworkInfo.getState() == networkInfo.getState()) {  //广播携带的网络状态与当前活动网络状态一致时才处理
                    LogUtils.i(TAG, TAG, "正在使用wifi上网");
                    PageEventManager.get().readEventCache();
                }
            } else {
                LogUtils.i(TAG, TAG, "正在使用2G/3G/4G网络");
                PageEventManager.get().readEventCache();
            }
        } else {
            LogUtils.i(TAG, TAG, "当前无网络连接");
        }
    }
}
