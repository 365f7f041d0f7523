package com.tormeria.feature.device.connect;

import android.widget.ArrayAdapter;

import com.tormeria.common.base.BaseActivity;
import com.tormeria.common.base.BaseViewModel;
import com.tormeria.commponent.ServiceManager;
import com.tormeria.commponent.module.device.BleDevice;
import com.tormeria.commponent.module.device.DeviceScanCallback;
import com.tormeria.commponent.module.device.DeviceState;
import com.tormeria.commponent.module.device.DeviceStateListener;
import com.tormeria.feature.device.R;
import com.tormeria.feature.device.databinding.ActivityDeviceConnectBinding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The add-device screen (route /devicePage/connect): scans, lists each device that answers by name
 * and MAC, and connects to the one tapped. Once connected (DeviceInfoHandler has saved the device)
 * it closes.
 */
public class DeviceConnectActivity extends BaseActivity<BaseViewModel, ActivityDeviceConnectBinding> {
    private final List<BleDevice> devices = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    private final DeviceStateListener stateListener = state -> {
        if (state.getState() == DeviceState.STATE_CONNECTED) {
            finish();
        } else if (state.getState() == DeviceState.STATE_CONNECT_FAIL) {
            mBinding.tvState.setText(R.string.device_connect_fail);
        }
    };

    @Override
    protected void initViews() {
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        mBinding.lvDevices.setAdapter(adapter);
        mBinding.lvDevices.setOnItemClickListener((parent, view, position, id) -> {
            mBinding.tvState.setText(R.string.device_connecting);
            ServiceManager.getDeviceService().connectDevice(devices.get(position).getMac(), false, false);
        });
        ServiceManager.getDeviceService().registerStateChangeListener(stateListener);
        mBinding.tvState.setText(R.string.device_scanning);
        // Any named device may answer ("" is a prefix of every name).
        ServiceManager.getDeviceService().scanDevice(Collections.singletonList(""), new DeviceScanCallback() {
            @Override
            public void onScanDevice(BleDevice device) {
                devices.add(device);
                adapter.add(device.getName() + "  " + device.getMac());
            }

            @Override
            public void onScanFinish(List<BleDevice> list) {
                mBinding.tvState.setText(devices.isEmpty() ? R.string.device_none_found : R.string.device_choose);
            }

            @Override
            public void onScanFail() {
                mBinding.tvState.setText(R.string.device_none_found);
            }
        });
    }

    @Override
    protected void onDestroy() {
        ServiceManager.getDeviceService().unregisterStateChangeListener(stateListener);
        super.onDestroy();
    }
}
