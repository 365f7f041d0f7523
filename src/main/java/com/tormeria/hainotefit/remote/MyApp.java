/*
 * The application class sets up the app at startup. LogUtils and Utils are initialised in every
 * process. Only the main process registers with EventBus, sets up the libraries and starts the
 * device service. The same device service is started again each time the app returns to the
 * foreground. Two EventBus handlers react to dial events by sending an install request for the
 * dial, and a successful install posts an event that refreshes the downloaded-dial list. The
 * foreground activity is kept in a static field.
 */
package com.tormeria.hainotefit.remote;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ProcessUtils;
import com.blankj.utilcode.util.ServiceUtils;
import com.blankj.utilcode.util.Utils;
import com.liulishuo.filedownloader.FileDownloader;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tormeria.common.PreferencesUtils;
import com.tormeria.common.base.BaseApplication;
import com.tormeria.common.dfx.CrashHandler;
import com.tormeria.common.log.LogUtils;
import com.tormeria.common.network.BaseObserver;
import com.tormeria.common.network.entity.device.DialModel;
import com.tormeria.common.storage.AppConfigManager;
import com.tormeria.common.storage.IntegralTaskDao;
import com.tormeria.common.temp.event.DownLoadEvent;
import com.tormeria.common.temp.event.OTAEvent;
import com.tormeria.commponent.ServiceManager;
import com.tormeria.commponent.module.temp.BleNet;
import com.tormeria.hainotefit.R;
import com.tormeria.hainotefit.model.event.RefreshDownloadDialListEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xyz.doikki.videoplayer.ijk.IjkPlayerFactory;
import xyz.doikki.videoplayer.player.VideoViewConfig;
import xyz.doikki.videoplayer.player.VideoViewManager;

public class MyApp extends BaseApplication {
    private static final String TAG = "MyApp";
    private static final String DEVICE_SERVICE_NAME = "com.tormeria.module.device.work.DeviceService";
    /**
     * Set by the foreground callback, so it holds the activity that last brought the app to the
     * front, or null before that has happened.
     */
    private static Activity mFrontDeskActivity;
    /**
     * Written when the app goes to the background.
     */
    private long timestamp = 0;


    public static Activity getFrontDeskActivity() {
        return mFrontDeskActivity;
    }

    //启动监听设备服务
    private void startDeviceService() {
        // Returning early here keeps the service from being initialised again each time the app
        // comes back to the foreground.
        if (ServiceUtils.isServiceRunning(DEVICE_SERVICE_NAME)) {
            return;
        }
        LogUtils.i(TAG, "startDeviceService");
        ServiceManager.getDeviceService().init();

    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.init();
        Utils.init(this);
        // Only the main process runs the full setup and starts the device service, so other
        // processes of the app skip both.
        if (ProcessUtils.isMainProcess()) {
            init();
            startDeviceService();
        }
    }

    //主进程全局初始化
    private void init() {
        ARouter.init(this);
        AppConfigManager.init();
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
        // Without this registration, the OTA and download handlers below would never receive
        // events.
        EventBus.getDefault().register(this);
        IntegralTaskDao.initEventDayTask();
        initBackgroundCallBack();
        FileDownloader.setupOnApplicationOnCreate(this);
        // Clearing this flag on each main-process start lets PhoneStateUtil.listen register its
        // call listener again, because the flag is persisted but a listener does not outlive its
        // process.
        PreferencesUtils.putBoolean(getContext(), "Is_Phone_State", false);

        //初始化播放器配置
        VideoViewManager.setConfig(
                VideoViewConfig.newBuilder()
                        //使用IjkPlayer解码
                        .setPlayerFactory(IjkPlayerFactory.create())
                        .build());
        initSmartRefreshLayout();
        // Network errors seen by BaseObserver are turned into user-facing text by TipConverter.
        BaseObserver.Companion.setConverter(new TipConverter());
    }

    /**
     * Only the event type "开始OTA" carrying a DialModel triggers an install, and it passes type 2.
     * A download-success event passes type 1 instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOTAEvent(OTAEvent event) {
        if ("开始OTA".equals(event.getType())) {
            Object object = event.getObject();
            if (!(object instanceof DialModel)) {
                return;
            }
            DialModel model = (DialModel) object;
            installDial(model.getMac(), 2, model.getId(), model.getEquipmentId(), model.getPrice(), model.getSourceType());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownLoadEvent(DownLoadEvent event) {
        // This calls equals on event.getType(), so an event with a null type would throw here.
        if (!event.getType().equals("下载成功")) {
            return;
        }
        DialModel dialModel = event.getDialModel();
        if (dialModel == null) return;
        installDial(dialModel.getMac(), 1, dialModel.getId(), dialModel.getEquipmentId(), dialModel.getPrice(), dialModel.getSourceType());
    }

    /**
     * Builds the install request from the dial's fields. A successful result posts
     * RefreshDownloadDialListEvent, and onFail has an empty body.
     */
    private void installDial(String mac, int type, int id, int userEquFormId, float price, int source) {
        new BleNet().installDial(type, id, userEquFormId, mac, price, source, new BaseObserver<String>() {
            @Override
            public void onSuccess(String result) {
                EventBus.getDefault().post(new RefreshDownloadDialListEvent());
            }

            @Override
            public void onFail(int errorType, String desc) {

            }
        });
    }


    private void initBackgroundCallBack() {
        // The foreground callback records the activity and restarts the device service through
        // back2App. The background callback only stores the current time.
        AppUtils.registerAppStatusChangedListener(new Utils.OnAppStatusChangedListener() {
            @Override
            public void onForeground(Activity activity) {
                LogUtils.i(TAG, "应用进入前台:" + activity.getLocalClassName());
                mFrontDeskActivity = activity;
                back2App(activity);
            }

            @Override
            public void onBackground(Activity activity) {
                LogUtils.i(TAG, "应用进入后台:" + activity.getLocalClassName());
                timestamp = System.currentTimeMillis();
            }
        });
    }


    private void back2App(Activity activity) {
        LogUtils.i(TAG, "返回前台");
        startDeviceService();
    }

    private void initSmartRefreshLayout() {
        // The header strings are assigned before the creator is registered, so every refresh
        // header created later uses them.
        ClassicsHeader.REFRESH_HEADER_PULLING = getString(R.string.tip65);
        ClassicsHeader.REFRESH_HEADER_RELEASE = getString(R.string.tip64);
        // These creators set the default header and footer for every SmartRefreshLayout in the
        // app. The header has the last-refresh time turned off and uses a custom loading animation
        // and arrow.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            ClassicsHeader header = new ClassicsHeader(context);
            header.setEnableLastTime(false).setProgressResource(R.drawable.animation_loading).setDrawableSize(30).setArrowResource(R.mipmap.ic_arrow_down);
            return header;
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));
    }
}
