/*
 * Re-sends the phone's time to the watch when a broadcast arrives during minute 02, 10, 20, 30, 40
 * or 50 of the hour, and ignores it at any other minute.
 */
package com.tormeria.hainotefit.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tormeria.commponent.ServiceManager;
import com.tormeria.commponent.module.ble.BleOrderManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeChangedReceiver extends BroadcastReceiver {

    private SimpleDateFormat dateFormat;

    @Override
    public void onReceive(Context context, Intent intent) {
        if(dateFormat==null){
            // Created once and reused across broadcasts. "mm" gives the two-digit minute, so 9:05
            // yields "05", in ASCII digits whatever the device language.
            dateFormat=new SimpleDateFormat("mm", Locale.US);
        }
        String mm= dateFormat.format(new Date(System.currentTimeMillis()));

      // Only the exact minute strings match, so a broadcast at 14:20 triggers a sync while one at
      // 14:21 does nothing.
      switch (mm){
            case "10":
            case "20":
            case "30":
            case "40":
            case "50":
            case "02":
                //在每小时第02分钟及第10、20、30、40、50分钟同步手表时间
                ServiceManager.getDeviceService().sendData(BleOrderManager.getWatchService().setTimeSync());
                break;
        }
    }


}
