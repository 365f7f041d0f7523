/*
 * Fills the device home screen's dial adapter and sends dial taps to the dial detail screen.
 * refreshDialList looks up the last used device and its stored info. It shows a cached dial list
 * at once if one exists, then requests the list over the network, stamps each entry with the
 * device MAC, caches it as JSON and shows it. Every path ends in setDialList, which refills the
 * shared mList and hands it to the adapter. The click listener reads mList by position, so a tap
 * acts on whatever list setDialList last installed.
 */
package com.tormeria.hainotefit.view.device.home;

import android.os.Bundle;
import android.text.TextUtils;

import com.blankj.utilcode.util.CollectionUtils;
import com.google.gson.Gson;
import com.tormeria.common.network.BaseObserver;
import com.tormeria.common.network.entity.device.DialModel;
import com.tormeria.common.storage.DeviceDao;
import com.tormeria.common.storage.DeviceInfoDao;
import com.tormeria.common.storage.HttpCacheManager;
import com.tormeria.common.storage.model.DeviceInfoModel;
import com.tormeria.common.storage.model.DeviceModel;
import com.tormeria.common.utils.SystemUtils;
import com.tormeria.common.utils.ToastUtils;
import com.tormeria.commponent.Navigator;
import com.tormeria.commponent.ServiceManager;
import com.tormeria.commponent.module.device.BleDevice;
import com.tormeria.commponent.module.temp.BleNet;
import com.tormeria.hainotefit.R;
import com.tormeria.hainotefit.view.device.dial.DialDetailActivity;
import com.tormeria.hainotefit.view.device.home.adapter.DeviceHomeDialAdapter;

import java.util.ArrayList;
import java.util.List;

public class DeviceDialHelper {

    private final DeviceHomeFragment mFragment;
    private final DeviceHomeDialAdapter mAdapter;
    /**
     * Backing list shared with the adapter. setDialList clears and refills it in place, and the
     * click listener indexes it by adapter position.
     */
    private final List<DialModel> mList = new ArrayList<>();

    public DeviceDialHelper(DeviceHomeFragment fragment, DeviceHomeDialAdapter adapter) {
        mFragment = fragment;
        mAdapter = adapter;
        // Each guard exits silently or with a toast. Navigation needs a connected device, a stored
        // non-temporary device model, stored device info and a dial with a non-empty MAC.
        mAdapter.setOnItemClickListener((a, v, position) -> {
            if (ServiceManager.getDeviceService().getConnectedDevice() == null) {
                ToastUtils.showToast(mFragment.getString(R.string.tip_21_0204_01));
                return;
            }

            DeviceModel deviceModel = mFragment.getDeviceModel();
            if (deviceModel == null) {
                return;
            }

            if (deviceModel.isTemp()) {
                ToastUtils.showToast("您当前网络环境不好，请检查网络后使用。");
                return;
            }

            DeviceInfoModel deviceInfoModel = DeviceInfoDao.getDeviceInfoModel(deviceModel.getMac());
            if (deviceInfoModel == null) {
                return;
            }

            DialModel model = mList.get(position);
            // Entries from onSuccess get the device MAC before they are shown or cached, so dials
            // loaded from the network or the cache pass this check.
            if (TextUtils.isEmpty(model.getMac())) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("id", String.valueOf(model.getId()));
            bundle.putString("mac", model.getMac());
            bundle.putString("fromClass", DeviceHomeFragment.class.getSimpleName());
            Navigator.INSTANCE.start(mFragment.mContext, DialDetailActivity.class, bundle);
        });
    }

    public void refreshDialList() {
        DeviceModel deviceModel = DeviceDao.getDevice(DeviceDao.getLastDeviceMac());
        if (deviceModel == null) {
            setDialList(null);
            return;
        }
        String mac = deviceModel.getMac();

        DeviceInfoModel deviceInfoModel = DeviceInfoDao.getDeviceInfoModel(mac);
        if (deviceInfoModel == null) {
            setDialList(null);
            return;
        }

        // The cached dials are shown first, so the list appears before the request returns. A
        // missing or empty cache leaves the current list in place until the callback replaces it.
        List<DialModel> cache = HttpCacheManager.getDialShow(String.valueOf(deviceInfoModel.getBandVersionCode()),
                deviceModel.getBluetoothName());
        if (cache != null && !cache.isEmpty()) {
            setDialList(cache);
        }

        BleNet net = new BleNet();
        net.getDialShow(deviceModel, new BaseObserver<List<DialModel>>() {
            @Override
            public void onSuccess(List<DialModel> list) {
                // The MAC is set before the list is serialized, so the cached JSON carries it as
                // well.
                for (DialModel model : list) {
                    model.setMac(mac);
                }
                //保存表盘列表到缓存
                HttpCacheManager.saveHttpCache("auth/infoGround/getdialshow/" + SystemUtils.getLanguage().getLanguage() + "/" + String.valueOf(deviceInfoModel.getBandVersionCode()) + "/" + deviceModel.getBluetoothName(), new Gson().toJson(list));
                setDialList(list);
            }

            @Override
            public void onFail(int code, String msg) {
                // A failed request replaces any cached list already on screen with the
                // placeholders from getDefList.
                setDialList(null);
            }
        });
    }

    private void setDialList(List<DialModel> temp) {
        mList.clear();
        // Null and empty input both fall back to the three placeholders, so the adapter is always
        // handed a non-empty list.
        if (CollectionUtils.isEmpty(temp)) {
            mList.addAll(getDefList());
        } else {
            mList.addAll(temp);
        }
        BleDevice device = ServiceManager.getDeviceService().getConnectedDevice();
        // The connection state is read on every refresh and passed to the adapter together with
        // the list.
        mAdapter.setHasConnectDevice(device != null);
        mAdapter.setList(mList);
    }

    /**
     * 默认表盘
     */
    public List<DialModel> getDefList(){
        // Three DialModel instances built with the no-argument constructor stand in when there is
        // no dial data.
        List<DialModel> list = new ArrayList<>();
        list.add(new DialModel());
        list.add(new DialModel());
        list.add(new DialModel());
        return list;
    }

}
