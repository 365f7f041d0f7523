/*
 * Lets the user pick the headset language with two radio buttons. On start the activity registers
 * with EventBus and sends a query command. The headset's reply arrives as a BleOrderEvent whose
 * type is that same command string, and its value both sets languageModeValue and checks the
 * matching button. A radio change overwrites the field with "00" or "01", and leaving by the
 * title-bar back or the system back writes it to the headset. A disconnect callback posts an event
 * and closes the screen.
 */
package com.tormeria.hainotefit.headset.activity;

import android.widget.RadioGroup;

import com.tormeria.common.base.BaseActivity;
import com.tormeria.common.base.BaseViewModel;
import com.tormeria.common.log.LogUtils;
import com.tormeria.common.temp.event.BleOrderEvent;
import com.tormeria.commonui.MyTitleBar;
import com.tormeria.commponent.module.device.headset.SendCommand;
import com.tormeria.hainotefit.R;
import com.tormeria.hainotefit.databinding.ActivityHeadSetLanguageSettingBinding;
import com.tormeria.hainotefit.headset.utils.HeadPhoneBleManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HeadSetLanguageSettingActivity extends BaseActivity<BaseViewModel, ActivityHeadSetLanguageSettingBinding> implements RadioGroup.OnCheckedChangeListener {

    private static final String TAG = "HeadSetLanguageSettingActivity";

    /**
     * Null until a reply or a radio choice arrives; after that it holds either the raw reply value
     * or "00"/"01".
     */
    private String languageModeValue;

    @Override
    protected void initData() {
        super.initData();
        mBinding.mTopBar.setStatusBarColor(getResources().getColor(R.color.bg));
        init();
        initLister();
    }

    public void init() {
        EventBus.getDefault().register(this);
        // Registration comes first so the reply to this query already has a subscriber.
        SendCommand.getInstance().sendCommand("55aa41425a00");
    }

    public void initLister() {
        mBinding.rgFunction.setOnCheckedChangeListener(this);
        HeadPhoneBleManager.getInstance().setConnectBlueCallBack(new HeadPhoneBleManager.ConnectBlueCallBack() {
            @Override
            public void onHeadPhoneDisConnect() {
                EventBus.getDefault().post(new BleOrderEvent("蓝牙耳机设置页面断开连接"));
                finish();
            }
        });

        mBinding.mTopBar.setCallBack(new MyTitleBar.OnTopBarCallBack() {
            @Override
            public void onClickBack() {
                // finish() only schedules the close, so sendLanguage still runs right after it.
                finish();
                sendLanguage();
            }

            @Override
            public void onClickMenu() {

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The system back key writes the choice the same way the title-bar back does.
        sendLanguage();
    }

    /**
     * Writes the two-character code held in languageModeValue ("55aa4142" + 45 + length 01 + code,
     * like every other write); left before any reply or choice, nothing is written.
     */
    private void sendLanguage() {
        if (languageModeValue != null) {
            SendCommand.getInstance().sendCommand("55aa41424501" + languageModeValue);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_zh:
                languageModeValue = "00";
                break;
            case R.id.rb_en:
                languageModeValue = "01";
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleEvent(BleOrderEvent event) {
        switch (event.getType()) {
            case "55aa41425a00":
                languageModeValue = event.getValue();
                LogUtils.i(TAG, "value:" + languageModeValue);
                // setChecked on a button that changes the group's selection fires
                // onCheckedChanged, which replaces a reply of "0" or "1" with "00" or "01". A
                // reply with any other value checks no button and stays as it is.
                switch (languageModeValue) {
                    case "0":
                        mBinding.rbZh.setChecked(true);
                        break;
                    case "1":
                        mBinding.rbEn.setChecked(true);
                        break;
                }
                break;
        }
    }

}
