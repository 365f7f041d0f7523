package com.tormeria.feature.device.update;

import com.tormeria.common.base.BaseActivity;
import com.tormeria.common.base.BaseViewModel;
import com.tormeria.common.network.entity.other.DeviceUpdataModel;
import com.tormeria.common.storage.model.DeviceInfoModel;
import com.tormeria.common.storage.model.DeviceModel;
import com.tormeria.common.utils.StringUtils;
import com.tormeria.commonui.MyTitleBar;
import com.tormeria.feature.device.R;
import com.tormeria.feature.device.databinding.ActivityDeviceUpdateBinding;

/**
 * The firmware screen's views: the watch's version, the offered firmware, the update button and
 * the download and update progress. The subclass downloads and runs the update.
 */
public abstract class DeviceUpdateUIActivity extends BaseActivity<BaseViewModel, ActivityDeviceUpdateBinding> {
    protected static boolean isOTA;
    protected DeviceModel deviceModel;
    protected DeviceInfoModel deviceInfoModel;
    protected DeviceUpdataModel deviceUpdataModel;

    @Override
    protected void initData() {
        deviceModel = (DeviceModel) getIntent().getSerializableExtra("deviceModel");
        deviceInfoModel = (DeviceInfoModel) getIntent().getSerializableExtra("deviceInfoModel");
        deviceUpdataModel = (DeviceUpdataModel) getIntent().getSerializableExtra("deviceUpdataModel");
    }

    @Override
    protected void initViews() {
        mBinding.mTopBar.setTitle(StringUtils.getString(R.string.deviceupdata_title));
        mBinding.mTopBar.setCallBack(new MyTitleBar.OnTopBarCallBack() {
            @Override
            public void onClickBack() {
                onBackPressed();
            }
        });
        mBinding.btnUpdata.setOnClickListener(v -> {
            if (deviceUpdataModel == null || isOTA) return;
            mBinding.btnUpdata.setClickable(false);
            downloadFile(deviceUpdataModel);
        });
        initUpdateView();
    }

    protected abstract void downloadFile(DeviceUpdataModel deviceUpdataModel);

    /** The button offers the update while a firmware is offered, else says the watch is up to date. */
    protected void initUpdateView() {
        mBinding.tvVersion.setText(deviceModel.getVersion() == null ? "" : deviceModel.getVersion());
        mBinding.tvProgress.setText("");
        mBinding.btnUpdata.setText(deviceUpdataModel != null ? R.string.deviceupdata_update : R.string.deviceupdata_latest);
        mBinding.btnUpdata.setClickable(deviceUpdataModel != null);
    }

    protected void setDownloadProgressUI(int progress) {
        mBinding.tvProgress.setText(getString(R.string.deviceupdata_downloading, progress));
    }

    protected void setOTAProgressUI(int progress) {
        mBinding.tvProgress.setText(getString(R.string.deviceupdata_installing, progress));
    }
}
