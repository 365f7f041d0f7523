/*
 * A broadcast receiver that turns the adapter's state-change broadcast into two callbacks.
 * Intermediate states, such as turning on or turning off, report nothing.
 */
package com.tormeria.module.device.work;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reports the phone's Bluetooth being switched on or off.
 */
public class BluetoothStateBroadcastReceive extends BroadcastReceiver {
    private final OnBluetoothStateBroadcastReceiveCallBack callBack;

    public BluetoothStateBroadcastReceive(OnBluetoothStateBroadcastReceiveCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents with any other action are ignored, so the receiver can be registered with a
        // filter that matches more actions.
        if (!BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) return;
        // With ERROR as the default, a missing extra matches neither STATE_ON nor STATE_OFF, so
        // nothing is reported.
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
        if (state == BluetoothAdapter.STATE_ON) {
            callBack.openBlue();
        } else if (state == BluetoothAdapter.STATE_OFF) {
            callBack.closeBlue();
        }
    }

    public interface OnBluetoothStateBroadcastReceiveCallBack {
        void openBlue();

        void closeBlue();
    }
}
