/*
 * Shows the connected headset's name, the two setting labels last saved in preferences and its
 * firmware version, and routes each row tap to a headset setting page. Each resume rereads the
 * labels, so a value chosen on a setting page shows on return. It then makes two chained server
 * calls: the headset info by MAC and name, and, with the MAC that info returns, the firmware
 * state. Both results are kept in fields, which the gesture and update rows hand on in the bundle.
 */
package com.tormeria.hainotefit.headset.activity;

import android.os.Bundle;
import android.view.View;

import com.tormeria.common.PreferencesUtils;
import com.tormeria.common.base.BaseActivity;
import com.tormeria.common.base.BaseViewModel;
import com.tormeria.common.network.BaseObserver;
import com.tormeria.common.network.NetworkScheduler;
import com.tormeria.common.network.RetrofitManager;
import com.tormeria.common.network.entity.headset.HeadSetDeviceInfo;
import com.tormeria.common.network.entity.headset.HeadSetUpdateInfo;
import com.tormeria.common.utils.StringUtils;
import com.tormeria.common.utils.ToastUtils;
import com.tormeria.commponent.Navigator;
import com.tormeria.commponent.ServiceManager;
import com.tormeria.commponent.module.device.BleDevice;
import com.tormeria.commponent.module.device.headset.HeadSetOtaUtil;
import com.tormeria.hainotefit.R;
import com.tormeria.hainotefit.databinding.ActivityHeadsetSettingBinding;
import com.tormeria.hainotefit.remote.HeadPhoneConstants;

/**
 * Headset home (headset mode): the connected headset, the settings last chosen, its firmware
 * version from the headset server, and the way to each headset setting.
 */
public class HeadsetActivity extends BaseActivity<BaseViewModel, ActivityHeadsetSettingBinding> implements View.OnClickListener {
    private HeadSetDeviceInfo headSetDeviceInfo;
    private HeadSetUpdateInfo headSetUpdateInfo;

    @Override
    protected void initViews() {
        mBinding.mTopBar.setTitle(StringUtils.getString(R.string.page_headset));
        mBinding.mTopBar.isShowMenu(false);
        mBinding.mTopBar.setCallBack(this::finish);
        // All six rows share this activity as their listener, and onClick tells them apart by view
        // identity.
        for (View row : new View[]{mBinding.llEq, mBinding.llGesture, mBinding.llLanguage, mBinding.llShowDown,
                mBinding.llUpdate, mBinding.llUserSetting}) {
            row.setOnClickListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mBinding.tvEqValue.setText(PreferencesUtils.getString(HeadPhoneConstants.EQ_MODE_KEY));
        mBinding.tvShowDownValue.setText(PreferencesUtils.getString(HeadPhoneConstants.SHOW_DOWN_TIME_SET_KEY));
        // With no connected device only the name changes: no server call is made, and the fields
        // keep whatever an earlier resume loaded.
        BleDevice device = ServiceManager.getDeviceService().getConnectedDevice();
        if (device == null) {
            mBinding.tvDeviceName.setText(StringUtils.getString(R.string.headset_no_connection));
            return;
        }
        mBinding.tvDeviceName.setText(device.getName());
        RetrofitManager.Companion.getInstance().apiHeadset().getHeadsetInfo(device.getMac(), device.getName())
                .compose(NetworkScheduler.INSTANCE.compose()).subscribe(new BaseObserver<HeadSetDeviceInfo>() {
                    @Override
                    public void onSuccess(HeadSetDeviceInfo data) {
                        headSetDeviceInfo = data;
                        // The firmware query uses the MAC from the server's reply rather than the
                        // one read from the device.
                        loadFirmware(data.getMac());
                    }
                });
    }

    private void loadFirmware(String mac) {
        RetrofitManager.Companion.getInstance().apiHeadset().checkHeadsetOta(mac)
                .compose(NetworkScheduler.INSTANCE.compose()).subscribe(new BaseObserver<HeadSetUpdateInfo>() {
                    @Override
                    public void onSuccess(HeadSetUpdateInfo data) {
                        headSetUpdateInfo = data;
                        // The update info also goes to HeadSetOtaUtil's shared instance, alongside
                        // this screen's field.
                        HeadSetOtaUtil.getInstance().setUpdateInfo(data);
                        mBinding.tvVersion.setText(data.getCurrentVersion());
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // A new bundle for each tap; only the gesture and update rows fill it.
        Bundle bundle = new Bundle();
        if (v == mBinding.llEq) {
            Navigator.start(this, EQSettingActivity.class);
        } else if (v == mBinding.llGesture) {
            // headSetDeviceInfo goes in as it stands, which is null until the info call has
            // succeeded.
            bundle.putSerializable("headset_device_info", headSetDeviceInfo);
            Navigator.start(this, GestureSettingsActivity.class, bundle);
        } else if (v == mBinding.llLanguage) {
            Navigator.start(this, HeadSetLanguageSettingActivity.class);
        } else if (v == mBinding.llShowDown) {
            Navigator.start(this, ShowDownTimeSettingActivity.class);
        } else if (v == mBinding.llUpdate) {
            // the update page needs both the headset and its firmware state from the server
            if (headSetDeviceInfo == null || headSetUpdateInfo == null) {
                // Until both calls have returned, for example on a tap straight after the screen
                // opens, the update page is not opened and the no-connection tip shows instead.
                ToastUtils.showToast(StringUtils.getString(R.string.headset_no_connection));
                return;
            }
            bundle.putSerializable("headset_device_info", headSetDeviceInfo);
            bundle.putSerializable("headset_device_ota_info", headSetUpdateInfo);
            Navigator.start(this, HeadPhoneUpDataUIActivity.class, bundle);
        } else if (v == mBinding.llUserSetting) {
            Navigator.start(this, HeadSetUserSettingActivity.class);
        }
    }
}
