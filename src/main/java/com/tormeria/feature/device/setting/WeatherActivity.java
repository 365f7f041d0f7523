/*
 * Lets the user turn weather push on or off for one watch, found by the mac passed in the intent,
 * and choose the temperature unit shown beside it. initData loads device info, device settings and
 * the user from their DAOs and closes the screen if either device record is missing; initViews
 * then fills the labels and the switch from those models. The switch saves each change, EventBus
 * brings unit changes back from the unit page, and the device-state listener closes the screen
 * once the watch is no longer connected. Both registrations are undone in onDestroy.
 */
package com.tormeria.feature.device.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.tormeria.common.base.BaseActivity;
import com.tormeria.common.base.BaseViewModel;
import com.tormeria.common.storage.DeviceDao;
import com.tormeria.common.storage.DeviceInfoDao;
import com.tormeria.common.storage.DeviceSettingDao;
import com.tormeria.common.storage.UserDao;
import com.tormeria.common.storage.model.DeviceInfoModel;
import com.tormeria.common.storage.model.DeviceSettingModel;
import com.tormeria.common.storage.model.UserModel;
import com.tormeria.common.temp.event.RefreshTemperatureUnitEvent;
import com.tormeria.common.temp.event.WeatherEvent;
import com.tormeria.common.utils.StringUtils;
import com.tormeria.common.utils.ToastUtils;
import com.tormeria.commonui.MyTitleBar;
import com.tormeria.commponent.Navigator;
import com.tormeria.commponent.ServiceManager;
import com.tormeria.commponent.module.bi.PageEventConstants;
import com.tormeria.commponent.module.bi.PageEventManager;
import com.tormeria.commponent.module.device.DeviceState;
import com.tormeria.commponent.module.device.DeviceStateListener;
import com.tormeria.feature.device.R;
import com.tormeria.feature.device.databinding.ActivityWeatherBinding;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WeatherActivity extends BaseActivity<BaseViewModel, ActivityWeatherBinding> {
    private String mac;
    private DeviceInfoModel deviceInfoModel;
    private DeviceSettingModel deviceSettingModel;
    private UserModel userModel;

    @Override
    protected void initData() {
        // Registration happens before the null check below, so it still happens when the screen
        // finishes early; onDestroy undoes it in both cases.
        EventBus.getDefault().register(this);
        ServiceManager.getDeviceService().registerStateChangeListener(mStateListener);
        mac = getIntent().getStringExtra("mac");
        deviceInfoModel = DeviceInfoDao.getDeviceInfoModel(mac);
        deviceSettingModel = DeviceSettingDao.getDeviceSettingModel(mac);
        userModel = UserDao.getUser();

        // Without either record nothing can be shown or saved. finish only requests closing, so
        // initViews still runs and has to check isFinishing before it touches these models.
        if (deviceInfoModel == null || deviceSettingModel == null) {
            finish();
            ToastUtils.showToast(StringUtils.getString(R.string.tip18));
            return;
        }
    }

    @Override
    protected void initViews() {
        // Guards against the early finish in initData, where deviceSettingModel or deviceInfoModel
        // may be null.
        if (isFinishing()) return;
        mBinding.mTopBar.setStatusBarColor(getResources().getColor(R.color.bg));
        mBinding.mTopBar.setTitle(StringUtils.getString(R.string.weather_tianqituisong));
        mBinding.tv1.setText(StringUtils.getString(R.string.weather_tianqituisong));
        mBinding.tvTip.setText(StringUtils.getString(R.string.tip_21_0125_06));

        // The menu row is shown only when DeviceDao.isSupport(65) is true and is removed from
        // layout otherwise.
        mBinding.llMenu.setVisibility(DeviceDao.isSupport(65) ? View.VISIBLE : View.GONE);

        mBinding.tvText.setText(StringUtils.getString(R.string.tip_21_0402_6));
        // Unit 0 gives Celsius; any other value, not only 1, gives Fahrenheit.
        if (userModel.getTemperatureUnit()==0){
            //摄氏度
            mBinding.tvTemperature.setText("℃");
        }else {
            //华氏度
            mBinding.tvTemperature.setText("℉");
        }

        // Set before initListener attaches the change listener, so loading the stored state
        // neither saves it again nor posts a WeatherEvent.
        mBinding.mSwitch.setChecked(deviceSettingModel.isWeatherControl());
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so page time is tracked between each resume and pause.
        PageEventManager.get().onPageStart(PageEventConstants.PAGE_DEVICE_WEATHER);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageEventManager.get().onPageEnd(PageEventConstants.PAGE_DEVICE_WEATHER);
    }

    protected void initListener() {
        mBinding.mTopBar.setCallBack(new MyTitleBar.OnTopBarCallBack() {

            @Override
            public void onClickBack() {
                finish();
            }

            @Override
            public void onClickMenu() {

            }
        });

        mBinding.mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle is written to storage at once; a WeatherEvent is posted only when
                // switching on, so switching off just saves.
                deviceSettingModel.setWeatherControl(isChecked);
                DeviceSettingDao.save(deviceSettingModel);
                if (!isChecked) return;
                //如果手表开启了天气推送
                EventBus.getDefault().post(new WeatherEvent());
            }
        });

        mBinding.itemTemperature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("title", StringUtils.getString(R.string.tip_21_0402_6));
                // The unit page gets this screen's label as its title; this screen updates its
                // unit label from RefreshTemperatureUnitEvent rather than from an activity result.
                Navigator.start(context, "/appPage/temperatureUnit", bundle);
            }
        });


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshTemperatureUnitEvent(RefreshTemperatureUnitEvent event) {
        // Reads the user again instead of using the field, so the label follows the stored unit;
        // the userModel field keeps the value loaded in initData.
        UserModel userModel = UserDao.getUser();
        if (userModel == null) return;
        if (userModel.getTemperatureUnit() == 0) {
            //摄氏度
            mBinding.tvTemperature.setText("℃");
        } else {
            //华氏度
            mBinding.tvTemperature.setText("℉");
        }
    }

    private final DeviceStateListener mStateListener = state -> {
        // Any state other than connected closes the screen.
        if (state.getState() != DeviceState.STATE_CONNECTED) {
            finish();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ServiceManager.getDeviceService().unregisterStateChangeListener(mStateListener);
    }
}
