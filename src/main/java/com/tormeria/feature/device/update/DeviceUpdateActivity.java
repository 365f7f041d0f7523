/*
 * Runs a firmware update for one watch on top of DeviceUpdateUIActivity. open loads the device and
 * its info record and starts the screen. downloadFile fetches the firmware package into the OTA
 * cache and hands it to one of three OTA start paths. OTAEvent messages, handled on the main
 * thread, drive the progress UI and the static isOTA flag, which makes the first back press during
 * an update be swallowed. EventBus, the device-state listener and the OTA broadcast receiver are
 * registered in initData and released in onDestroy.
 */
package com.tormeria.feature.device.update;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.tormeria.common.log.LogUtils;
import com.tormeria.common.network.entity.other.DeviceUpdataModel;
import com.tormeria.common.storage.DeviceDao;
import com.tormeria.common.storage.DeviceInfoDao;
import com.tormeria.common.storage.model.DeviceInfoModel;
import com.tormeria.common.storage.model.DeviceModel;
import com.tormeria.common.temp.DownloadHelp;
import com.tormeria.common.temp.event.OTAEvent;
import com.tormeria.common.utils.AppPath;
import com.tormeria.common.utils.StringUtils;
import com.tormeria.common.utils.ToastUtils;
import com.tormeria.commonui.dialog.LoadingDialog;
import com.tormeria.commponent.Navigator;
import com.tormeria.commponent.ServiceManager;
import com.tormeria.commponent.module.ble.BleOrderManager;
import com.tormeria.commponent.module.device.DeviceState;
import com.tormeria.commponent.module.device.DeviceStateListener;
import com.tormeria.commponent.module.device.work.DialUtil;
import com.tormeria.feature.device.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceUpdateActivity extends DeviceUpdateUIActivity {
    private static final String TAG = "DeviceUpdateActivity";

    public static void open(Context context, String deviceId) {
        open(context, deviceId, null);
    }

    public static void open(Context context, String deviceId, DeviceUpdataModel deviceUpdataModel) {
        // Opening does nothing when the id is empty or either stored record is missing, and the
        // caller gets no error.
        if (TextUtils.isEmpty(deviceId)) return;
        DeviceModel deviceModel = DeviceDao.getDevice(deviceId);
        if (deviceModel == null) return;

        DeviceInfoModel deviceInfoModel = DeviceInfoDao.getDeviceInfoModel(deviceId);
        if (deviceInfoModel == null) return;

        Bundle bundle = new Bundle();
        bundle.putSerializable("deviceModel", deviceModel);
        bundle.putSerializable("deviceInfoModel", deviceInfoModel);

        // The update model is optional; the two-argument overload passes null, and the key is then
        // absent from the bundle.
        if (deviceUpdataModel != null) {
            bundle.putSerializable("deviceUpdataModel", deviceUpdataModel);
        }
        Navigator.start(context, DeviceUpdateActivity.class, bundle);

    }

    /**
     * Counts back presses swallowed during OTA; it is never reset, so only the first press in this
     * activity's life is consumed.
     */
    private int count = 0;

    /**
     * Static accessor, so the update state can be read without an instance of this activity.
     */
    public static boolean isOTA() {
        return isOTA;
    }

    @Override
    protected void initData() {
        super.initData();
        EventBus.getDefault().register(this);
        ServiceManager.getDeviceService().registerStateChangeListener(mStateListener);
        ServiceManager.getOtaService().registerDfuLocalBroadCast(this);
    }


    private final DeviceStateListener mStateListener = state -> {
        deviceModel.getName();
        // Devices reporting 119 or 123 keep the screen open on disconnect; every other device
        // closes it on any state but connected.
        if (DeviceDao.isSupport(119) || DeviceDao.isSupport(123)) {
            //如果是C18 OTA断开连接不退出当前界面
        } else {
            if (state.getState() != DeviceState.STATE_CONNECTED) {
                finish();
            }

        }
    };

    @Override
    protected void downloadFile(DeviceUpdataModel deviceUpdataModel) {
        // The millisecond timestamp keeps each download's name distinct; the same name joined to
        // AppPath.getAppOTACache() is rebuilt below to find the file, so both places must use this
        // variable.
        String fileName = System.currentTimeMillis() + "_dial.zip";
        LoadingDialog.showLoading(context);
        DownloadHelp downloadHelp = new DownloadHelp(new DownloadHelp.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                LoadingDialog.dismissLoading();

                // If an OTA install or a dial transfer is already running, the downloaded file
                // stays in the cache and no update starts.
                if (ServiceManager.getOtaService().isInstalling() || DialUtil.getInstance().isStart()) {
                    ToastUtils.showToast(StringUtils.getString(R.string.tip75));
                    return;
                }

                deviceModel.getName();
                // Checks run in order, 123 before 119, so a device reporting both takes the first
                // path; only the last path passes the bluetooth name.
                if (DeviceDao.isSupport(123)) {
                    LogUtils.i(TAG, "思澈新固件机器 来OTA升级");
                    ServiceManager.getOtaService().startSiChe(context,deviceModel.getMac(),AppPath.getAppOTACache() + fileName);

                } else if (DeviceDao.isSupport(119)) {
                    LogUtils.i(TAG, "C18机器 来OTA升级");
                    ServiceManager.getOtaService().startC18(AppPath.getAppOTACache() + fileName, "");
                } else {
                    ServiceManager.getOtaService().start(deviceModel.getMac(), deviceModel.getBluetoothName(), AppPath.getAppOTACache() + fileName, "");
                }
            }

            @Override
            public void onDownloading(int progress) {
                setDownloadProgressUI(progress);
            }

            @Override
            public void onDownloadFail() {
                // Makes the update button clickable again so the download can be retried.
                ToastUtils.showToast(StringUtils.getString(R.string.deviceupdata_xiazaishibai));
                mBinding.btnUpdata.setClickable(true);
                LoadingDialog.dismissLoading();
            }
        });
        downloadHelp.download(deviceUpdataModel.getFileUrl(), fileName, AppPath.getAppOTACache());
    }




    @Override
    public void onBackPressed() {
        //OTA 期间 拦截第一次返回
        if (isOTA) {
            // Trace: during OTA the first press raises count to 1 and returns; the second reaches
            // super and leaves the screen.
            if (count < 1) {
                count++;
                return;
            }

        }
        super.onBackPressed();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ServiceManager.getDeviceService().unregisterStateChangeListener(mStateListener);
        ServiceManager.getOtaService().unRegisterLocalBroadCastReceiver(this);
    }


    /**
     * Firmware version read when an update starts, set only for devices reporting 119.
     */
    private String mOldVersion;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOTAEvent(OTAEvent event) {
        String type = event.getType();
        // Types are matched as exact strings; any other type falls through and changes nothing.
        switch (type) {
            case "开始OTA":
                isOTA = true;
                LogUtils.i(TAG, "开始OTA");
                deviceModel.getName();
                if (DeviceDao.isSupport(119)) {
                    //获取当前C18手表的版本
                    mOldVersion = ServiceManager.getOtaService().getC18Version();
                }
                // Progress restarts at 0 for each new OTA.
                setOTAProgressUI(0);
                break;
            case "正在OTA":
                int progress = event.getProgress();
                LogUtils.i(TAG, "OTA进度：" + progress);
                // 进度变化
                setOTAProgressUI(progress);
                break;

            case "OTA成功":
                isOTA = false;
                LogUtils.i(TAG, "OTA成功");
                Toast.makeText(context, "升级成功", Toast.LENGTH_SHORT).show();
                // After success, devices reporting 123 are asked for device info again over BLE;
                // the update model is cleared so initUpdateView runs with no pending update.
                if (DeviceDao.isSupport(123)) {
                    //请求版本号
                    ServiceManager.getDeviceService().sendData(BleOrderManager.getWatchService().getDeviceInfoData());
                }
                deviceUpdataModel = null;
                initUpdateView();

                break;

            case "OTA失败":
                // Failure only clears the flag and redraws; unlike success, it keeps
                // deviceUpdataModel.
                isOTA = false;
                LogUtils.i(TAG, "OTA失败");
                initUpdateView();
                break;
        }
    }


}
