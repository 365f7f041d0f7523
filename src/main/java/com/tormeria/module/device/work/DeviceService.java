/*
 * Runs the app's Bluetooth LE link as an Android service. It configures the shared BleManager,
 * listens for adapter and network broadcasts, and turns connect, scan and write requests into
 * BleManager calls. Every write, whether from a BleEvent post or an internal call, goes through
 * preWrite into a single WriteQueue. execWrite sends one entry and loopExecWrite moves on to the
 * next. The public callbacks onConnectSuccess, onConnectFail and onDisConnected update the
 * foreground notification text and pass DeviceState values to the one registered listener. Watch
 * and headset builds use different service and characteristic UUIDs, chosen by
 * AppConfigManager.isHeadset().
 */
package com.tormeria.module.device.work;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.CollectionUtils;
import com.tormeria.common.Constants;
import com.tormeria.common.log.LogUtils;
import com.tormeria.common.storage.AppConfigManager;
import com.tormeria.common.storage.CacheManager;
import com.tormeria.common.temp.event.BleEvent;
import com.tormeria.common.temp.event.BleWriteResultEvent;
import com.tormeria.common.utils.ByteUtils;
import com.tormeria.common.utils.UmengEventUtils;
import com.tormeria.commonui.NotifyManager;
import com.tormeria.commponent.module.bi.PageEventConstants;
import com.tormeria.commponent.module.ble.BleOrderAnalyzer;
import com.tormeria.commponent.module.ble.BleOrderManager;
import com.tormeria.commponent.module.ble.BleOrderModel;
import com.tormeria.commponent.module.device.BleDevice;
import com.tormeria.commponent.module.device.DeviceScanCallback;
import com.tormeria.commponent.module.device.DeviceSettingUpListener;
import com.tormeria.commponent.module.device.DeviceState;
import com.tormeria.commponent.module.device.DeviceStateListener;
import com.tormeria.commponent.module.device.WriteCallback;
import com.tormeria.module.data.sync.HealthDataAnalyzer;
import com.tormeria.module.device.R;
import com.tormeria.module.device.WriteQueue;
import com.tormeria.module.device.lib.BleManager;
import com.tormeria.module.device.lib.callback.BleMtuChangedCallback;
import com.tormeria.module.device.lib.exception.BleException;
import com.tormeria.module.device.lib.scan.BleScanRuleConfig;
import com.tormeria.module.device.work.connect.DeviceConnectHandler;
import com.tormeria.module.device.work.connect.DeviceScanAndConnectHandler;
import com.tormeria.module.device.work.connect.DeviceScanHandler;
import com.tormeria.module.device.work.connect.HeadsetNotifyHandler;
import com.tormeria.module.device.work.connect.HeadsetWriteHandler;
import com.tormeria.module.device.work.connect.WatchNotifyHandler;
import com.tormeria.module.device.work.connect.WatchWriteHandler;
import com.tormeria.module.device.work.temp.NetWorkChangeBroadcast;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 蓝牙连接服务
 */
public class DeviceService extends Service {
    private static final String TAG = "Ble_Log";// 蓝牙输出
    private static final String SERVICE_TAG = "DeviceService";// 蓝牙输出

    /**
     * Shared BleManager singleton, assigned in onCreate. Every method and broadcast callback here
     * relies on onCreate having run first.
     */
    private BleManager mBleManager;
    // 网络变化广播
    private NetWorkChangeBroadcast mNetWorkChangeBroadcast = new NetWorkChangeBroadcast();
    // 蓝牙广播
    private BluetoothStateBroadcastReceive mBlueReceive = new BluetoothStateBroadcastReceive(new BluetoothStateBroadcastReceive.OnBluetoothStateBroadcastReceiveCallBack() {
        @Override
        public void openBlue() {
            LogUtils.i(TAG, "监听到蓝牙开启");
            // When the adapter powers on, any old link is dropped with disconnectDevice(null) and
            // cancelConnect. No state is reported to the listener here.
            disconnectDevice(null);
            mBleManager.cancelConnect();
        }

        @Override
        public void closeBlue() {
            LogUtils.i(TAG, "监听到蓝牙关闭");
            // When Bluetooth turns off, the notification shows disconnected and connections are
            // torn down. The listener then gets STATE_NO_CONNECTION directly instead of through
            // stateChange, so the auto-connect flag is not stamped on this state.
            mNotifyManager.updateText(getString(R.string.ble_status_disconnect));
            disconnectDevice(null);
            mBleManager.cancelConnect();
            // 通知界面更新状态
            if (mStateListener != null) {
                mStateListener.onStateChange(DeviceState.create(DeviceState.STATE_NO_CONNECTION));
            }
        }
    });

    /**
     * true:正在自动连接
     * false:非自动连接
     */
    public boolean isAutoConnect = false;

    // 设备状态监听
    protected DeviceStateListener mStateListener;
    // 设备配置监听
    public DeviceSettingUpListener mRrtSettingListener;

    // 写数据队列
    private final WriteQueue mWriteQueue = new WriteQueue();

    // 扫描时回调
    private final DeviceScanHandler mScanHandler = new DeviceScanHandler(this);
    // 连接时回调
    private final DeviceConnectHandler mConnectHandler = new DeviceConnectHandler(this);
    // 扫描并连接回调
    private final DeviceScanAndConnectHandler mScanAndConnectHandler = new DeviceScanAndConnectHandler(this);

    // 手表订阅通知
    private final WatchNotifyHandler mWatchNotifyHandler = new WatchNotifyHandler(this);
    // 耳机订阅通知
    private final HeadsetNotifyHandler mHeadsetNotifyHandler = new HeadsetNotifyHandler(this);

    // 延时写数据用的Handler
    private final Handler mHandler = new Handler();
    // 通知管理器
    public final NotifyManager mNotifyManager = NotifyManager.Companion.getInstance();

    /**
     * Mac of the latest connectDevice call that passed its already-connecting check. onConnectFail
     * falls back to it when the failure has no mac, and onDisConnected reports only disconnects of
     * this mac.
     */
    public String currentMac = "";

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.i(SERVICE_TAG, "onCreate");
        // initBleManager must run before registerReceiver because the broadcast callbacks
        // dereference mBleManager.
        initBleManager();// 初始化BLE管理器
        EventBus.getDefault().register(this);
        registerReceiver(); // 注册蓝牙状态广播
        // HealthDataAnalyzer goes to the watch notification handler, so it sees only watch
        // notifications.
        addBleAnalyzer(new HealthDataAnalyzer()); // 手表同步的健康数据
        AutoConnect.getInstance().startAutoConnect(); // 开启自动重连
    }

    private void initBleManager() {
        mBleManager = BleManager.getInstance();
        // Configured once per service creation: logging on, at most 2 reconnect attempts 5000 ms
        // apart, and a 10000 ms connect timeout.
        mBleManager.init(this);
        mBleManager.enableLog(true);
        // 蓝牙最大重连次数和重连间隔时间
        mBleManager.setReConnectCount(2, 5000L);
        // 蓝牙连接超时时间
        mBleManager.setConnectOverTime(10000L);
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.i(SERVICE_TAG, "onBind");
        // Each bind gets a new DeviceBinder wrapping this service instance.
        return new DeviceBinder(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.i(SERVICE_TAG, "onDestroy");
        // The listener is told there is no connection before teardown. EventBus and both receivers
        // are then released, so no BleEvent or broadcast reaches the destroyed service.
        if (mStateListener != null) {
            mStateListener.onStateChange(DeviceState.create(DeviceState.STATE_NO_CONNECTION));
        }
        EventBus.getDefault().unregister(this);
        unRegisterReceiver();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleEvent(BleEvent event) {
        // Only two order strings are handled: the first queues the payload to be split by the
        // write, the second queues it unsplit. Neither passes a callback, and any other order is
        // ignored.
        switch (event.getOrder()) {
            case "写数据":// 写数据
                preWrite(event.getDeviceOrder(), event.getBytes(), true, null);
                break;

            case "不分包写数据":// 写不分包数据
                preWrite(event.getDeviceOrder(), event.getBytes(), false, null);
                break;

            default:
                break;
        }
    }

    protected void cancelScan() {
        mBleManager.cancelScan();
    }

    protected void preWrite(String eventOrder, byte[] bytes, boolean isSplit, WriteCallback callback) {
        // 如果没有连接设备直接回调写失败
        if (getConnectedDevice() == null) {
            LogUtils.e(TAG, "writeBytes " + eventOrder + " device is null");
            if (!AppConfigManager.isHeadset()) {
                // 手表发送写失败事件
                EventBus.getDefault().post(new BleWriteResultEvent(eventOrder, 2));
            }
            return;
        }
        // 添加到队列中
        mWriteQueue.add(isSplit, eventOrder, bytes, callback);
        // A write starts here only when this entry is the sole one in the queue. If a write is
        // already pending (size above 1), the new entry waits until loopExecWrite reaches it.
        if (mWriteQueue.size() > 1) return;
        execWrite(mWriteQueue.get());
    }

    private void execWrite(WriteQueue.WriteModel queue) {
        byte[] bytes = queue.datas;
        // 同步时间指令在发送时重新生成数据
        if (queue.order.equals("设置同步时间")) {
            bytes = BleOrderManager.INSTANCE.getWatchService().setTimeSync().getBytes();
        }
        OrderPrint.printSendOrder(queue);
        BleDevice connectedDevice = getConnectedDevice();
        if (!AppConfigManager.isHeadset()) {
            // Watch writes go to one fixed service and characteristic, and WatchWriteHandler
            // receives the result together with its queue entry.
            mBleManager.write(connectedDevice, "6E400001-B5A3-F393-E0A9-E50E24DCCA9E", "6E400002-B5A3-F393-E0A9-E50E24DCCA9E",
                    bytes, queue.isSplit, new WatchWriteHandler(this, queue));
        } else {
            String writeData = ByteUtils.bytesToHexStr(bytes);
            // Headset payloads are matched on their hex string. If it contains any of the three
            // patterns, the write goes to the aaf4 characteristic instead of aaf2.
            boolean needReply = writeData.contains("55aa4142a00c") || writeData.contains("55aa4142a209") || writeData.contains("55aa4142a3");
            String writeUuid = needReply ? "0000aaf4-0000-1000-8000-00805f9b34fb" : "0000aaf2-0000-1000-8000-00805f9b34fb";
            mBleManager.write(connectedDevice, "0000aaf1-0000-1000-8000-00805f9b34fb", writeUuid,
                    bytes, queue.isSplit, new HeadsetWriteHandler(this, queue));
        }
    }

    public void loopExecWrite() {
        // A null from next() ends the writing. Otherwise the entry is sent after 100 ms on
        // mHandler, which runs on the looper of the thread that constructed the service.
        WriteQueue.WriteModel queue = mWriteQueue.next();
        if (queue == null) return;// 结束
        mHandler.postDelayed(() -> execWrite(queue), 100L);
    }

    public void onConnectSuccess(BleDevice bleDevice) {
        UmengEventUtils.eventObjectUmeng(PageEventConstants.UMENG_CONNECT_BLE_SUCCESSFULLY, bleDevice.getMac());
        mNotifyManager.updateText(getString(R.string.ble_status_connected));
        // 耳机逻辑：设置MTU后打开通知
        if (AppConfigManager.isHeadset()) {
            // Headset setup takes two steps: MTU 128 is requested first, and notifications on aaf3
            // open only in onMtuChanged. If the MTU request fails, only a log line is written and
            // no subscription is made.
            mBleManager.setMtu(bleDevice, 128, new BleMtuChangedCallback() {
                @Override
                public void onSetMTUFailure(BleException exception) {
                    LogUtils.i(TAG, "onSetMTUFailure ");
                }

                @Override
                public void onMtuChanged(int mtu) {
                    LogUtils.i(TAG, "onMtuChanged mtu:" + mtu);
                    mBleManager.notify(bleDevice, "0000aaf1-0000-1000-8000-00805f9b34fb",
                            "0000aaf3-0000-1000-8000-00805f9b34fb", mHeadsetNotifyHandler);
                }
            });
        } else {
            // For a watch, RttUserCrcCheck is stored as true and the phone-system order is queued
            // three times as separate unsplit entries. Notifications are then opened with a reset
            // retry count.
            CacheManager.INSTANCE.saveBoolean("RttUserCrcCheck", true);
            // 连接成功发送手机系统信息
            BleOrderModel orderModel = BleOrderManager.INSTANCE.getWatchService().setSendPhoneSystem();
            preWrite(orderModel.getType(), orderModel.getBytes(), false, null);
            preWrite(orderModel.getType(), orderModel.getBytes(), false, null);
            preWrite(orderModel.getType(), orderModel.getBytes(), false, null);
            // 打开通知
            openNotify(bleDevice, true);
        }
    }

    public void onConnectFail(String mac) {
        UmengEventUtils.eventObjectUmeng(PageEventConstants.UMENG_CONNECT_BLE_FAILED, mac);
        mNotifyManager.updateText(getString(R.string.ble_status_fail));
        // 自动连接，不通知主界面
        if (isAutoConnect) return;
        // A failure that carries an empty or null mac is reported with currentMac, the mac of the
        // attempt that connectDevice started.
        if (TextUtils.isEmpty(mac)) {
            // 连接失败回调Mac为空 ，使用上一次连接的Mac
            stateChange(DeviceState.create(DeviceState.STATE_CONNECT_FAIL).setData(currentMac));
        } else {
            stateChange(DeviceState.create(DeviceState.STATE_CONNECT_FAIL).setData(mac));
        }
    }

    public void onDisConnected(BleDevice bleDevice) {
        String mac = bleDevice.getMac();
        // Disconnects of other devices are not reported, but the high-speed-mode timestamp is
        // cleared on every disconnect.
        if (mac.equals(currentMac)) {
            mNotifyManager.updateText(getString(R.string.ble_status_disconnect));
            stateChange(DeviceState.create(DeviceState.STATE_NO_CONNECTION).setData(mac));
        }
        Constants.mHighSpeedModeTimestamp = null;
    }

    public void openNotify(final BleDevice bleDevice, boolean isInit) {
        LogUtils.i(TAG, "openNotify start");
        // isInit true clears the watch handler's retry count, as on a fresh connection. A call
        // with false leaves the count unchanged.
        if (isInit) {
            mWatchNotifyHandler.clearRetryCount();
        }
        mBleManager.notify(bleDevice, "6E400001-B5A3-F393-E0A9-E50E24DCCA9E",
                "6E400003-B5A3-F393-E0A9-E50E24DCCA9E", mWatchNotifyHandler);
    }

    // 注册蓝牙广播
    private void registerReceiver() {
        // 注册蓝牙回调广播
        IntentFilter intentFilter = new IntentFilter();
        // Listens for adapter power changes and adapter connection-state changes. Network
        // connectivity changes go to a separate receiver.
        intentFilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        intentFilter.addAction("android.bluetooth.adapter.action.CONNECTION_STATE_CHANGED");
        registerReceiver(mBlueReceive, intentFilter);
        // 注册网络变化广播
        IntentFilter connectiveChangeFilter = new IntentFilter();
        connectiveChangeFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(mNetWorkChangeBroadcast, connectiveChangeFilter);
    }

    public void unRegisterReceiver() {
        if (mNetWorkChangeBroadcast != null) {
            unregisterReceiver(mNetWorkChangeBroadcast);//取消注册网络变化广播,如果过多调用且未注册会引起报错
            mNetWorkChangeBroadcast = null;
        }
        if (mBlueReceive != null) {
            unregisterReceiver(mBlueReceive);
            mBlueReceive = null;
        }
    }

    /**
     * The parameter shadows the currentMac field, so only the value passed in is used; the
     * broadcast callbacks pass null. The notification text is reset only when no device is
     * connected.
     */
    public void disconnectDevice(String currentMac) {
        LogUtils.i(TAG, "start disconnectDevice mac: " + currentMac);
        if (getConnectedDevice() == null) {
            mNotifyManager.updateText(getString(R.string.ble_status_disconnect));
        }
        mBleManager.disconnectDevice(currentMac);
    }

    public BleDevice getConnectedDevice() {
        return mBleManager.getConnectedDevice();
    }

    /**
     * Each state sent this way carries the current isAutoConnect value. With no listener
     * registered, the state is dropped.
     */
    public void stateChange(DeviceState state) {
        if (mStateListener != null) {
            state.setAutoConnect(isAutoConnect);
            mStateListener.onStateChange(state);
        }
    }

    /**
     * 连接设备
     *
     * @param mac            手表Mac
     * @param isFromAutoConn 自动重连调用
     * @param isSwitch       为true时总是扫描并连接
     */
    public void connectDevice(String mac, boolean isFromAutoConn, boolean isSwitch) {
        LogUtils.i(TAG, "connectDevice " + mac + " start isFromAuto: " + isFromAutoConn);
        // A call for a mac that is already connecting or connected is ignored, so a repeat call
        // does not restart its attempt.
        if (!mBleManager.isConnecting(mac) && !mBleManager.isConnected(mac)) {
            // 确保已经没有连接设备。--> 防止扫一扫连接新设备时，有已连接设备
            mBleManager.disconnectAllDevice();
            mBleManager.cancelConnect();

            // isAutoConnect and currentMac are set before the connect starts, so failure callbacks
            // and stateChange see this attempt's values.
            isAutoConnect = isFromAutoConn;
            mNotifyManager.updateText(getString(R.string.ble_status_connecting));
            currentMac = mac;
            String bleInCache = mBleManager.getBleName(mac);
            // A direct connect is used only when not switching and BleManager has a cached name
            // for the mac, and it turns the retry strategy off. Otherwise scanAndConnect runs for
            // at most 12000 ms, filtered to this mac, with the growing-interval strategy on.
            if (!isSwitch && !TextUtils.isEmpty(bleInCache)) {
                LogUtils.i(TAG, "connectDevice direct connect");
                AutoConnect.getInstance().setOpenStrategy(false);
                mBleManager.connect(mac, mConnectHandler);
            } else {
                LogUtils.i(TAG, "connectDevice is scanAndConnect");
                AutoConnect.getInstance().setOpenStrategy(true);
                mBleManager.initScanRule(new BleScanRuleConfig.Builder().setScanTimeOut(12000L).setDeviceMac(mac).build());
                mBleManager.scanAndConnect(mScanAndConnectHandler);
            }
            // STATE_CONNECTING is reported after the attempt has started, stamped with the
            // auto-connect flag.
            stateChange(DeviceState.create(DeviceState.STATE_CONNECTING).setData(mac));
        } else {
            LogUtils.w(TAG, "connectDevice connecting or connected return");
        }
    }

    public void scanDevice(List<String> bluetoothNameList, DeviceScanCallback scanCallback) {
        LogUtils.i(TAG, "scanDevice start：" + bluetoothNameList);
        // Any scan and pending connect are cancelled first. A null or empty name list fails at
        // once through onScanFail, and no scan starts.
        cancelScan();
        mBleManager.cancelConnect();

        if (CollectionUtils.isEmpty(bluetoothNameList)) {
            LogUtils.w(TAG, "scanDevice bluetoothNameList is empty");
            scanCallback.onScanFail();
        } else {
            // This scan has no mac filter. DeviceScanHandler gets the callback and the name list
            // before the scan starts.
            mBleManager.initScanRule(new BleScanRuleConfig.Builder().setScanTimeOut(12000L).build());
            mScanHandler.setCallback(scanCallback);
            mScanHandler.setBleNameList(bluetoothNameList);
            mBleManager.scan(mScanHandler);
        }
    }

    // 暂停自动重连
    public void setPauseAutoConnect(boolean pause) {
        LogUtils.i(TAG, "setPauseAutoConnect: " + pause);
        AutoConnect.getInstance().setPauseAutoConnect(pause);
    }

    // 取消连接
    public void cancelConnect() {
        LogUtils.i(TAG, "cancelConnect");
        mBleManager.cancelConnect();
    }

    public void registerSetting(DeviceSettingUpListener listener) {
        // Only one settings listener is held; registering replaces the previous one.
        mRrtSettingListener = listener;
    }

    public void unRegisterSetting() {
        mRrtSettingListener = null;
    }

    /**
     * 将服务切换为前台服务
     */
    public void forceForeground() {
        LogUtils.i(SERVICE_TAG, "forceForeground");
        // Starts this service as a foreground service, then builds its ongoing notification
        // through NotifyManager.
        ContextCompat.startForegroundService(this, new Intent(this, DeviceService.class));
        mNotifyManager.createForegroundNotification(this);
    }

    public void addBleAnalyzer(BleOrderAnalyzer analyzer) {
        // Analyzers go only to the watch notification handler, so notifications handled by
        // HeadsetNotifyHandler never reach them.
        mWatchNotifyHandler.addBleAnalyzer(analyzer);
    }
}
