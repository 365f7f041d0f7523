/*
 * Forwards each posted phone notification to the connected watch over BLE. onNotificationPosted
 * reads the title and text from the notification extras, asks isOpen whether the current device's
 * settings allow the posting package, and looks up the package's info type in the device's
 * app-notice map. It then lets checkRepeat drop content seen moments earlier and sends
 * "title:text" through the device service. The static isCreate flag follows the service lifecycle,
 * and mMap keeps the dedup timestamps across calls.
 */
package com.tormeria.hainotefit.service;

import android.app.Notification;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tormeria.common.log.LogUtils;
import com.tormeria.common.storage.DeviceDao;
import com.tormeria.common.storage.DeviceSettingDao;
import com.tormeria.common.storage.model.AppMessageModel;
import com.tormeria.common.storage.model.DeviceSettingModel;
import com.tormeria.commonui.utils.CommonUtil;
import com.tormeria.commponent.ServiceManager;
import com.tormeria.commponent.module.ble.BleOrderManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyNotificationListenerService extends NotificationListenerService {
    public static String TAG = "MyNotificationListenerService";
    /**
     * True from onCreate until onDestroy; it is static, so other code can read it to see whether
     * the listener service is alive.
     */
    public static boolean isCreate;
    /**
     * Keyed by the md5 of "title:text", with the last time that content was seen in ms; created
     * lazily in checkRepeat, and entries are never removed.
     */
    private Map<String, Long> mMap = null;

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.e(TAG, "onCreate");
        isCreate = true;
    }

    @Override
    public void onListenerConnected() {
        //当应用程序的通知监听服务成功连接到通知管理器时，会调用此方法。
        LogUtils.e(TAG, "onListenerConnected");
    }


    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        try {
            Notification notification = sbn.getNotification();
            String packageName = sbn.getPackageName();

            Bundle extras = notification.extras;
            //获取通知标题
            String notificationTitle = extras.getCharSequence(Notification.EXTRA_TITLE) == null ?
                    "" : extras.getCharSequence(Notification.EXTRA_TITLE).toString();
            //获取通知内容
            String notificationText = extras.getCharSequence(Notification.EXTRA_TEXT) == null ?
                    "" : extras.getCharSequence(Notification.EXTRA_TEXT).toString();

            LogUtils.e(TAG, "包名:" + packageName);
            // Both parts are required: a notification missing either its title or its text is
            // ignored, since the extras lookups above turn null into "".
            if (TextUtils.isEmpty(notificationTitle) || TextUtils.isEmpty(notificationText)) {
                return;
            }
            // Settings for the currently selected device MAC; the model may be null, and isOpen
            // rejects that case.
            DeviceSettingModel model = DeviceSettingDao.getDeviceSettingModel(ServiceManager.getDeviceService().getCurrentDeviceMac());
            boolean isOpen = isOpen(packageName, model);
            if (!isOpen) return;
            // Maps package name to the info type sent to the watch; a package absent from this map
            // is not forwarded, even if isOpen allowed it.
            Map<String, Integer> appnoticemap = DeviceDao.getAppNoticeMap(model.getMac());
            if (!appnoticemap.containsKey(packageName)) {
                LogUtils.e(TAG, packageName + "     不在推送范围" + new Gson().toJson(appnoticemap));
                return;
            }
            int infoType = appnoticemap.get(packageName);
            // For example, title "Title" and text "Body" become "Title:Body", which is also the
            // dedup key.
            String content = notificationTitle + ":" + notificationText;
            boolean repeat = checkRepeat(content);
            if (repeat) return;
            ServiceManager.getDeviceService().sendData(BleOrderManager.getWatchService().setSmartWarnCarryContent(infoType, 2, content));
        } catch (Exception e) {
            LogUtils.e(TAG, "读取通知消息错误：" + e.getMessage());
        }

    }

    /**
     * Returns true when the same content was last seen at most 3000 ms ago, and refreshes the
     * timestamp on every call either way. So a steady repeat keeps being suppressed: false at t=0,
     * true at t=2000, true at t=4500 (2500 ms gap), false at t=8000 (3500 ms gap).
     */
    private boolean checkRepeat(String content) {
        String md5 = CommonUtil.md5(content);
        if (mMap == null) mMap = new HashMap<>();
        if (mMap.containsKey(md5)) {
            Long time = mMap.get(md5);
            if (time != null) {
                long nowTime = System.currentTimeMillis();
                long timeSpaceMs = nowTime - time;
                if (timeSpaceMs <= 3000L) {
                    mMap.put(md5, nowTime);
                    return true;
                }
            }
        }
        mMap.put(md5, System.currentTimeMillis());
        return false;
    }

    /**
     * Returns false if no device is connected, the model is null, or the master notice switch is
     * off. Otherwise it parses the notice JSON into per-app entries, and the first entry matching
     * the package decides the result. An exception anywhere here, such as a failed parse, falls
     * through to returning true.
     */
    public boolean isOpen(String packageName, DeviceSettingModel model) {
        try {
            boolean connected = ServiceManager.getDeviceService().isConnected();
            if (!connected) {
                LogUtils.e(TAG, "没连接设备");
                return false;
            }
            if (model==null) {
                LogUtils.e(TAG, "没发现设置信息");
                return false;
            }
            boolean control = model.isNoticeControl();
            if (!control) {
                LogUtils.e(TAG, "没有打开总开关");
                return false;
            }
            List<AppMessageModel> dataList = new Gson().fromJson(model.getNoticeJson(), new TypeToken<ArrayList<AppMessageModel>>() {
            }.getType());
            // Defaults to true, so a package with no entry in the per-app list is treated as
            // enabled.
            boolean isOpen = true;
            for (AppMessageModel appMessageModel : dataList) {
                if (appMessageModel.getPackageName().equals(packageName)) {
                    isOpen = appMessageModel.isOpen();
                    break;
                }
            }
            if (!isOpen)
                LogUtils.e(TAG, "没打开通知:" + packageName);
            return isOpen;
        } catch (Exception e) {
            LogUtils.e(TAG, "消息通知异常：" + e.getMessage());
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.e(TAG, "onDestroy");
        isCreate = false;
    }

    /**
     * Removed notifications are ignored; nothing is sent to the watch.
     */
    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {

    }

}
