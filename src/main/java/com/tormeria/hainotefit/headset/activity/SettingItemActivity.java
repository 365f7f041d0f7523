/*
 * Lets the user choose which headset function one gesture triggers, then sends that choice to the
 * headset when the screen is left. The caller passes the gesture type and the current function
 * code as intent extras. init labels the screen from the gesture type, checks the matching radio
 * button and seeds wOrder. onCheckedChanged keeps wOrder in step with the selected button and logs
 * analytics events. backSendCommand runs from both the title-bar back button and the system back
 * key; it builds the command from the gesture and wOrder and records which ear was set.
 */
package com.tormeria.hainotefit.headset.activity;

import android.widget.RadioGroup;

import com.tormeria.common.PreferencesUtils;
import com.tormeria.common.base.BaseActivity;
import com.tormeria.common.base.BaseViewModel;
import com.tormeria.common.log.LogUtils;
import com.tormeria.common.utils.StringUtils;
import com.tormeria.commonui.MyTitleBar;
import com.tormeria.commponent.module.bi.PageEventConstants;
import com.tormeria.commponent.module.bi.PageEventManager;
import com.tormeria.commponent.module.device.headset.SendCommand;
import com.tormeria.hainotefit.R;
import com.tormeria.hainotefit.databinding.ActivitySettingItemBinding;
import com.tormeria.hainotefit.remote.HeadPhoneConstants;

public class SettingItemActivity extends BaseActivity<BaseViewModel, ActivitySettingItemBinding> implements RadioGroup.OnCheckedChangeListener {

    /**
     * Labels loaded from headphone_sets in init, before getSetTypeByIndex first reads them.
     */
    private String[] setTypeStrArray;
    private final static String TAG = "SettingItemActivity";
    /**
     * 1-based gesture type from the gestureType extra. It indexes the label array and also picks
     * the command branch in backSendCommand.
     */
    private int settingType;
    private int effectKey = 0;
    /**
     * Two-digit lowercase hex function code appended to the command. It starts at "00", so leaving
     * without any choice or known effectKey sends function 00.
     */
    private String wOrder = "00";

    @Override
    protected void initData() {
        super.initData();
        mBinding.mTopBar.setStatusBarColor(getResources().getColor(R.color.bg));
        init();

    }

    public void init(){
        StringUtils.getString(R.string.headphone_left_ear_short_press);
        // With no gestureType extra this is -1, and getSetTypeByIndex would then read index -2 and
        // throw ArrayIndexOutOfBoundsException. Callers must pass a value from 1 up to the length
        // of headphone_sets.
        settingType = getIntent().getIntExtra("gestureType", -1);
        effectKey = getIntent().getIntExtra("effectKey", 0);
        LogUtils.i(TAG, "---settingType:" + settingType);
        setTypeStrArray = getResources().getStringArray(R.array.headphone_sets);
        mBinding.tvEarsType.setText(getSetTypeByIndex(settingType));

        // wOrder is effectKey written as two lowercase hex digits: 5 gives "05", 11 gives "0b" and
        // 13 gives "0d". An effectKey outside the listed cases checks no button and leaves wOrder
        // at "00".
        switch (effectKey) {
            case 0:
                mBinding.rb0.setChecked(true);
                wOrder = "00";
                break;
            case 1:
                mBinding.rb1.setChecked(true);
                wOrder = "01";
                break;
            case 2:
                mBinding.rb2.setChecked(true);
                wOrder = "02";
                break;
            case 3:
                mBinding.rb3.setChecked(true);
                wOrder = "03";
                break;
            case 4:
                mBinding.rb4.setChecked(true);
                wOrder = "04";
                break;
            case 5:
                mBinding.rb5.setChecked(true);
                wOrder = "05";
                break;
            case 6:
                mBinding.rb6.setChecked(true);
                wOrder = "06";
                break;
            case 11:
                mBinding.rb11.setChecked(true);
                wOrder = "0b";
                break;
            case 13:
                mBinding.rb13.setChecked(true);
                wOrder = "0d";
                break;
            default:
                break;

        }

        // The listener is attached only after the initial button is checked, so restoring the
        // saved choice never reaches onCheckedChanged and logs no analytics event.
        mBinding.rgFunction.setOnCheckedChangeListener(SettingItemActivity.this);


        mBinding.mTopBar.setCallBack(new MyTitleBar.OnTopBarCallBack() {
            @Override
            public void onClickBack() {
                // finish() only schedules the close, so the log line and the command below still
                // run.
                finish();
                LogUtils.i(TAG, "-------wOrder = " + wOrder);
                backSendCommand();
            }

            @Override
            public void onClickMenu() {

            }
        });
    }

    /**
     * Converts the 1-based gesture type to a 0-based position: type 1 reads element 0.
     */
    private String getSetTypeByIndex(int index) {
        return setTypeStrArray[index - 1];
    }


    @Override
    public void onBackPressed() {
        // As with the title-bar back button, the command is sent after the close has been started.
        super.onBackPressed();
        backSendCommand();
    }

    /**
     * 按手势类型发送所选按键功能指令（55aa4142 + 手势码 + 01 + 功能码）
     * 手势类型 1-6 保存 ears_type 为 "0"，7-12 保存为 "1"
     */

    public void backSendCommand() {
        // The gesture byte after 55aa4142 runs from 30 to 3b in case order. For example, a left
        // short press with wOrder "05" sends 55aa4142300105. A settingType that matches no case
        // saves nothing and sends nothing.
        switch (settingType) {
            case HeadPhoneConstants.LEFT_EAR_SHORT_PRESS:
                PreferencesUtils.putString("ears_type", "0");
                SendCommand.getInstance().sendCommand("55aa41423001" + wOrder);
                break;
            case HeadPhoneConstants.LEFT_EAR_DOUBLE_CLICK:
                PreferencesUtils.putString("ears_type", "0");
                SendCommand.getInstance().sendCommand("55aa41423101" + wOrder);
                break;
            case HeadPhoneConstants.LEFT_EAR_THREE_CLICK:
                PreferencesUtils.putString("ears_type", "0");
                SendCommand.getInstance().sendCommand("55aa41423201" + wOrder);
                break;
            case HeadPhoneConstants.LEFT_EAR_FOUR_CLICK:
                PreferencesUtils.putString("ears_type", "0");
                SendCommand.getInstance().sendCommand("55aa41423301" + wOrder);
                break;
            case HeadPhoneConstants.LEFT_EAR_FIVES_CLICK:
                PreferencesUtils.putString("ears_type", "0");
                SendCommand.getInstance().sendCommand("55aa41423401" + wOrder);
                break;
            case HeadPhoneConstants.LEFT_EAR_LONG_PRESS:
                PreferencesUtils.putString("ears_type", "0");
                SendCommand.getInstance().sendCommand("55aa41423501" + wOrder);
                break;
            case HeadPhoneConstants.RIGHT_EAR_SHORT_PRESS:
                PreferencesUtils.putString("ears_type", "1");
                SendCommand.getInstance().sendCommand("55aa41423601" + wOrder);
                break;
            case HeadPhoneConstants.RIGHT_EAR_DOUBLE_CLICK:
                PreferencesUtils.putString("ears_type", "1");
                SendCommand.getInstance().sendCommand("55aa41423701" + wOrder);
                break;
            case HeadPhoneConstants.RIGHT_EAR_THREE_CLICK:
                PreferencesUtils.putString("ears_type", "1");
                SendCommand.getInstance().sendCommand("55aa41423801" + wOrder);
                break;
            case HeadPhoneConstants.RIGHT_EAR_FOUR_CLICK:
                PreferencesUtils.putString("ears_type", "1");
                SendCommand.getInstance().sendCommand("55aa41423901" + wOrder);
                break;
            case HeadPhoneConstants.RIGHT_EAR_FIVES_CLICK:
                PreferencesUtils.putString("ears_type", "1");
                SendCommand.getInstance().sendCommand("55aa41423a01" + wOrder);
                break;
            case HeadPhoneConstants.RIGHT_EAR_LONG_PRESS:
                PreferencesUtils.putString("ears_type", "1");
                SendCommand.getInstance().sendCommand("55aa41423b01" + wOrder);
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // This only updates wOrder and logs; nothing is sent until the screen is left, so the last
        // checked button wins. rb_0 and rb_2 log no event, while rb_11 logs both a start and a
        // pause event.
        switch (checkedId) {

            case R.id.rb_0:
                wOrder = "00";
                break;
            case R.id.rb_1:
                PageEventManager.get().onEventMessage(PageEventConstants.EVENT_EAR_CALL);
                wOrder = "01";
                break;
            case R.id.rb_2:
                wOrder = "02";
                break;
            case R.id.rb_3:
                PageEventManager.get().onEventMessage(PageEventConstants.EVENT_EAR_PREVIOUS);
                wOrder = "03";
                break;
            case R.id.rb_4:
                PageEventManager.get().onEventMessage(PageEventConstants.EVENT_EAR_NEXT);
                wOrder = "04";
                break;
            case R.id.rb_5:
                PageEventManager.get().onEventMessage(PageEventConstants.EVENT_EAR_VOLUME_UP);
                wOrder = "05";
                break;
            case R.id.rb_6:
                PageEventManager.get().onEventMessage(PageEventConstants.EVENT_EAR_VOLUME_DOWN);
                wOrder = "06";
                break;
            case R.id.rb_11:
                wOrder = "0b";
                PageEventManager.get().onEventMessage(PageEventConstants.EVENT_EAR_START);
                PageEventManager.get().onEventMessage(PageEventConstants.EVENT_EAR_PAUSE);
                break;
            case R.id.rb_13:
                PageEventManager.get().onEventMessage(PageEventConstants.EVENT_EAR_GAME_MODE);
                wOrder = "0d";
                break;
        }
    }
}
