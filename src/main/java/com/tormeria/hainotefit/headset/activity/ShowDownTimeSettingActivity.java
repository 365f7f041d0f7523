/*
 * Shows and changes the headset's automatic power-off time. On start it registers for EventBus and
 * sends a query command. onBleEvent receives the reply on the main thread and checks the radio
 * button for the reported minutes; checking a button makes onCheckedChanged store the hex code to
 * send and the label to show. Leaving by either back path calls endActivitySaveShowDownTimeMode,
 * which sends the chosen code, saves the label and posts a BleOrderEvent. A headset disconnect
 * posts a BleOrderEvent and closes the screen without sending.
 */
package com.tormeria.hainotefit.headset.activity;

import android.widget.RadioGroup;

import com.tormeria.common.base.BaseActivity;
import com.tormeria.common.base.BaseViewModel;
import com.tormeria.common.log.LogUtils;
import com.tormeria.common.temp.event.BleOrderEvent;
import com.tormeria.common.utils.StringUtils;
import com.tormeria.commonui.MyTitleBar;
import com.tormeria.commponent.module.bi.PageEventConstants;
import com.tormeria.commponent.module.bi.PageEventManager;
import com.tormeria.commponent.module.device.headset.SendCommand;
import com.tormeria.hainotefit.R;
import com.tormeria.hainotefit.databinding.ActivityShowDownTimeSettingBinding;
import com.tormeria.hainotefit.headset.utils.HeadPhoneBleManager;
import com.tormeria.hainotefit.headset.utils.HeadPhoneModuleUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShowDownTimeSettingActivity extends BaseActivity<BaseViewModel, ActivityShowDownTimeSettingBinding> implements RadioGroup.OnCheckedChangeListener {


    private final String TAG = "ShowDownTimeSettingActivity";

    /**
     * Decimal minute strings as they arrive in the query reply. The values sent back are the hex
     * codes set in onCheckedChanged instead.
     */
    public static final String SHUT_DOWN_TIME_FIFTEEN_MIN = "15";
    public static final String SHUT_DOWN_TIME_THIRTY_MIN = "30";
    public static final String SHUT_DOWN_TIME_FORTY_MIN = "40";
    public static final String SHUT_DOWN_TIME_NEVER = "0";

    /**
     * 这个是展示到UI上的结果
     */
    private String showDownModeContent;

    /**
     * 这个是发送数据使用的
     */
    private String showDownTimeModeValue;

    @Override
    protected void initData() {
        // Registered before the query goes out so that the reply event is not missed. onDestroy
        // undoes this registration.
        EventBus.getDefault().register(this);
        SendCommand.getInstance().sendCommand("55aa41425f00");
    }

    @Override
    protected void initViews() {
        mBinding.mTopBar.setStatusBarColor(getResources().getColor(R.color.bg));
        mBinding.rgFunction.setOnCheckedChangeListener(this);
        HeadPhoneBleManager.getInstance().setConnectBlueCallBack(new HeadPhoneBleManager.ConnectBlueCallBack() {
            @Override
            public void onHeadPhoneDisConnect() {
                // Closing here skips endActivitySaveShowDownTimeMode, so a pending choice is not
                // sent once the link is gone.
                EventBus.getDefault().post(new BleOrderEvent("蓝牙耳机设置页面断开连接"));
                finish();
            }
        });

        mBinding.mTopBar.setCallBack(new MyTitleBar.OnTopBarCallBack() {
            @Override
            public void onClickBack() {
                // On this path the command is sent before finish(). The system back path calls
                // super.onBackPressed() first.
                endActivitySaveShowDownTimeMode();
                finish();
            }

            @Override
            public void onClickMenu() {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so the page start and end are reported around each
        // time the screen is visible.
        PageEventManager.get().onPageStart(PageEventConstants.PAGE_EAR_OTHER_SLEEP_SETTING);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageEventManager.get().onPageEnd(PageEventConstants.PAGE_EAR_OTHER_SLEEP_SETTING);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        endActivitySaveShowDownTimeMode();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_time_off: {
                showDownTimeModeValue = "00";
                showDownModeContent = StringUtils.getString(R.string.headphone_never);
                break;
            }
            case R.id.rb_time_15: {
                // Each code is the minute count in hex: 0F is 15, 1E is 30 and 28 is 40. 00 is
                // sent for the never option.
                showDownTimeModeValue = "0F";
                showDownModeContent = StringUtils.getString(R.string.headphone_fifteen_minutes);
                break;
            }
            case R.id.rb_time_30: {
                showDownTimeModeValue = "1E";
                showDownModeContent = StringUtils.getString(R.string.headphone_thirty_minutes);
                break;
            }
            case R.id.rb_time_40: {
                showDownTimeModeValue = "28";
                showDownModeContent = StringUtils.getString(R.string.headphone_forty_minutes);
                break;
            }
        }
    }

    private void endActivitySaveShowDownTimeMode() {
        // The value is appended as-is, so it must be a hex code set by onCheckedChanged. A raw
        // reply with no matching button would be sent in its decimal form. Left before any reply
        // or choice, nothing is written.
        if (showDownTimeModeValue != null) {
            SendCommand.getInstance().sendCommand("55aa41424001".concat(showDownTimeModeValue));
            HeadPhoneModuleUtils.getInstance().saveHeadphoneFunction("showDownTimeSetKey", showDownModeContent);
        }
        // Posted on every exit, whether or not a value was sent.
        EventBus.getDefault().post(new BleOrderEvent("蓝牙耳机设置页面断开连接"));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleEvent(BleOrderEvent bleOrderEvent) {
        switch (bleOrderEvent.getType()) {
            case "55aa41425f00": {
                // The raw reply is stored first. setChecked replaces it through onCheckedChanged
                // only when the matched button actually changes state. A reply naming a button
                // that is already checked keeps the raw decimal string.
                showDownTimeModeValue = bleOrderEvent.getValue();
                LogUtils.d(TAG, "value:" + showDownTimeModeValue);
                // Compared against the decimal constants. A reply matching none of them checks no
                // button.
                switch (showDownTimeModeValue) {
                    case SHUT_DOWN_TIME_THIRTY_MIN: {
                        mBinding.rbTime30.setChecked(true);
                        break;
                    }
                    case SHUT_DOWN_TIME_FIFTEEN_MIN: {
                        mBinding.rbTime15.setChecked(true);
                        break;
                    }
                    case SHUT_DOWN_TIME_FORTY_MIN: {
                        mBinding.rbTime40.setChecked(true);
                        break;
                    }
                    case SHUT_DOWN_TIME_NEVER: {
                        mBinding.rbTimeOff.setChecked(true);
                        break;
                    }
                }
                break;
            }

        }
    }

}
