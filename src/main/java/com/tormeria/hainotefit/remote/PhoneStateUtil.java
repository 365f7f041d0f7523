/*
 * Forwards the phone's call state to the connected watch over BLE. listen registers a single
 * listener with TelephonyManager and stores the "Is_Phone_State" flag so it does not register
 * again; MyApp clears that flag at startup. On each call-state change the listener first checks
 * isOpen, which reads the device settings, and only then sends a BLE command. Ringing sends the
 * caller's name or number, and hang-up or answer sends a command with no content.
 */
package com.tormeria.hainotefit.remote;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tormeria.common.PreferencesUtils;
import com.tormeria.common.log.LogUtils;
import com.tormeria.common.storage.DeviceSettingDao;
import com.tormeria.common.storage.model.AppMessageModel;
import com.tormeria.common.storage.model.DeviceSettingModel;
import com.tormeria.commponent.ServiceManager;
import com.tormeria.commponent.module.ble.BleOrderManager;
import com.tormeria.commponent.module.device.DeviceManagerService;
import com.tormeria.hainotefit.receiver.SmsReceiver;

import java.util.ArrayList;
import java.util.List;

public class PhoneStateUtil {
    private final static String TAG = "PhoneStateUtil";
    private static PhoneStateUtil instance;

    /**
     * This lazy singleton is synchronized, so concurrent first calls still create only one
     * instance.
     */
    public static synchronized PhoneStateUtil getInstance() {
        if (instance == null) {
            instance = new PhoneStateUtil();
        }
        return instance;
    }

    public void listen() {
        // The stored flag, not an in-memory check, decides whether the listener is already
        // registered. Once it is true, later broadcasts do nothing until MyApp resets it.
        if (PreferencesUtils.getBoolean(MyApp.getContext(), "Is_Phone_State")) {
            return;
        }
        TelephonyManager telephonyManager = (TelephonyManager) MyApp.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // If the telephony service is unavailable, nothing is registered and the flag stays false,
        // so a later call can try again.
        if (telephonyManager == null) {
            LogUtils.w(TAG, "telephonyManager == null");
            return;
        }
        telephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE); // 监听电话状态
        PreferencesUtils.putBoolean(MyApp.getContext(), "Is_Phone_State", true); // 设置过了
    }

    private final PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int curState, String incomingNumber) {
            super.onCallStateChanged(curState, incomingNumber);
            // Every call-state change is dropped unless the device is connected and call
            // notifications are enabled.
            if (!isOpen()) {
                return;
            }
            DeviceManagerService deviceService = ServiceManager.getDeviceService();
            switch (curState) {
                // Idle and off-hook send the same content-free command, smartWarnNoContent(2, 2),
                // so the watch is not told whether the call was answered or hung up.
                case TelephonyManager.CALL_STATE_IDLE: // 空闲状态，对应 挂断
                    LogUtils.i(TAG, "挂断");
                    deviceService.sendData(BleOrderManager.getWatchService().smartWarnNoContent(2, 2));
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK: // 摘机状态，对应 接听
                    LogUtils.i(TAG, "接听");
                    deviceService.sendData(BleOrderManager.getWatchService().smartWarnNoContent(2, 2));
                    break;
                case TelephonyManager.CALL_STATE_RINGING: // 响铃状态，对应 响铃
                    // The watch is shown the contact name if one is found, otherwise the raw
                    // number. For example, number "555" with a contact name gives the name, and
                    // number "555" with no name gives "555". An empty incoming number always sends
                    // "", even if a name was looked up.
                    String displayName = SmsReceiver.getDisplayNameByNumber(incomingNumber);
                    LogUtils.i(TAG, "响铃:来电号码" + incomingNumber + "  来电姓名" + displayName);
                    String number;
                    if (TextUtils.isEmpty(displayName)) {
                        number = incomingNumber;
                    } else {
                        number = displayName;
                    }
                    if (TextUtils.isEmpty(incomingNumber))
                        number = "";
                    deviceService.sendData(BleOrderManager.getWatchService().setSmartWarnCarryContent(1, 2, number));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Returns true only when all of these hold: the device is connected, it has a settings record,
     * the master notice switch is on, and the JSON list has an entry whose package name is "Call"
     * and which is marked open. Only the first "Call" entry is used. Any exception, including a
     * null list from a null noticeJson or malformed JSON, is logged and gives false.
     */
    private boolean isOpen(){

        try {
            DeviceManagerService deviceService = ServiceManager.getDeviceService();
            if (!deviceService.isConnected()) {
                LogUtils.w(TAG,"没连接设备");
                return false;
            }
            DeviceSettingModel deviceSettingModel = DeviceSettingDao.getDeviceSettingModel(deviceService.getCurrentDeviceMac());
            if (deviceSettingModel == null){
                LogUtils.w(TAG,"没发现设置信息");
                return false;
            }
            if (!deviceSettingModel.isNoticeControl()){
                LogUtils.w(TAG,"没有打开总开关");
                return false;
            }
            String noticeJson = deviceSettingModel.getNoticeJson();
            List<AppMessageModel> oldAppMessageModelList = new Gson().fromJson(noticeJson, new TypeToken<ArrayList<AppMessageModel>>() {
            }.getType());
            boolean isOpen = false;
            for (AppMessageModel appMessageModel : oldAppMessageModelList) {
                if (appMessageModel.getPackageName().equals("Call")) {
                    isOpen = appMessageModel.isOpen();
                    break;
                }
            }
            if (!isOpen){
                LogUtils.w(TAG,"没打开电话通知");
            }
            return isOpen;
        }catch (Exception e){
            LogUtils.e(TAG,"消息通知异常："+e.getMessage());
        }
        return false;
    }

}
