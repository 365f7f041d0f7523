/*
 * Shows the notification switches of the watch whose MAC comes in the intent and writes every
 * change straight back to that device's settings. All three switches share one listener that
 * rebuilds the setting from their current states, so each save records all three switches, not
 * just the one that was touched.
 */
package com.tormeria.feature.device;

import android.widget.CompoundButton;

import com.google.gson.Gson;
import com.tormeria.common.base.BaseActivity;
import com.tormeria.common.base.BaseViewModel;
import com.tormeria.common.storage.DeviceSettingDao;
import com.tormeria.common.storage.model.AppMessageModel;
import com.tormeria.common.storage.model.DeviceSettingModel;
import com.tormeria.feature.device.databinding.ActivityDeviceNotifyBinding;

import java.util.Arrays;

/**
 * Watch notifications (extra "mac"): the master switch for app notices and the call and SMS
 * switches that the phone's alert senders read, saved in the device settings.
 */
public class DeviceNotifyActivity extends BaseActivity<BaseViewModel, ActivityDeviceNotifyBinding> {
    private DeviceSettingModel deviceSettingModel;

    @Override
    protected void initViews() {
        // Read once here; every later save updates and stores this same object.
        deviceSettingModel = DeviceSettingDao.getDeviceSettingModel(getIntent().getStringExtra("mac"));
        mBinding.mTopBar.setTitle(getString(R.string.feature_notify));
        mBinding.mTopBar.setCallBack(this::finish);
        // The switches are filled in before the listener is attached, so setting their initial
        // states triggers no save.
        mBinding.swNotice.setChecked(deviceSettingModel.isNoticeControl());
        mBinding.swCall.setChecked(deviceSettingModel.isNoticeOpen("Call"));
        mBinding.swSms.setChecked(deviceSettingModel.isNoticeOpen("Messages"));
        CompoundButton.OnCheckedChangeListener save = (buttonView, isChecked) -> {
            deviceSettingModel.setNoticeControl(mBinding.swNotice.isChecked());
            // Rewrites the notice list as JSON with just the Call and Messages entries, under the
            // same keys isNoticeOpen reads above. For example, turning SMS off stores Call with
            // the call switch's state and Messages as false.
            deviceSettingModel.setNoticeJson(new Gson().toJson(Arrays.asList(
                    new AppMessageModel("Call", mBinding.swCall.isChecked()),
                    new AppMessageModel("Messages", mBinding.swSms.isChecked()))));
            DeviceSettingDao.save(deviceSettingModel);
        };
        mBinding.swNotice.setOnCheckedChangeListener(save);
        mBinding.swCall.setOnCheckedChangeListener(save);
        mBinding.swSms.setOnCheckedChangeListener(save);
    }
}
