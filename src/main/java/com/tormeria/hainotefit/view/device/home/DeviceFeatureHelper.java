/*
 * Builds the list of feature tiles on the device home screen and dispatches tile taps to the
 * matching screen or device command. setFeaturesList rebuilds the shared mList. With no stored
 * record for the last device it lists every type; otherwise setSupport adds fixed entries plus
 * those DeviceDao.isSupport reports. The app-market tile depends on hasAppMarket, which
 * getApplicationMarketList sets from a network request and which rebuilds the list through
 * setHasAppMarket on every call. Several open methods re-read the fragment's device model and pass
 * its MAC in a Bundle to the target activity through Navigator.
 */
package com.tormeria.hainotefit.view.device.home;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.DebouncingUtils;
import com.tormeria.common.PreferencesUtils;
import com.tormeria.common.base.BaseApplication;
import com.tormeria.common.log.LogUtils;
import com.tormeria.common.network.BaseObserver;
import com.tormeria.common.network.entity.mine.ApplicationModel;
import com.tormeria.common.permissions.PermissionGroup;
import com.tormeria.common.permissions.PermissionsManager;
import com.tormeria.common.storage.CardInfoDao;
import com.tormeria.common.storage.DeviceDao;
import com.tormeria.common.storage.DeviceSettingDao;
import com.tormeria.common.storage.model.DeviceModel;
import com.tormeria.common.storage.model.DeviceSettingModel;
import com.tormeria.common.utils.StringUtils;
import com.tormeria.common.utils.ToastUtils;
import com.tormeria.commonui.dialog.CommonTipDialog;
import com.tormeria.commponent.Navigator;
import com.tormeria.commponent.ServiceManager;
import com.tormeria.commponent.module.bi.PageEventConstants;
import com.tormeria.commponent.module.bi.PageEventManager;
import com.tormeria.commponent.module.ble.BleOrderManager;
import com.tormeria.commponent.module.device.BleDevice;
import com.tormeria.commponent.module.device.C18Utils;
import com.tormeria.commponent.module.temp.BleNet;
import com.tormeria.feature.device.DeviceNotifyActivity;
import com.tormeria.feature.device.appmarket.ApplicationMarketActivity;
import com.tormeria.feature.device.bean.DeviceApplicationModel;
import com.tormeria.feature.device.nfc.CardBagActivity;
import com.tormeria.feature.device.nfc.CardBagNoCardActivity;
import com.tormeria.feature.device.setting.CameraActivity;
import com.tormeria.feature.device.setting.ContactActivity;
import com.tormeria.feature.device.setting.DeviceOtherSettingActivity;
import com.tormeria.feature.device.setting.HealthReminderActivity;
import com.tormeria.feature.device.setting.QrListActivity;
import com.tormeria.feature.device.setting.WeatherActivity;
import com.tormeria.feature.device.setting.clock.ClockActivity;
import com.tormeria.hainotefit.R;
import com.tormeria.hainotefit.view.device.home.adapter.DeviceFeaturesAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeviceFeatureHelper {
    private static final String TAG = "DeviceFeatureHelper";
    private final DeviceHomeFragment mFragment;
    private final DeviceFeaturesAdapter mAdapter;
    /**
     * Shared with the adapter and indexed by click position. It is rebuilt from scratch on each
     * setFeaturesList call.
     */
    private final List<DeviceFeatureModel> mList = new ArrayList<>();
    /**
     * Set once a market request returns a non-empty list. getApplicationMarketList skips the
     * request while this is set, and appMarket does nothing while it is null.
     */
    private DeviceApplicationModel mApplicationModel; //应用界面
    /**
     * Only setSupport reads this flag. The full list from setAllFeature always includes type 45
     * whatever its value.
     */
    private boolean hasAppMarket = false;


    public DeviceFeatureHelper(DeviceHomeFragment fragment, DeviceFeaturesAdapter adapter) {
        mFragment = fragment;
        mAdapter = adapter;
        // The connection check runs before the switch, so with no connected device every tile only
        // shows the toast. Types without a case do nothing.
        mAdapter.setOnItemClickListener((a, view, position) -> {
            DeviceFeatureModel model = mList.get(position);
            if (ServiceManager.getDeviceService().getConnectedDevice() == null) {
                ToastUtils.showToast(StringUtils.getString(R.string.tip_21_0204_01));
                return;
            }

            switch (model.getType()) {
                case 45: {
                    appMarket();
                    break;
                }
                // Types 11 and 83 both go to openNotification.
                case 11:
                case 83: {
                    openNotification();
                    break;
                }
                case 13: {
                    openAlarmClock();
                    break;
                }
                case 63: {
                    openBusiness();
                    break;
                }
                case 6: {
                    openWeather();
                    break;
                }
                case 10: {
                    openContact();
                    break;
                }
                case 10001: {
                    healthReminder();
                    break;
                }
                case 62: {
                    openWallet();
                    break;
                }
                case 10002: {
                    otherSettings();
                    break;
                }
                case 17: {
                    takePicture();
                    break;
                }
                case 121: {
                    nfcCard();
                    break;
                }
                case 14: {
                    // DebouncingUtils.isValid drops repeat taps on this view within 3000 ms, so
                    // the find command is not resent on rapid taps.
                    if (DebouncingUtils.isValid(view, 3000)) {
                        findBand();
                    }
                    break;
                }
            }
        });
    }

    /**
     * The choice between the full and the filtered list depends on whether DeviceDao holds a
     * record for the last device MAC, not on the connection. The connection state only goes to the
     * adapter afterwards.
     */
    public void setFeaturesList() {
        mList.clear();
        String mac = DeviceDao.getLastDeviceMac();
        DeviceModel deviceModel = DeviceDao.getDevice(mac);
        if (deviceModel == null) {
            setAllFeature();
        } else {
            setSupport();
        }

        BleDevice device = ServiceManager.getDeviceService().getConnectedDevice();
        mAdapter.setHasConnectDevice(device != null);
        mAdapter.setList(mList);
    }

    /**
     * Redraws only the type-11 tiles; other entries keep their current views.
     */
    public void refreshNotify() {
        for (DeviceFeatureModel model : mList) {
            if (model.getType() == 11) {
                mAdapter.notifyItemChanged(mList.indexOf(model));
            }
        }
    }

    private void setAllFeature() {
        mList.add(new DeviceFeatureModel(45));
        mList.add(new DeviceFeatureModel(11));
        mList.add(new DeviceFeatureModel(10));
        mList.add(new DeviceFeatureModel(63));
        mList.add(new DeviceFeatureModel(6));
        mList.add(new DeviceFeatureModel(14));
        mList.add(new DeviceFeatureModel(10001));
        mList.add(new DeviceFeatureModel(62));
        mList.add(new DeviceFeatureModel(13));
        mList.add(new DeviceFeatureModel(121));
        mList.add(new DeviceFeatureModel(17));
        mList.add(new DeviceFeatureModel(10002));
    }

    //按支持的列出
    private void setSupport() {
        // Type 45 is listed only while hasAppMarket is true, which this class sets after a
        // non-empty market response.
        if (hasAppMarket)
            mList.add(new DeviceFeatureModel(45));

        // Types 11, 10001 and 10002 are always listed for a known device; the others depend on
        // DeviceDao.isSupport. The order of these adds fixes the tile order.
        mList.add(new DeviceFeatureModel(11));

        if (DeviceDao.isSupport(10)) {
            mList.add(new DeviceFeatureModel(10));
        }
        if (DeviceDao.isSupport(63)) {
            mList.add(new DeviceFeatureModel(63));
        }
        if (DeviceDao.isSupport(6)) {
            mList.add(new DeviceFeatureModel(6));
        }
        if (DeviceDao.isSupport(14)) {
            mList.add(new DeviceFeatureModel(14));
        }
        mList.add(new DeviceFeatureModel(10001));
        if (DeviceDao.isSupport(62)) {
            mList.add(new DeviceFeatureModel(62));
        }
        if (DeviceDao.isSupport(13)) {
            mList.add(new DeviceFeatureModel(13));
        }
        if (DeviceDao.isSupport(17)) {
            mList.add(new DeviceFeatureModel(17));
        }
        if (DeviceDao.isSupport(121)) {
            mList.add(new DeviceFeatureModel(121));
        }

        mList.add(new DeviceFeatureModel(10002));

    }

    /**
     * Every call rebuilds the whole list, even when the flag value does not change.
     */
    public void setHasAppMarket(boolean hasAppMarket) {
        this.hasAppMarket = hasAppMarket;
        setFeaturesList();
    }

    //获取应用市场列表
    public void getApplicationMarketList() {
        // With no device, the held market model is cleared and the tile is hidden, so the next
        // known device triggers a fresh request.
        DeviceModel deviceModel = mFragment.getDeviceModel();
        if (deviceModel == null) {
            mApplicationModel = null;
            setHasAppMarket(false);
            return;
        }
        // While a market model is held, later calls return without a request. Only the
        // missing-device path above clears it.
        if (mApplicationModel != null) {
            return;
        }

        //C18 不请求应用市场
        if (C18Utils.isC18(deviceModel.getName())) {
            LogUtils.d(TAG, "这款设备是---" + deviceModel.getName());
            return;
        }

        // When the mother Bluetooth name is non-empty, it replaces the device's own Bluetooth name
        // as the device type sent with the code.
        String code = deviceModel.getCode();
        String deviceType = deviceModel.getBluetoothName();
        if (!TextUtils.isEmpty(deviceModel.getMotherBluetoothName())) {
            deviceType = deviceModel.getMotherBluetoothName();
        }
        BleNet net = new BleNet();
        net.getApplicationMarketList(code, deviceType, new BaseObserver<List<ApplicationModel>>() {
            @Override
            public void onSuccess(List<ApplicationModel> list) {
                LogUtils.i(TAG, "getAppMarket success");
                // An empty success leaves hasAppMarket and the list as they were.
                // mApplicationModel stays unset here, so a later call requests again.
                if (CollectionUtils.isNotEmpty(list)) {
                    mApplicationModel = new DeviceApplicationModel(list);
                    setHasAppMarket(true);
                } else {
                    LogUtils.i(TAG, "getAppMarket success list is empty");
                }

            }

            @Override
            public void onFail(int code, String msg) {
                LogUtils.w(TAG, "getAppMarket fail");
                // Failure only hides the tile. mApplicationModel is not touched, so a later call
                // retries while it is null.
                setHasAppMarket(false);
            }

        });
    }


    private boolean isHasDownload(JSONObject cacheJo, String appId, int applicationId) {
        if (cacheJo == null) {
            return false;
        }
        boolean isHasDownload = false;
        try {

            JSONArray jsonArray = cacheJo.getJSONArray("values");

            for (int i = 0; i < jsonArray.length(); i++) {
                boolean containsKey = jsonArray.getJSONObject(i).get("id").equals(appId);

                isHasDownload = containsKey;
                if (containsKey) {
                    PreferencesUtils.putInt("market_application" + applicationId, 1);
                } else {
                    PreferencesUtils.putInt("market_application" + applicationId, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isHasDownload;
    }

    /**
     * openWallet and openBusiness open the same QrListActivity and differ only in the type extra:
     * 0 here, 1 in openBusiness.
     */
    public void openWallet() {
        Bundle bundle = new Bundle();
        bundle.putInt("type", 0);
        Navigator.INSTANCE.start(mFragment.mContext, QrListActivity.class, bundle);
    }

    public void openBusiness() {
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        Navigator.INSTANCE.start(mFragment.mContext, QrListActivity.class, bundle);
    }

    public void openWeather() {
        DeviceModel deviceModel = mFragment.getDeviceModel();
        if (deviceModel == null) {
            ToastUtils.showToast(BaseApplication.getContext().getString(R.string.tip_21_0204_01));
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("mac", deviceModel.getMac());
        Navigator.INSTANCE.start(mFragment.mContext, WeatherActivity.class, bundle);
    }

    public void openNotification() {
        DeviceModel deviceModel = mFragment.getDeviceModel();
        if (deviceModel == null) {
            ToastUtils.showToast(BaseApplication.getContext().getString(R.string.tip_21_0204_01));
            return;
        }
        // The notification screen opens only after READ_PHONE_STATE is granted; on denial a
        // permission tip dialog is shown instead. The callback captures deviceModel, so the MAC
        // passed is the one read before the request.
        PermissionsManager.queryPermission(new PermissionsManager.Callback() {
            @Override
            public void onGranted() {
                Bundle bundle = new Bundle();
                bundle.putString("mac", deviceModel.getMac());
                Navigator.INSTANCE.start(mFragment.mContext, DeviceNotifyActivity.class, bundle);
            }

            @Override
            public void onDenied() {
                CommonTipDialog.showPermissionsTip(mFragment.mContext, null);
            }
        }, Manifest.permission.READ_PHONE_STATE);
    }

    public void openAlarmClock() {
        DeviceModel deviceModel = mFragment.getDeviceModel();
        if (deviceModel == null) {
            ToastUtils.showToast(BaseApplication.getContext().getString(R.string.tip_21_0204_01));
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("mac", deviceModel.getMac());
        Navigator.INSTANCE.start(mFragment.mContext, ClockActivity.class, bundle);
    }

    public void openContact() {
        DeviceModel deviceModel = mFragment.getDeviceModel();
        if (deviceModel == null) {
            ToastUtils.showToast(BaseApplication.getContext().getString(R.string.tip_21_0204_01));
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("mac", deviceModel.getMac());
        Navigator.INSTANCE.start(mFragment.mContext, ContactActivity.class, bundle);
    }

    public void takePicture() {
        DeviceModel deviceModel = mFragment.getDeviceModel();
        if (deviceModel == null) {
            ToastUtils.showToast(BaseApplication.getContext().getString(R.string.tip_21_0204_01));
            return;
        }
        // Same grant-or-tip pattern as openNotification, but using the camera permission group.
        PermissionsManager.queryPermission(new PermissionsManager.Callback() {
            @Override
            public void onGranted() {
                Bundle bundle = new Bundle();
                bundle.putString("mac", deviceModel.getMac());
                Navigator.INSTANCE.start(mFragment.mContext, CameraActivity.class, bundle);
            }

            @Override
            public void onDenied() {
                CommonTipDialog.showPermissionsTip(mFragment.mContext, null);
            }
        }, PermissionGroup.CAMERA_PERMISSIONS);
    }

    /**
     * Sends the find command through the device service without checking the connection itself; in
     * the tap path, the listener's connection check guards it. It also records a page event and
     * shows a toast.
     */
    public void findBand() {
        //寻找手环
        ServiceManager.getDeviceService().sendData(BleOrderManager.getWatchService().findBand());
        PageEventManager.get().onPageStart(PageEventConstants.PAGE_DEVICE_FIND_DEVICE);
        ToastUtils.showToast(mFragment.getString(R.string.tip_0928_1));
    }

    /**
     * 其他设置
     */
    public void otherSettings() {
        // Passes both the MAC and the whole serializable DeviceModel. With no model, it falls
        // through to the toast.
        DeviceModel deviceModel = mFragment.getDeviceModel();
        if (deviceModel != null) {
            Bundle bundle = new Bundle();
            bundle.putString("mac", deviceModel.getMac());
            bundle.putSerializable("DeviceModel", deviceModel);
            Navigator.INSTANCE.start(mFragment.mContext, DeviceOtherSettingActivity.class, bundle);
            return;
        }
        ToastUtils.showToast(BaseApplication.getContext().getString(R.string.tip_21_0204_01));
    }

    /**
     * 健康提醒
     */
    public void healthReminder() {
        DeviceModel deviceModel = mFragment.getDeviceModel();
        if (deviceModel == null) {
            ToastUtils.showToast(BaseApplication.getContext().getString(R.string.tip_21_0204_01));
            return;
        }

        // Only the stored settings model goes to the screen, not the MAC, and it is put into the
        // bundle whatever the lookup returned.
        DeviceSettingModel settingModel = DeviceSettingDao.getDeviceSettingModel(deviceModel.getMac());

        Bundle bundle = new Bundle();
        bundle.putSerializable("deviceSettingModel", settingModel);

        Navigator.INSTANCE.start(mFragment.mContext, HealthReminderActivity.class, bundle);
    }

    public void nfcCard() {
        // The screen depends on the stored card count: any card opens the card bag, and zero cards
        // opens the empty-card screen. A null result only logs and opens nothing; neither screen
        // receives extras.
        List cardInfoList = CardInfoDao.queryAllCard();
        if (cardInfoList != null) {
            LogUtils.d("cardInfoList 长度:" + cardInfoList.size());
            if (cardInfoList.size() > 0) {
                Bundle b = new Bundle();
                Navigator.INSTANCE.start(mFragment.mContext, CardBagActivity.class, b);
            } else {
                Bundle b = new Bundle();
                Navigator.INSTANCE.start(mFragment.mContext, CardBagNoCardActivity.class, b);
            }
        } else {
            LogUtils.d("cardInfoList TextUtils null");
        }
    }

    public void appMarket() {
        // Taps end here until a market response has stored a model. This includes the type-45 tile
        // that setAllFeature lists without one.
        if (mApplicationModel == null){
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("deviceApplicationModel", mApplicationModel);
        Navigator.INSTANCE.start(mFragment.mContext, ApplicationMarketActivity.class, bundle);
    }


}
