/*
 * Shows a hand-wash interval setting screen. initData reads the DeviceSettingModel passed in the
 * intent and fills the fixed list of choices. initViews wires the title bar and the interval row,
 * whose picker dialog writes the chosen value into the label.
 */
package com.tormeria.feature.device.setting;

import com.tormeria.common.base.BaseActivity;
import com.tormeria.common.base.BaseViewModel;
import com.tormeria.common.storage.model.DeviceSettingModel;
import com.tormeria.common.utils.StringUtils;
import com.tormeria.commonui.MyTitleBar;
import com.tormeria.commonui.dialog.SetHrDialog;
import com.tormeria.feature.device.R;
import com.tormeria.feature.device.databinding.ActivityHandTimeBinding;

public class WashHandTiemActivity extends BaseActivity<BaseViewModel, ActivityHandTimeBinding> {

    /**
     * Picker choices in seconds, in display order; the dialog's position indexes straight into
     * this array, so position 2 gives "60" and the label becomes "60s".
     */
    private String[] times;
    private DeviceSettingModel deviceSettingModel;

    @Override
    protected void initData() {
        // Must be present in the intent, because tapping the interval row reads
        // getSedentarinessWarnInterval from it to preselect the dialog.
        deviceSettingModel = (DeviceSettingModel) getIntent().getSerializableExtra("deviceSettingModel");
        mBinding.mTopBar.setStatusBarColor(getResources().getColor(R.color.bg));
        mBinding.mTopBar.setTitle(StringUtils.getString(R.string.lrh_21_1026_05));
        mBinding.tv1.setText(StringUtils.getString(R.string.lrh_21_1027_25));
        mBinding.tv2.setText(StringUtils.getString(R.string.lrh_21_1027_09));
        times = new String[]{"20", "30", "60", "120"};
    }

    @Override
    protected void initViews() {
        mBinding.mTopBar.setCallBack(new MyTitleBar.OnTopBarCallBack() {

            @Override
            public void onClickBack() {
                finish();
            }

            @Override
            public void onClickMenu() {

            }
        });

        mBinding.mSwitchtv1.setOnCheckedChangeListener((buttonView, isChecked) -> {
        });

        mBinding.llIntervalWashTime.setOnClickListener(view -> {
            SetHrDialog.show(context, times, "S", deviceSettingModel.getSedentarinessWarnInterval(), new SetHrDialog.OnSetHrDialogCallBack() {
                @Override
                public void onSelect(int position) {
                    // Runs initViews again, which re-attaches the title bar, switch and row
                    // listeners, and only then sets the label from the picked position.
                    initViews();
                    mBinding.tvIntervalWashTime.setText(times[position]+"s");
                }
            });
        });

    }

}
