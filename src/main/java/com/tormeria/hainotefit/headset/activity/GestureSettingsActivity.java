/*
 * Shows which action each tap gesture on the left and right earbud triggers, and opens an editor
 * for one gesture when its row is tapped. init sends a type query when the headset passed in the
 * intent is connected. The type reply in onBleEvent drives showEars, which picks the ear panels to
 * show and asks for one ear's gestures; each gesture reply then fills that ear's fields and
 * labels. The "ears_type" preference, written as "2" in init, decides whether a left reply chains
 * a right query and which ear a later set-success reply refreshes. Replies come through EventBus
 * on the main thread, keyed by the command string.
 */
package com.tormeria.hainotefit.headset.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.tormeria.common.PreferencesUtils;
import com.tormeria.common.base.BaseActivity;
import com.tormeria.common.base.BaseViewModel;
import com.tormeria.common.log.LogUtils;
import com.tormeria.common.network.entity.headset.HeadSetDeviceInfo;
import com.tormeria.common.temp.event.BleOrderEvent;
import com.tormeria.common.temp.model.GestureInfo;
import com.tormeria.common.utils.ToastUtils;
import com.tormeria.commonui.MyTitleBar;
import com.tormeria.commponent.Navigator;
import com.tormeria.commponent.ServiceManager;
import com.tormeria.commponent.module.bi.PageEventConstants;
import com.tormeria.commponent.module.bi.PageEventManager;
import com.tormeria.commponent.module.device.headset.SendCommand;
import com.tormeria.hainotefit.R;
import com.tormeria.hainotefit.databinding.ActivityGestureSettingsBinding;
import com.tormeria.hainotefit.headset.utils.AnalysisUtils;
import com.tormeria.hainotefit.headset.utils.HeadPhoneBleManager;
import com.tormeria.hainotefit.remote.HeadPhoneConstants;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * describe: [手势设置界面]
 */
public class GestureSettingsActivity extends BaseActivity<BaseViewModel, ActivityGestureSettingsBinding> implements View.OnClickListener {
    private static final String TAG = "GestureSettingsActivity";
    /**
     * Type code from the type reply, null until it arrives. The constant-first equals checks in
     * onBleEvent accept that null.
     */
    private  String twsType;
    /**
     * Last action code reported for each gesture, kept so onClick can pass it on as "effectKey".
     * These fields stay 0 until that ear's reply arrives.
     */
    private int left_short_press;
    private int left_double_click;
    private int left_three_click;
    private int left_four_click;
    private int left_five_click;
    private int left_long_press;
    private int right_short_press;
    private int right_double_click;
    private int right_three_click;
    private int right_four_click;
    private int right_five_click;
    private int right_long_press;

    /**
     * Holds the most recent gesture reply. Each reply replaces it, and only the getters for that
     * reply's own ear are read.
     */
    private GestureInfo gestureInfo;
    private HeadSetDeviceInfo headSetDeviceInfo;

    @Override
    protected void initData() {
        super.initData();
        mBinding.mTopBar.setStatusBarColor(getResources().getColor(R.color.bg));
        init();
        initLister();
    }

    public void init() {
        // Resets the ear marker to "2" on every start. As a result, the first left reply for a
        // main-ear type goes on to request the right ear, and a set-success reply only logs until
        // another value is written.
        PreferencesUtils.putString("ears_type","2");
        EventBus.getDefault().register(this);

        // The headset comes from the intent extra. With no extra, or a disconnected headset, no
        // type query is sent from this page, so no ear is queried and the rows keep their layout
        // text.
        headSetDeviceInfo = (HeadSetDeviceInfo) getIntent().getSerializableExtra("headset_device_info");
        if (headSetDeviceInfo != null) {
            if (ServiceManager.getDeviceService().isConnected(headSetDeviceInfo.getMac())) {
                SendCommand.getInstance().sendCommand("55aa41425c00");
            } else {
                LogUtils.e("设备未连接");
                ToastUtils.showToast("设备连接异常，请重新连接");
            }
        } else {
            LogUtils.d("headSetDeviceInfo is null");
        }

        AnalysisUtils.intEffect();

    }

    public void initLister() {
        mBinding.mTopBar.setCallBack(new MyTitleBar.OnTopBarCallBack() {
            @Override
            public void onClickBack() {
                // Leaving sends no command; this page only reads the gestures.
                finish();
            }

            @Override
            public void onClickMenu() {

            }
        });

        HeadPhoneBleManager.getInstance().setConnectBlueCallBack(new HeadPhoneBleManager.ConnectBlueCallBack() {
            @Override
            public void onHeadPhoneDisConnect() {
                // On disconnect the page posts the disconnect event and closes.
                EventBus.getDefault().post(new BleOrderEvent("蓝牙耳机设置页面断开连接"));
                finish();
            }
        });
        // All twelve rows, six per ear, route to onClick, which tells them apart by view id.
        mBinding.clShortPress.setOnClickListener(this);
        mBinding.clDoubleClick.setOnClickListener(this);
        mBinding.clThreeStrikes.setOnClickListener(this);
        mBinding.clFourStrikes.setOnClickListener(this);
        mBinding.clFiveStrikes.setOnClickListener(this);
        mBinding.clLeftLongPress.setOnClickListener(this);
        mBinding.clRightShortPress.setOnClickListener(this);
        mBinding.clRightDoubleClick.setOnClickListener(this);
        mBinding.clRightThreeStrikes.setOnClickListener(this);
        mBinding.clRightFourStrikes.setOnClickListener(this);
        mBinding.clRightFiveStrikes.setOnClickListener(this);
        mBinding.clRightLongPress.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.d("onResume");
        // Analytics page start, paired with the end in onPause.
        PageEventManager.get().onPageStart(PageEventConstants.PAGE_EAR_DETAIL_GESTURE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageEventManager.get().onPageEnd(PageEventConstants.PAGE_EAR_DETAIL_GESTURE);
    }

    @Override
    public void onClick(View v) {
        // A fresh Bundle per tap carries the gesture constant and its current action code to
        // SettingItemActivity. For example, tapping the right double-click row sends
        // RIGHT_EAR_DOUBLE_CLICK with right_double_click, which is still 0 if no right reply has
        // arrived.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.cl_short_press://左短按
                bundle.putInt("gestureType", HeadPhoneConstants.LEFT_EAR_SHORT_PRESS);
                bundle.putInt("effectKey", left_short_press);
                Navigator.start(this, SettingItemActivity.class, bundle);
                PageEventManager.get().onEventMessage(PageEventConstants.EVENT_EAR_LEFT_DOG);
                break;

            case R.id.cl_double_click://左双击
                bundle.putInt("gestureType", HeadPhoneConstants.LEFT_EAR_DOUBLE_CLICK);
                bundle.putInt("effectKey", left_double_click);
                Navigator.start(this, SettingItemActivity.class, bundle);
                PageEventManager.get().onEventMessage(PageEventConstants.EVENT_EAR_LEFT_DOUBLE_CLICK);

                break;

            case R.id.cl_three_strikes://左三击
                bundle.putInt("gestureType", HeadPhoneConstants.LEFT_EAR_THREE_CLICK);
                bundle.putInt("effectKey", left_three_click);
                Navigator.start(this, SettingItemActivity.class, bundle);
                PageEventManager.get().onEventMessage(PageEventConstants.EVENT_EAR_LEFT_THIRD_CLICK);

                break;

            case R.id.cl_four_strikes://左四击
                bundle.putInt("gestureType", HeadPhoneConstants.LEFT_EAR_FOUR_CLICK);
                bundle.putInt("effectKey", left_four_click);
                Navigator.start(this, SettingItemActivity.class, bundle);
                PageEventManager.get().onEventMessage(PageEventConstants.EVENT_EAR_LEFT_FOUR_CLICK);
                break;

            case R.id.cl_five_strikes://左五击
                bundle.putInt("gestureType", HeadPhoneConstants.LEFT_EAR_FIVES_CLICK);
                bundle.putInt("effectKey", left_five_click);
                Navigator.start(this, SettingItemActivity.class, bundle);
                PageEventManager.get().onEventMessage(PageEventConstants.EVENT_EAR_LEFT_FIVE_CLICK);
                break;

            case R.id.cl_left_longPress://左长按
                bundle.putInt("gestureType", HeadPhoneConstants.LEFT_EAR_LONG_PRESS);
                bundle.putInt("effectKey", left_long_press);
                Navigator.start(this, SettingItemActivity.class, bundle);
                PageEventManager.get().onEventMessage(PageEventConstants.EVENT_EAR_LEFT_LONG_CLICK);
                break;

            case R.id.cl_right_short_press://右短按
                bundle.putInt("gestureType", HeadPhoneConstants.RIGHT_EAR_SHORT_PRESS);
                bundle.putInt("effectKey", right_short_press);
                Navigator.start(this, SettingItemActivity.class, bundle);
                PageEventManager.get().onEventMessage(PageEventConstants.EVENT_EAR_RIGHT_DOG);
                break;

            case R.id.cl_right_double_click://右双击
                bundle.putInt("gestureType", HeadPhoneConstants.RIGHT_EAR_DOUBLE_CLICK);
                bundle.putInt("effectKey", right_double_click);
                Navigator.start(this, SettingItemActivity.class, bundle);
                PageEventManager.get().onEventMessage(PageEventConstants.EVENT_EAR_RIGHT_DOUBLE_CLICK);
                break;

            case R.id.cl_right_three_strikes://右三击
                bundle.putInt("gestureType", HeadPhoneConstants.RIGHT_EAR_THREE_CLICK);
                bundle.putInt("effectKey", right_three_click);
                Navigator.start(this, SettingItemActivity.class, bundle);
                PageEventManager.get().onEventMessage(PageEventConstants.EVENT_EAR_RIGHT_THIRD_CLICK);
                break;

            case R.id.cl_right_four_strikes://右四击
                bundle.putInt("gestureType", HeadPhoneConstants.RIGHT_EAR_FOUR_CLICK);
                bundle.putInt("effectKey", right_four_click);
                Navigator.start(this, SettingItemActivity.class, bundle);
                PageEventManager.get().onEventMessage(PageEventConstants.EVENT_EAR_RIGHT_FOUR_CLICK);
                break;

            case R.id.cl_right_five_strikes://右五击
                bundle.putInt("gestureType", HeadPhoneConstants.RIGHT_EAR_FIVES_CLICK);
                bundle.putInt("effectKey", right_five_click);
                Navigator.start(this, SettingItemActivity.class, bundle);
                PageEventManager.get().onEventMessage(PageEventConstants.EVENT_EAR_RIGHT_FIVE_CLICK);
                break;

            case R.id.cl_right_longPress://右长按
                bundle.putInt("gestureType", HeadPhoneConstants.RIGHT_EAR_LONG_PRESS);
                bundle.putInt("effectKey", right_long_press);
                Navigator.start(this, SettingItemActivity.class, bundle);
                PageEventManager.get().onEventMessage(PageEventConstants.EVENT_EAR_RIGHT_LONG_CLICK);
                break;

            default:
                break;
        }
    }

    /**
     * 显示设置手势的耳朵 为当前耳机匹配的耳朵
     */
    protected void showEars(String twsType) {
        // Each single-ear type shows one panel and queries only that ear. Other codes change no
        // visibility and send nothing.
        switch (twsType) {
            case "0000"://右耳
                mBinding.clLeftEar.setVisibility(View.GONE);
                mBinding.clRightEar.setVisibility(View.VISIBLE);

                SendCommand.getInstance().sendCommand("55aa41425400");
                break;
            case "0001"://左耳
                mBinding.clLeftEar.setVisibility(View.VISIBLE);
                mBinding.clRightEar.setVisibility(View.GONE);

                SendCommand.getInstance().sendCommand("55aa41425300");

                break;
            // Both main-ear types show both panels but query only the left ear here; the right
            // query is sent from the left reply in onBleEvent.
            case "0100"://左耳 - 主耳
            case "0101"://右耳 - 主耳
                mBinding.clLeftEar.setVisibility(View.VISIBLE);
                mBinding.clRightEar.setVisibility(View.VISIBLE);

                //默认设置为左耳的手势设置
                SendCommand.getInstance().sendCommand("55aa41425300");

                break;
            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in init so the bus stops delivering to this activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleEvent(BleOrderEvent event) {
        LogUtils.i("收到返回的EventBus类型：" + event.getType());
        switch (event.getType()) {
            case "55aa41425300"://当前为左耳 手势功能
                // Reads only the left getters, so the right fields keep whatever an earlier right
                // reply set.
                gestureInfo = event.getGestureInfo();

                left_short_press = gestureInfo.getLeft_short_press();
                left_double_click = gestureInfo.getLeft_double_click();
                left_three_click = gestureInfo.getLeft_three_click();
                left_four_click = gestureInfo.getLeft_four_click();
                left_five_click = gestureInfo.getLeft_five_click();
                left_long_press = gestureInfo.getLeft_long_press();

                // Each code goes through AnalysisUtils.getValue to produce its row's text.
                mBinding.tvLeftShortPress.setText(AnalysisUtils.getValue(left_short_press));
                mBinding.tvLeftDoubleClick.setText(AnalysisUtils.getValue(left_double_click));
                mBinding.tvLeftThreeClick.setText(AnalysisUtils.getValue(left_three_click));
                mBinding.tvLeftFourClick.setText(AnalysisUtils.getValue(left_four_click));
                mBinding.tvLeftFiveClick.setText(AnalysisUtils.getValue(left_five_click));
                mBinding.tvLeftLongPress.setText(AnalysisUtils.getValue(left_long_press));

                // Chains the right query only for the two main-ear types and only while the marker
                // is still "2". For twsType "0100" the sequence is type reply, left query, left
                // reply, right query, right reply. Once the marker is "0" or "1", a left reply
                // ends there.
                if (("0100".equals(twsType) || "0101".equals(twsType))&&PreferencesUtils.getString("ears_type").equals("2")){
                    SendCommand.getInstance().sendCommand("55aa41425400");
                }
                break;

            case "55aa41425400"://当前为右耳 手势功能
                // Mirrors the left case with the right getters and views. It sends nothing
                // further, so it ends the chain.
                gestureInfo = event.getGestureInfo();

                right_short_press = gestureInfo.getRight_short_press();
                right_double_click = gestureInfo.getRight_double_click();
                right_three_click = gestureInfo.getRight_three_click();
                right_four_click = gestureInfo.getRight_four_click();
                right_five_click = gestureInfo.getRight_five_click();
                right_long_press = gestureInfo.getRight_long_press();

                mBinding.tvRightShortPress.setText(AnalysisUtils.getValue(right_short_press));
                mBinding.tvRightDoubleClick.setText(AnalysisUtils.getValue(right_double_click));
                mBinding.tvRightThreeClick.setText(AnalysisUtils.getValue(right_three_click));
                mBinding.tvRightFourClick.setText(AnalysisUtils.getValue(right_four_click));
                mBinding.tvRightFiveClick.setText(AnalysisUtils.getValue(right_five_click));
                mBinding.tvRightLongPress.setText(AnalysisUtils.getValue(right_long_press));

                break;

            case "55aa41425c00"://获取当前耳机的类型 ： 0000: 右耳  0001: 左耳  0101: 右耳主耳  0100: 左耳主耳
                // Kept for the chaining check on later left replies as well as passed to showEars.
                twsType = event.getValue();
                LogUtils.i("value = " + twsType);
                showEars(twsType);
                break;

            // After a successful set, marker "0" re-reads the left ear and "1" the right, so the
            // changed row shows the new action. Any other marker, including the "2" written in
            // init, only logs.
            case "当前手势功能设置成功":
                if(PreferencesUtils.getString("ears_type").equals("0")){
                    SendCommand.getInstance().sendCommand("55aa41425300");
                }else if (PreferencesUtils.getString("ears_type").equals("1")){
                    SendCommand.getInstance().sendCommand("55aa41425400");
                }else {
                    LogUtils.d("异常");
                }

                break;
            case "当前手势功能设置失败":
                // A failed set only shows a toast; the stored codes and labels stay as they were.
                Toast.makeText(GestureSettingsActivity.this, "设置失败，请检查耳机是否连接", Toast.LENGTH_SHORT).show();
                break;

            default:
                break;
        }
    }

}
