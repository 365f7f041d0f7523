package com.tormeria.commponent.module.device.headset;

import com.tormeria.common.log.LogUtils;
import com.tormeria.commponent.ServiceManager;

/**
 * Sends a headset command, written as hex text ("55aa4142" + cmd + len + value), to the connected
 * headset through the device service.
 */
public class SendCommand {
    private static final SendCommand INSTANCE = new SendCommand();

    public static SendCommand getInstance() {
        return INSTANCE;
    }

    public void sendCommand(String hex) {
        LogUtils.i("SendCommand", "send " + hex);
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        ServiceManager.getDeviceService().sendData(bytes);
    }
}
