package com.tormeria.hainotefit.headset.utils;

import com.tormeria.commponent.ServiceManager;
import com.tormeria.commponent.module.device.DeviceState;

/**
 * Tells the open headset settings page when the headset disconnects. One page at a time holds the
 * callback; each page sets its own when it opens.
 */
public class HeadPhoneBleManager {
    private static HeadPhoneBleManager instance;
    private ConnectBlueCallBack callBack;

    public interface ConnectBlueCallBack {
        void onHeadPhoneDisConnect();
    }

    public static synchronized HeadPhoneBleManager getInstance() {
        if (instance == null) {
            instance = new HeadPhoneBleManager();
            ServiceManager.getDeviceService().registerStateChangeListener(state -> {
                if (state.getState() == DeviceState.STATE_NO_CONNECTION && instance.callBack != null) {
                    instance.callBack.onHeadPhoneDisConnect();
                }
            });
        }
        return instance;
    }

    public void setConnectBlueCallBack(ConnectBlueCallBack callBack) {
        this.callBack = callBack;
    }
}
