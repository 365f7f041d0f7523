/*
 * Shows the headset's equalizer preset as a radio group, reads the current preset from the headset
 * and writes the chosen one back on exit. init registers for EventBus before it sends the query
 * command, so the reply has a subscriber when it comes back. onBleEvent gets the reply on the main
 * thread, keyed by that same command string, and checks the matching button. onCheckedChanged then
 * turns each check into the two-digit code and the display label held in eQModeValue and
 * eQModeContent. Leaving by the back key or the title bar's back arrow sends that code and stores
 * the label, while a headset disconnect finishes without writing anything.
 */
package com.tormeria.hainotefit.headset.activity;

import android.widget.RadioGroup;

import androidx.databinding.DataBindingUtil;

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
import com.tormeria.hainotefit.databinding.ActivityEQSettingBinding;
import com.tormeria.hainotefit.headset.utils.HeadPhoneBleManager;
import com.tormeria.hainotefit.headset.utils.HeadPhoneModuleUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * describe:[耳机设置均衡音]
 */
public class EQSettingActivity extends BaseActivity<BaseViewModel, ActivityEQSettingBinding> implements RadioGroup.OnCheckedChangeListener {
    /**
     * Single-digit codes as the headset reports them in the query reply. onBleEvent compares the
     * reply value against these, while the write command uses the two-digit forms set in
     * onCheckedChanged.
     */
    public static final String EQ_MODE_DEFAULT = "0";//蓝牙耳机均衡音默认值
    public static final String EQ_MODE_POP = "1";//流行
    public static final String EQ_MODE_ROCK = "2";//摇滚
    public static final String EQ_MODE_JAZZ = "3";//爵士
    public static final String EQ_MODE_CLASSIC = "4";//古典
    public static final String EQ_MODE_MUC_INSTRUMENT = "5";//乐器
    private final String TAG = EQSettingActivity.class.getSimpleName();

    /**
     * eQModeValue starts null and is first set to the raw reply value, then replaced by a
     * two-digit code whenever a button becomes checked. eQModeContent is the label stored with it.
     * A null eQModeValue is what makes endActivitySaveEqMode skip the write.
     */
    private String eQModeValue, eQModeContent;

    @Override
    protected void initData() {
        super.initData();
        // mBinding is assigned here, before init and initLister touch the views.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_e_q_setting);
        mBinding.mTopBar.setStatusBarColor(getResources().getColor(R.color.bg));
        init();
        initLister();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page-time analytics start here and end in onPause, so each visible span of this page is
        // counted once.
        PageEventManager.get().onPageStart(PageEventConstants.PAGE_EAR_DETAIL_EQ);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageEventManager.get().onPageEnd(PageEventConstants.PAGE_EAR_DETAIL_EQ);
    }

    public void init() {
        EventBus.getDefault().register(this);
        // Queries the current preset; the reply returns through onBleEvent with this same string
        // as its type.
        SendCommand.getInstance().sendCommand("55aa41425500");
    }

    public void initLister() {
        // Checks made in code from onBleEvent also reach this listener when the checked button
        // changes. That is how a reported preset such as "2" becomes "02" in eQModeValue.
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
                // Saves before finishing, so the write command goes out while the page is still
                // open.
                endActivitySaveEqMode();
                finish();
            }

            @Override
            public void onClickMenu() {

            }
        });
    }


    /**
     * 保存均衡音模式并返回上一级页面
     */
    private void endActivitySaveEqMode() {
        // Appends the selected mode to the fixed prefix. For example, choosing rock gives
        // "55aa41424401" + "02". Left before any reply or choice, nothing is written.
        if (eQModeValue != null) {
            SendCommand.getInstance().sendCommand("55aa41424401".concat(eQModeValue));
            // The label, not the code, is saved under "eQModeKey".
            HeadPhoneModuleUtils.getInstance().saveHeadphoneFunction("eQModeKey", eQModeContent);
        }
        // Posted on every exit through this method, whether or not a mode was written.
        EventBus.getDefault().post(new BleOrderEvent("蓝牙耳机设置页面断开连接"));
        finish();
    }


    /**
     * 重写系统默认返回事件
     */
    @Override
    public void onBackPressed() {
        // The system back handling runs first and the save runs after it, so the write still goes
        // out as the activity closes.
        super.onBackPressed();
        //保存返回上一级页面
        endActivitySaveEqMode();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each button maps to a two-digit code and a label; for example rb_3 gives "03" and the
        // jazz string. An unknown id leaves both fields as they were.
        switch (checkedId) {
            case R.id.rb_0:
                PageEventManager.get().onEventMessage(PageEventConstants.EVENT_EAR_EQ_DEFAULT);
                eQModeValue = "00";
                eQModeContent = StringUtils.getString(R.string.headphone_default);
                break;

            case R.id.rb_1://流行
                PageEventManager.get().onEventMessage(PageEventConstants.EVENT_EAR_EQ_POP);
                eQModeValue = "01";
                eQModeContent = StringUtils.getString(R.string.headphone_Popularity);
                break;

            case R.id.rb_2://摇滚
                PageEventManager.get().onEventMessage(PageEventConstants.EVENT_EAR_EQ_ROCK);
                eQModeValue = "02";
                eQModeContent = StringUtils.getString(R.string.headphone_rock);
                break;

            case R.id.rb_3:// 爵士
                PageEventManager.get().onEventMessage(PageEventConstants.EVENT_EAR_EQ_JAZZ);
                eQModeValue = "03";
                eQModeContent = StringUtils.getString(R.string.headphone_jazz);
                break;

            case R.id.rb_4://古典
                PageEventManager.get().onEventMessage(PageEventConstants.EVENT_EAR_EQ_CLASSIC);
                eQModeValue = "04";
                eQModeContent = StringUtils.getString(R.string.headphone_classic);
                break;

            case R.id.rb_5:// 乐器
                PageEventManager.get().onEventMessage(PageEventConstants.EVENT_EAR_EQ_MUSIC);
                eQModeValue = "05";
                eQModeContent = StringUtils.getString(R.string.headphone_musical_instrument);
                break;

            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in init; without it the bus would keep delivering replies to a
        // finished activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleEvent(BleOrderEvent event) {
        switch (event.getType()) {
            case "55aa41425500":
                // The reply value is stored before matching. An unmatched value therefore stays in
                // eQModeValue and checks no button. A value of "2" checks rb2, whose listener then
                // rewrites eQModeValue as "02".
                eQModeValue = event.getValue();
                LogUtils.d(TAG, "values:" + eQModeValue);
                switch (eQModeValue) {
                    case EQ_MODE_DEFAULT:
                        mBinding.rb0.setChecked(true);
                        break;

                    case EQ_MODE_POP://流行
                        mBinding.rb1.setChecked(true);
                        break;

                    case EQ_MODE_ROCK://摇滚
                        mBinding.rb2.setChecked(true);
                        break;

                    case EQ_MODE_JAZZ:// 爵士
                        mBinding.rb3.setChecked(true);
                        break;

                    case EQ_MODE_CLASSIC://古典
                        mBinding.rb4.setChecked(true);
                        break;

                    case EQ_MODE_MUC_INSTRUMENT:// 乐器
                        mBinding.rb5.setChecked(true);
                        break;

                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }
}
