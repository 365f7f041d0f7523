/*
 * Runs a Nordic DFU firmware update and reports its course on EventBus. start sets up a
 * DfuServiceInitiator for a MAC address and zip path, launches DfuService and marks an update as
 * running. The listener registered once in the constructor turns progress, completion, abort and
 * error into OTAEvent posts that carry the caller's object. The installing flag makes start and
 * startC18 refuse a second request until one of the three terminal callbacks clears it. getProcess
 * reads transfer progress from a JSON status message.
 */
package com.tormeria.module.device.work.nordicsemi;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tormeria.common.base.BaseApplication;
import com.tormeria.common.log.LogUtils;
import com.tormeria.common.network.entity.device.DialModel;
import com.tormeria.common.temp.event.OTAEvent;
import com.tormeria.commponent.ServiceManager;
import com.tormeria.commponent.module.ble.BleOrderManager;

import java.io.File;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class OTAUtil {
    private static final String TAG = "OTAUtil";
    private static OTAUtil instance;
    /**
     * Set true after the DFU service is started and cleared by onDfuCompleted, onDfuAborted and
     * onError; both start paths return early while it is true.
     */
    private boolean installing;
    /**
     * Caller's tag, echoed in every OTAEvent and checked by isInstalling(int).
     */
    private Object object;
    String version = "";
    private Integer checkStatusRetry = 10;

    private int upgradeStatus = -1;
    private static final String CTRL_PACKET = "ctrl_packet.bin";
    private static final String OUTCOM_OTA = "outcom_ota.bin";
    private static final String OUT_APP = "outapp.bin";
    private static final String OUT_EX = "outex.bin";
    private static final String OUT_FONT = "outfont.bin";
    private static final String OUT_RES = "outres.bin";
    private static final String OUT_TINY = "outTINY.bin";

    public OTAUtil() {
        // Registered in the constructor, so getInstance leaves one listener per singleton.
        DfuServiceListenerHelper.registerProgressListener(BaseApplication.getContext(), dfuProgressListener);
    }

    public static synchronized OTAUtil getInstance() {
        if (instance == null) {
            instance = new OTAUtil();
        }
        return instance;
    }


    /**
     * A call made while installing only logs, and keeps the object of the running update.
     */
    public void start(String mac, String name, String path, Object object) {
        if (isInstalling()) {
            LogUtils.i(TAG, "正在OTA中请一个一个来");
            return;
        }
        this.object = object;
        // Keeps the bond, does not force DFU mode, asks for a packet receipt every 12 packets,
        // waits 400 ms before each data object and assumes an MTU of 517.
        final DfuServiceInitiator starter = new DfuServiceInitiator(mac)
                .setDeviceName(name)
                .setKeepBond(true)
                .setForceDfu(false)
                .setPacketsReceiptNotificationsEnabled(true)
                .setPacketsReceiptNotificationsValue(12)
                .setPrepareDataObjectDelay(400L)
                .setCurrentMtu(517)
                .setUnsafeExperimentalButtonlessServiceInSecureDfuEnabled(true);

        //适配分通道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android 8 on, the DFU service's notification needs this channel to exist.
            DfuServiceInitiator.createDfuNotificationChannel(BaseApplication.getContext());
        }
        // The zip is given both as a file Uri and as its path.
        starter.setZip(Uri.fromFile(new File(path)), path);

        starter.start(BaseApplication.getContext(), DfuService.class);
        // The flag is set only after the service start call returns.
        installing = true;
        EventBus.getDefault().post(new OTAEvent(object, "开始OTA"));
        LogUtils.i("开始OTA");
    }

    private void cancelNotification() {
        // new Handler() binds to the calling thread's Looper, so this needs a thread that has one;
        // the cancel runs 200 ms later.
        new Handler().postDelayed(() -> {
            NotificationManager manager = (NotificationManager) BaseApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(283);
            LogUtils.e(TAG, "通知栏取消");
        }, 200);
    }

    /**
     * Last reported percent; it is 0 before any update and -1 after one ends.
     */
    private int progress;
    private final DfuProgressListener dfuProgressListener = new DfuProgressListenerAdapter() {
        @Override
        public void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {
            LogUtils.i(TAG, "percent = " + percent);
            progress = percent;
            EventBus.getDefault().post(new OTAEvent(object, "正在OTA", progress));
        }

        @Override
        public void onDfuCompleted(String deviceAddress) {
            LogUtils.i(TAG, "OTA成功    " + deviceAddress);
            EventBus.getDefault().post(new OTAEvent(object, "OTA成功"));
            installing = false;
            progress = -1;
            cancelNotification();
        }

        @Override
        public void onDfuAborted(String deviceAddress) {
            LogUtils.i(TAG, "OTA中止    " + deviceAddress);
            EventBus.getDefault().post(new OTAEvent(object, "OTA失败"));
            installing = false;
            progress = -1;
            cancelNotification();
        }

        // 进度中出现错误会走
        @Override
        public void onError(String deviceAddress, int error, int errorType, String message) {
            LogUtils.e(TAG, "OTA失败    " + deviceAddress + "    error = " + error + "    errorType = " + errorType + "    message = " + message);
            EventBus.getDefault().post(new OTAEvent(object, "OTA失败"));
            installing = false;
            progress = -1;
            cancelNotification();
        }
    };

    public Object getObject() {
        return object;
    }

    public boolean isInstalling() {
        return installing;
    }

    /**
     * True only when the object is a DialModel with this id and an update is running; any other
     * object type gives false.
     */
    public boolean isInstalling(int id) {
        if (object instanceof DialModel) {
            DialModel dial = (DialModel) object;
            return dial.getId() == id && isInstalling();
        }
        return false;
    }

    public int getProgress() {
        return progress;
    }

    /***************** c18专用*****************/
    public void startC18(final String filePath, Object object) {
        // Same guard as start: the object stays unchanged while an update runs.
        if (isInstalling()) {
            LogUtils.i(TAG, "正在OTA中请一个一个来");
            return;
        }
        this.object = object;

        // The high-frequency data command is sent before the state check runs.
        ServiceManager.getDeviceService().sendData(BleOrderManager.getWatchService().postDataForHighFrequency(true));

        checkC18OtaState(filePath);
    }

    public void checkC18OtaState(final String filePath) {
        LogUtils.i(TAG, "2---进入检查设备OTA状态");
    }


    /**
     * For {"file":{"name":"fw/a.bin","progress":40},"progress":55}, it logs "a.bin" with 40 and
     * returns 55.
     */
    public int getProcess(JSONObject jsonObject, String msgType) {
        int process = 0;
        try {
            String name = "";
            String fileName = jsonObject.getJSONObject("file").getString("name");
            if (fileName.length() > 0) {
                int slash = fileName.lastIndexOf("/");
                name = fileName.substring(slash + 1);
            }
            // The cast needs an Integer value; a value such as 12.5 throws, is caught, and 0 is
            // returned.
            process = (int) jsonObject.getJSONObject("file").get("progress");

            LogUtils.i(TAG, "传输文件--" + msgType + "---文件名:" + name + "--当前文件进度:" + process);

            // If the top-level key is missing, the exception leaves process holding the file's
            // progress, which is then returned.
            process = (int) jsonObject.get("progress");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return process;
    }


    private void setSuccess(JSONObject jsonObject, Integer process) {
        switch (process) {

        }
    }

    private void startOtaC18(final String filePath) {
    }


    /**
     * Registers on the app-local broadcast bus, so only broadcasts from inside the app reach the
     * receiver.
     */
    private void registerLocalReceiver(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver, intentFilter);
    }

    public void unRegisterLocalBroadCastReceiver(Context context) {
        LogUtils.i(TAG, "unRegisterLocalBroadCastReceiver - 注销广播");
    }


    public void startSiChe(Context context, String mac, String path) {
    }

    public String getC18Version() {
        return "";
    }

    public void registerDfuLocalBroadCast(Context context) {

    }
}
