/*
 * Main screen that, once its data is initialised, starts a chain of runtime permission requests,
 * keeps nudging a notification listener service, listens for minute ticks and reacts to EventBus
 * events. Weather is a round trip: a WeatherEvent starts the singleton GoogleLocationUtil with the
 * weather type, and the matching LocationEvent stops it and sends the weather for that position.
 * Incoming intents are routed to a url page, a friend-share page or a tab. initData registers with
 * EventBus, and onDestroy undoes that, cancels pending handler work and unregisters the time
 * receiver.
 */
package com.tormeria.hainotefit.view;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.android.material.tabs.TabLayout;
import com.tormeria.common.log.LogUtils;
import com.tormeria.common.network.BaseObserver;
import com.tormeria.common.network.NetworkScheduler;
import com.tormeria.common.network.RetrofitManager;
import com.tormeria.common.network.entity.UpAppModel;
import com.tormeria.common.network.interceptor.LoginErrorInterceptor;
import com.tormeria.common.network.net.SysNet;
import com.tormeria.common.permissions.PermissionsManager;
import com.tormeria.common.storage.CacheManager;
import com.tormeria.common.storage.DeviceSettingDao;
import com.tormeria.common.storage.UserDao;
import com.tormeria.common.storage.model.DeviceSettingModel;
import com.tormeria.common.storage.model.UserModel;
import com.tormeria.common.temp.event.RefreshUserInfoEvent;
import com.tormeria.common.temp.event.WeatherEvent;
import com.tormeria.common.utils.DateUtil;
import com.tormeria.common.utils.NotificationsUtils;
import com.tormeria.commponent.ServiceManager;
import com.tormeria.commponent.module.ble.BleOrderManager;
import com.tormeria.commponent.module.device.BleDevice;
import com.tormeria.commponent.module.friends.FriendHomeManager;
import com.tormeria.commponent.module.temp.UserBiz;
import com.tormeria.hainotefit.model.event.LocationEvent;
import com.tormeria.hainotefit.module.friend.ui.FriendAddShareActivity;
import com.tormeria.hainotefit.receiver.TimeChangedReceiver;
import com.tormeria.hainotefit.remote.PhoneStateUtil;
import com.tormeria.hainotefit.service.MyNotificationListenerService;
import com.tormeria.hainotefit.util.googleMap.GoogleLocationUtil;
import com.tormeria.hainotefit.view.dialog.GoToAppStoreDialog;
import com.tormeria.module.device.work.weather.WeatherManager;
import com.tormeria.module.step.PhoneStepManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends MainUIActivity {
    public MainNavigationManager mNavigationManager; //底部导航管理类
    private static final String TAG = "MainActivity";
    private TimeChangedReceiver timeChangedReceiver; //时间广播
    private boolean restored; // recreated from saved state (rotation, language)

    /**
     * Drives the notification-listener polling loop; onDestroy clears all of its callbacks, and
     * that is what ends the loop.
     */
    private final Handler handler = new Handler();

    @Override
    public void initData() {
        super.initData();
        mNavigationManager = new MainNavigationManager(this);
        // Balanced by the unregister in onDestroy; EventBus throws if the same subscriber is
        // registered twice.
        EventBus.getDefault().register(this);

        initializationData();
    }

    private void initializationData() {
        //开启获取通知服务
        startNotificationListenerService();
        registerTimeTickReceiver();
        requestPermissions();
        // Phone-state listening starts right away only when the three phone permissions pass
        // checkPermission; otherwise requestPermissionsWithCall starts it once they are granted.
        if (PermissionsManager.checkPermission(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS)) {
            PhoneStateUtil.getInstance().listen();
        }
    }

    /**
     * The step, file and location chain is started on every launch; the SMS and call requests
     * follow only when a device is connected and its stored settings pass isSupportNot for
     * "Messages" or "Call".
     */
    private void requestPermissions() {
        // 请求计步运动权限
        requestStepPermission();
        BleDevice connectedDevice = ServiceManager.getDeviceService().getConnectedDevice();
        if (connectedDevice==null){
            return;
        }
        DeviceSettingModel deviceSettingModel = DeviceSettingDao.getDeviceSettingModel(connectedDevice.getMac());
        if (deviceSettingModel.isSupportNot("Messages")) {
            requestPermissionsWithSms();
        }
        if (deviceSettingModel.isSupportNot("Call")) {
            requestPermissionsWithCall();
        }
    }

    /**
     * Both callbacks continue to requestFilePermission, so a denial here only skips
     * PhoneStepManager recording and the chain still reaches location.
     */
    private void requestStepPermission() {
        // 安卓版本低于Q ，则无需申请计步权限
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            requestFilePermission();
            return;
        }
        PermissionsManager.queryPermission(new PermissionsManager.Callback() {
            @Override
            public void onGranted() {
                PhoneStepManager.INSTANCE.startRecordStep();
                requestFilePermission();

            }

            @Override
            public void onDenied() {
                requestFilePermission();
            }
        }, Manifest.permission.ACTIVITY_RECOGNITION);
    }


    private void requestFilePermission() {
        PermissionsManager.queryFilePermission(new PermissionsManager.Callback() {
            @Override
            public void onGranted() {
                requestPermissionsWithLocation();
            }

            @Override
            public void onDenied() {
                requestPermissionsWithLocation();
            }
        });
    }

    /**
     * Unlike the earlier steps, a denial here ends the chain: background location is not asked for
     * and FriendHomeManager location is not started.
     */
    private void requestPermissionsWithLocation() {
        String[] permissons = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
        };
        PermissionsManager.queryPermission(new PermissionsManager.Callback() {
            @Override
            public void onGranted() {
                requestPermissionsWithBackgroundLocation();
            }

            @Override
            public void onDenied() {
                LogUtils.e(TAG, "拒绝定位权限了");
            }
        }, permissons);
    }

    /**
     * FriendHomeManager location starts in every branch, whether background access is granted or
     * denied.
     */
    private void requestPermissionsWithBackgroundLocation() {
        // 安卓版本低于Q ，则无需申请后台定位权限
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            FriendHomeManager.Companion.getInstance().startLocation();

            return;
        }
        String[] permissons = new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION};
        PermissionsManager.queryPermission(new PermissionsManager.Callback() {
            @Override
            public void onGranted() {
                FriendHomeManager.Companion.getInstance().startLocation();
            }

            @Override
            public void onDenied() {
                FriendHomeManager.Companion.getInstance().startLocation();
            }
        }, permissons);
    }

    /**
     * Both callbacks are empty, so the request only prompts the user and nothing here reacts to
     * the result.
     */
    private void requestPermissionsWithSms() {
        String[] permissons = new String[]{Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS
        };
        PermissionsManager.queryPermission(new PermissionsManager.Callback() {
            @Override
            public void onGranted() {

            }

            @Override
            public void onDenied() {

            }
        }, permissons);
    }

    private void requestPermissionsWithCall() {
        String[] permissons = new String[]{
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG,
                Manifest.permission.READ_CONTACTS
        };
        PermissionsManager.queryPermission(new PermissionsManager.Callback() {
            @Override
            public void onGranted() {
                // Starts phone-state listening as soon as the call permissions are granted,
                // covering the case that initializationData skipped.
                PhoneStateUtil.getInstance().listen();
            }

            @Override
            public void onDenied() {

            }
        }, permissons);
    }

    /**
     * ACTION_TIME_TICK is only delivered to receivers registered in code, so it is registered here
     * rather than declared; an existing receiver object is reused.
     */
    public void registerTimeTickReceiver() {
        if (timeChangedReceiver == null) {
            timeChangedReceiver = new TimeChangedReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        registerReceiver(timeChangedReceiver, intentFilter);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // A non-null bundle means the system recreated this screen, and loadData uses that to
        // avoid replaying the launch intent.
        restored = savedInstanceState != null;
    }

    @Override
    protected void loadData() {
        checkApk();
        // A cold start's url, userId or index (LauncherActivity's extras) is handled as a new intent's,
        // on the first creation only: a recreated screen (rotation, language) has handled it already.
        if (!restored) onNewIntent(getIntent());
    }

    /**
     * Runs the forced logout at most once per calendar day. The start of today is saved before the
     * request, so a failed request is not retried that day. For example, a second call on the same
     * day sees nowDayTime equal to the saved time and returns.
     */
    private void forceQuit() {
        long time = CacheManager.INSTANCE.getLong("force_quit_key");
        long nowDayTime = DateUtil.getDayStartTime();
        if (nowDayTime <= time) {
            return;
        }

        CacheManager.INSTANCE.saveLong("force_quit_key", nowDayTime);
        SysNet.forceUserLogout(new BaseObserver<String>() {
            @Override
            public void onFail(int code, String msg) {
                super.onFail(code, msg);
                // Only the invalid-login code logs the user out and relaunches the app; other
                // failures and any success change nothing.
                if (code == LoginErrorInterceptor.CODE_LOGIN_INVALID) {
                    UserBiz.logout();
                    AppUtils.relaunchApp(true);
                }

            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);

            }
        });
    }

    private void checkApk() {
        SysNet.checkApk(new BaseObserver<UpAppModel>() {
            @Override
            public void onSuccess(UpAppModel model) {
                // Every successful check shows the dialog with the returned model, and failures
                // are ignored.
                GoToAppStoreDialog.showGoToAppStoreDialog(context, MainActivity.this, model);
            }

            @Override
            public void onFail(int code, String msg) {
            }
        });

    }


    /**
     * Extras are handled in priority order: a url wins over a userId, and a userId wins over a tab
     * index.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String url = intent.getStringExtra("url");
        if (url != null && !TextUtils.isEmpty(url)) {
            MainNavigationManager.Companion.goPage(context, url);
            return;
        }
        // 跳转分享好友页面
        String userId = obtainShareHtmlUserData(intent);
        if (userId != null && !TextUtils.isEmpty(userId)) {
            FriendAddShareActivity.naviToAddShareFriendPage(this, userId);
            return;
        }
        // 其它跳转选中某个主页面
        int index = intent.getIntExtra("index", -1);
        // The default of -1 for a missing extra selects nothing.
        if (index >= 1 && index <= 5) {
            selectPage(index);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshUserInfoEvent(RefreshUserInfoEvent event) {
        // Only type 2 triggers a fetch; both outcomes post type 1, which this handler ignores, so
        // a refresh cannot trigger itself again.
        if (event.getType() == 2) {
            if (UserDao.hasLogin()) {
                // The request carries the current time in whole seconds.
                RetrofitManager.Companion.getInstance().apiUser().getUserInfoRx(String.valueOf(System.currentTimeMillis() / 1000))
                        .compose(NetworkScheduler.INSTANCE.compose()).subscribe(new BaseObserver<UserModel>() {
                            @Override
                            public void onSuccess(UserModel model) {
                                UserDao.saveUserByInfo(model);
                                // The birthday arrives in seconds and is converted to milliseconds
                                // for the watch; the energy unit falls back to 1 when none is
                                // saved.
                                ServiceManager.getDeviceService().sendData(BleOrderManager.getWatchService().sendUserInfo(model.getUnit(), model.getTemperatureUnit(),
                                        model.getBirthday() * 1000L, model.getHeight(), model.getWeight(), model.getGoalNum(), model.getGender(), SPUtils.getInstance().getInt("select_energy_unit", 1)));
                                EventBus.getDefault().post(new RefreshUserInfoEvent(1));
                            }

                            @Override
                            public void onFail(int code, String msg) {

                                EventBus.getDefault().post(new RefreshUserInfoEvent(1));
                            }
                        });
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeatherEvent(WeatherEvent event) {
        // The refresh time is updated before the connection and switch checks, so it happens even
        // when no weather is sent.
        WeatherManager.INSTANCE.refreshTime();
        LogUtils.i(TAG, "设备连接成功返回信息----onWeatherEvent");
        // Location is started only when a device is connected and its weather switch is on;
        // onLocationEvent then completes the round trip.
        if (!ServiceManager.getDeviceService().isConnected()) {
            LogUtils.i(TAG, "天气：没连接设备");
            return;
        }
        DeviceSettingModel deviceSettingModel = DeviceSettingDao.getDeviceSettingModel(ServiceManager.getDeviceService().getCurrentDeviceMac());
        if (!deviceSettingModel.isWeatherControl()) {
            LogUtils.i(TAG, "天气：没有打开开关");
            return;
        }
        //   获取位置
        GoogleLocationUtil.getInstance("获取天气要用").startLocation();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationEvent(LocationEvent event) {
        LogUtils.i(TAG, "定位回调----onLocationEvent");
        // Only events tagged with the weather type continue.
        if (!event.getMapType().equals("获取天气要用")) {
            return;
        }
        // Stopping after the first usable fix means each WeatherEvent uses a single location, and
        // it clears isLocation so that the next WeatherEvent can start it again.
        GoogleLocationUtil.getInstance("获取天气要用").stopLocation();

        WeatherManager.INSTANCE.sendWeather(event.getLatitude(), event.getLongitude());
    }

    /**
     * Returns null when the intent has no extras or no userId extra.
     */
    private String obtainShareHtmlUserData(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return null;
        }
        return bundle.getString("userId");
    }


    /**
     * Reposts itself through the handler: every 20 s while the service reports it was created, and
     * every 5 s otherwise, until onDestroy clears the handler.
     */
    private void startNotificationListenerService() {
        if (MyNotificationListenerService.isCreate) {
            LogUtils.w(TAG, "已经唤醒成功，不用重新唤醒");
            handler.postDelayed(this::startNotificationListenerService, 20 * 1000L);
            return;
        }
        // Nothing is toggled until notification access has been granted; until then the check
        // repeats every 5 s.
        if (!NotificationsUtils.isNotificationListenersEnabled(context)) {
            handler.postDelayed(this::startNotificationListenerService, 1000L * 5);
            return;
        }

        LogUtils.i(TAG, "开启消息监听服务");
        PackageManager packageManager = context.getPackageManager();
        // Disabling and then enabling the component, with DONT_KILL_APP keeping the process alive,
        // prompts the system to bind the listener service again; the two calls must run in this
        // order.
        packageManager.setComponentEnabledSetting(new ComponentName(context, MyNotificationListenerService.class), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        packageManager.setComponentEnabledSetting(new ComponentName(context, MyNotificationListenerService.class), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        // 每隔5秒唤醒服务
        handler.postDelayed(this::startNotificationListenerService, 1000L * 5);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing every callback stops the polling loop, whose method references would otherwise
        // keep this activity reachable.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        if (timeChangedReceiver != null) {
            unregisterReceiver(timeChangedReceiver);
        }
    }

    /**
     * For example, without a discover page, index 4 selects tab 3 and index 1 stays 1; getTabAt
     * returns null for positions past the last tab, and the check below skips those.
     */
    public void selectPage(int index) {
        // 没有发现页时跳过该页，其后的页面索引前移一位
        if (!hasDiscover()) {
            if (index == 2) {
                return;
            } else if (index > 2) {
                index = index - 1;
            }

        }
        TabLayout.Tab tab = mBinding.tabLayout.getTabAt(index);
        if (tab != null) {
            tab.select();
        }
    }
}
