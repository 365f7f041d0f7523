package com.tormeria.module.device.work.connect;

import com.tormeria.common.log.LogUtils;
import com.tormeria.common.temp.event.BleOrderEvent;
import com.tormeria.common.temp.model.GestureInfo;
import com.tormeria.common.utils.ByteUtils;
import com.tormeria.module.device.lib.callback.BleNotifyCallback;
import com.tormeria.module.device.lib.exception.BleException;
import com.tormeria.module.device.work.DeviceService;
import com.tormeria.module.device.work.OrderPrint;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;

/**
 * Notifications from a headset (aaf3): each reply frame "55aa4142" + cmd + len + payload is posted
 * as a BleOrderEvent whose type is the query it answers ("55aa4142" + cmd + "00"): EQ, language and
 * power-off as a decimal value, the earbud type as hex, gestures as GestureInfo of one ear. A
 * gesture write's acknowledgement (0x30-0x3b, payload 00 = done) becomes the success or failure
 * notice; an OTA packet's (0xa3) goes out typed "55aa4142a3" with its status in hex.
 */
public class HeadsetNotifyHandler extends BleNotifyCallback {
    private static final String TAG = "Ble_Log";
    private final DeviceService service;

    public HeadsetNotifyHandler(DeviceService service) {
        this.service = service;
    }

    @Override
    public void onNotifySuccess() {
        LogUtils.i(TAG, "headset notify on");
    }

    @Override
    public void onNotifyFailure(BleException exception) {
        LogUtils.e(TAG, "headset notify failed " + exception);
    }

    @Override
    public void onCharacteristicChanged(byte[] data) {
        OrderPrint.printReceive(data);
        String hex = ByteUtils.bytesToHexStr(data);
        if (data.length < 7 || !hex.startsWith("55aa4142") || data.length < 6 + (data[5] & 0xFF)) return;
        int cmd = data[4] & 0xFF;
        byte[] payload = Arrays.copyOfRange(data, 6, 6 + (data[5] & 0xFF));
        String query = hex.substring(0, 10) + "00";
        BleOrderEvent event;
        if (cmd == 0x53 || cmd == 0x54) {
            int[] codes = new int[6];
            for (int i = 0; i < 6 && i < payload.length; i++) codes[i] = payload[i] & 0xFF;
            event = new BleOrderEvent(query, null, new GestureInfo(cmd == 0x53, codes));
        } else if (cmd == 0x5c) {
            event = new BleOrderEvent(query, ByteUtils.bytesToHexStr(payload));
        } else if (cmd == 0x55 || cmd == 0x5a || cmd == 0x5f) {
            event = new BleOrderEvent(query, String.valueOf(payload[0] & 0xFF));
        } else if (cmd >= 0x30 && cmd <= 0x3b) {
            event = new BleOrderEvent(payload[0] == 0 ? "当前手势功能设置成功" : "当前手势功能设置失败");
        } else if (cmd == 0xa3) {
            event = new BleOrderEvent(hex.substring(0, 10), ByteUtils.bytesToHexStr(payload));
        } else {
            return;
        }
        EventBus.getDefault().post(event);
    }
}
