/*
 * Sends a watch-face file to the connected watch over BLE, driven by EventBus events and Handler
 * timeouts on one shared instance. start asks for high-speed mode, then for the MTU. The MTU reply
 * checks the face's major version, splits the file into chunks and starts the chunk loop. Each
 * chunk is announced with its length, index, CRC, last-chunk flag and total size; the chunk data
 * is sent once that write succeeds, and the watch's reply names the next index. Success, failure
 * or a disconnect restores the normal write split, leaves high-speed mode and posts an OTAEvent.
 */
package com.tormeria.commponent.module.device.work;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;

import com.tormeria.common.Constants;
import com.tormeria.common.log.LogUtils;
import com.tormeria.common.network.entity.device.DialModel;
import com.tormeria.common.temp.event.BleWriteResultEvent;
import com.tormeria.common.temp.event.MtuEvent;
import com.tormeria.common.temp.event.OTAEvent;
import com.tormeria.common.temp.event.SendDialDataEvent;
import com.tormeria.commonui.utils.CommonUtil;
import com.tormeria.commponent.ServiceManager;
import com.tormeria.commponent.module.ble.BleOrderManager;
import com.tormeria.commponent.module.device.DeviceState;
import com.tormeria.commponent.module.device.DeviceStateListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DialUtil {
    private static final String TAG = "DialUtil";
    /**
     * Nulled by destroy, so the next getInstance builds a new object, which registers the state
     * listener again.
     */
    private static DialUtil instance;
    /**
     * Blocks a second start while a transfer runs; only onSuccess and onFail set it back to false.
     */
    private boolean isStart = false;
    private boolean isDialId = false;
    private DialModel dialModel;
    private Handler handler;
    /**
     * Chunks of the file; index is the chunk to announce next and is overwritten by each watch
     * reply.
     */
    private List<byte[]> data;
    private Runnable mHighSpeedModeRunnable;//等待结束后重新进入高速模式
    private Runnable mMtuRunnable;//获取MTU超时（10秒）
    private Runnable mReqRunnable;//二级延时处理（发送序号
    private int index;
    private String filePath;
    private String mac;  //保存当前点击升级设备的mac
    /**
     * Zero until the MTU event arrives; chunk data is cut to this size, and the write split is set
     * to mtu - 3.
     */
    private int mtu;
    private OnDialUtilCallBack callBack;

    public static synchronized DialUtil getInstance() {
        if (instance == null) {
            instance = new DialUtil();
        }
        return instance;
    }

    /**
     * The constructor is public, so each construction, not only the one in getInstance, registers
     * mStateListener; destroy unregisters it.
     */
    public DialUtil() {
        ServiceManager.getDeviceService().registerStateChangeListener(mStateListener);
    }

    public void start(String mac,DialModel dialModel, String path, OnDialUtilCallBack callBack) {
        if (isStart) {
            LogUtils.w(TAG,"不允许OTA");
            return;
        }
        isStart = true;
        LogUtils.i(TAG,"开始OTA");
        // Paired with the unregister in removeHandlerCallbacks, so every run registers afresh
        // after the previous run ended.
        EventBus.getDefault().register(this);
        this.callBack = callBack;
        this.dialModel = dialModel;
        this.filePath = path;
        this.mac = mac;
        // The MTU of an earlier transfer does not count: the timeout waits for this one's answer.
        mtu = 0;
        // A no-argument Handler binds to the calling thread's Looper, so start must run on a
        // Looper thread, and all three runnables fire there.
        handler = new Handler();
        mHighSpeedModeRunnable = new Runnable() {
            @Override
            public void run() {
                LogUtils.i(TAG,"高速模式倒计时完成");
                // Reports status 0 (wait over) before running the high-speed decision again.
                callBack.onEnterHighSpeedModeWait(0);
                enterHighSpeedMode();
            }
        };
        mMtuRunnable = new Runnable() {
            @Override
            public void run() {
                // A nonzero mtu means onMtuEvent already ran, so the timeout is ignored.
                if (mtu == 0) {
                    onFail("OTA失败：获取MTU超时");
                } else {
                    LogUtils.i(TAG,"mtu没超时");
                }

            }
        };
        mReqRunnable = new Runnable() {
            @Override
            public void run() {
                LogUtils.i(TAG,"发送序号超时    重新发送序号");
                // Re-announces the same index when no watch reply came within 20 seconds of
                // sending the chunk data.
                pushBytes();
            }
        };
        enterHighSpeedMode();
    }

    //进入高速模式
    private void enterHighSpeedMode() {
        onProgressChanged(0);  //将进度条显示为0
        // With no timestamp, it requests high-speed mode; a successful write result comes back
        // into this method.
        if (Constants.mHighSpeedModeTimestamp == null) {
            LogUtils.i(TAG,"进入高速模式");
            ServiceManager.getDeviceService().sendData(BleOrderManager.getWatchService().switchSpeed(1));
        } else {
            long time = System.currentTimeMillis() - Constants.mHighSpeedModeTimestamp;
            // For example, a timestamp set 400 ms ago gives time = 400, so the retry is posted 600
            // ms later.
            if (time < 1000) {//间隔小于1秒，等待剩余时间后再打开高速传输
                callBack.onEnterHighSpeedModeWait(1);
                LogUtils.i(TAG,"time = " + time);
                handler.postDelayed(mHighSpeedModeRunnable, 1000 - time);
            } else {
                getMTU();
            }
        }
    }

    private void getMTU() {
        LogUtils.i(TAG,"getMTU~");
        ServiceManager.getDeviceService().sendData(BleOrderManager.getWatchService().getMtu(0));
        // Ten seconds for the MtuEvent to arrive; onMtuEvent cancels this timeout.
        handler.postDelayed(mMtuRunnable, 10000);
    }


    //收到ble回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleConnectResultEvent(BleWriteResultEvent event) {
        // Only two write results matter here; any other order name falls through untouched.
        switch (event.getDeviceOrder()) {
            case "BLE高速传输": {//进入高速模式
                if (event.getType() == 1) {
                    LogUtils.i(TAG,"进入高速模式成功");
                    // Re-runs the decision; whether it then waits, asks for the MTU or requests
                    // the switch again depends on Constants.mHighSpeedModeTimestamp, which this
                    // class never sets.
                    enterHighSpeedMode();
                } else if (event.getType() == 2) {
                    onFail("OTA失败：进入高速模式失败");
                }
                break;
            }
            case "发送表盘市场序号": {//发送表盘市场序号
                if (event.getType() == 1) {
                    // The retry is armed before the data goes out, so a lost watch reply leads to
                    // re-announcing the same index.
                    handler.postDelayed(mReqRunnable, 20000);
                    LogUtils.i(TAG,"发送数据~");
                    ServiceManager.getDeviceService().sendData(BleOrderManager.getWatchService().sendDialData(CommonUtil.subMtu(mtu, data.get(this.index))));
                } else if (event.getType() == 2) {
                    LogUtils.i(TAG,event.getDeviceOrder() + "失败，重新写入");
                    // A failed announcement write is repeated at once for the same index, with no
                    // retry limit.
                    pushBytes();
                }
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMtuEvent(MtuEvent event) {
        ServiceManager.getDeviceService().sendData(BleOrderManager.getWatchService().getMtu(1));
        if (handler != null)
            handler.removeCallbacks(mMtuRunnable);
        // A face whose major version is above the watch's version code fails the run, then asks
        // the caller to upgrade.
        if (dialModel.getMajorVersion() > event.getVersionCode()) {//目标版本比当前版本大
            onFail("OTA失败：版本不符合要求~");
            callBack.gotoUpgrade();
        } else {
            EventBus.getDefault().post(new OTAEvent(dialModel, "开始OTA"));
            mtu = event.getMtu();
            LogUtils.i(TAG,"mtu = " + mtu);
            // Subtracting 3 leaves room for the 3-byte ATT header in each BLE write.
            ServiceManager.getDeviceService().setSplitWriteNum(mtu - 3);
            sub1024();
        }
    }

    //把固件切割成多个1024
    private void sub1024() {
        try {
            LogUtils.i(TAG,"sub1024");
            // Any exception from reading or splitting the file ends the run through onFail.
            data = CommonUtil.sub1024(filePath);
            index = 0;
            pushBytes();
        } catch (Exception e) {
            onFail("OTA失败：切割数据异常："+e.getMessage());
        }
    }

    private void pushBytes() {
        try {
            // An index at or past the chunk count means done; with 3 chunks, a reply of index 3
            // leads to onSuccess.
            if (index >= data.size()) {
                onSuccess();
            } else {
                byte[] bytes = data.get(index);
                int length = bytes.length;
                int crc = CommonUtil.crcTable(data.get(index));
                // Status 1 flags the final chunk; for 3 chunks, only index 2 gets it.
                int status = (index + 1 == data.size()) ? 1 : 0;
                LogUtils.i(TAG,"发送序号:index = " + index + "    长度 = " + length + "    crc = " + crc + "    status = " + status);
                onProgressChanged();
                ServiceManager.getDeviceService().sendData(BleOrderManager.getWatchService().sendDialReq(length, index, crc, status, getFileSize()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sums all chunk lengths; chunks of 1024, 1024 and 300 bytes give 2348.
     */
    private int getFileSize() {
        int size = 0;
        for (byte[] aByte : data) {
            size += aByte.length;
        }
        return size;
    }

    //收到固件回应 发送下一条
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendDialDataEvent(SendDialDataEvent event) { //发送下一条
        LogUtils.i(TAG,"固件响应" +
                "    index = " + event.getIndex() +
                "    Status = " + event.getStatus() +
                "    length = " + event.getLength());
        // The watch chooses the next index, so it can repeat a chunk by replying with the same
        // index.
        handler.removeCallbacks(mReqRunnable);
        index = event.getIndex();
        pushBytes();
    }

    public interface OnDialUtilCallBack {
        void onEnterHighSpeedModeWait(int status);  //status 1 开始等待进入高速传输模式,0 等待结束

        /**
         * Called only after the version check in onMtuEvent fails.
         */
        void gotoUpgrade();
    }

    /**
     * Tears down the instance; nulling instance makes the next getInstance create a new object.
     */
    public void destroy() {
        LogUtils.i(TAG,"DialUtil释放");
        EventBus.getDefault().unregister(this);
        //取消监听蓝牙连接状态
        ServiceManager.getDeviceService().unregisterStateChangeListener(mStateListener);
        removeHandlerCallbacks();
        mac = null;
        callBack = null;
        instance = null;
    }

    private void removeHandlerCallbacks() {
        LogUtils.i(TAG,"removeHandlerCallbacks");
        // Unregistering here stops all further events from reaching this object once a run
        // succeeds or fails.
        EventBus.getDefault().unregister(this);
        if (handler == null) return;
        handler.removeCallbacks(mHighSpeedModeRunnable);
        handler.removeCallbacks(mMtuRunnable);
        handler.removeCallbacks(mReqRunnable);
        // Nulled here and rebuilt by the next start.
        mHighSpeedModeRunnable = null;
        mMtuRunnable = null;
        mReqRunnable = null;
        handler = null;
    }

    private void onProgressChanged() {
        // Integer progress; with 3 chunks, index 0 gives 100 / 3 = 33, and index 2 gives 100.
        onProgressChanged((index + 1) * 100 / data.size());
    }

    private void onProgressChanged(int progress) {
        LogUtils.i(TAG,"onProgressChanged = " + progress);
        EventBus.getDefault().post(new OTAEvent(this.dialModel, "正在OTA", progress));
    }

    private void onSuccess() {
        LogUtils.i(TAG,"OTA完成");
        // Restores a write split of 20 bytes, replacing the mtu - 3 set for the transfer.
        ServiceManager.getDeviceService().setSplitWriteNum(20);
        removeHandlerCallbacks();
        ServiceManager.getDeviceService().sendData(BleOrderManager.getWatchService().switchSpeed(0));
        isStart = false;
        mac = null;
        EventBus.getDefault().post(new OTAEvent(this.dialModel, "OTA成功"));
    }

    private void onFail(String msg) {
        LogUtils.i(TAG,msg);
        ServiceManager.getDeviceService().setSplitWriteNum(20);
        removeHandlerCallbacks();
        ServiceManager.getDeviceService().sendData(BleOrderManager.getWatchService().switchSpeed(0));
        isStart = false;
        mac = null;
        EventBus.getDefault().post(new OTAEvent(this.dialModel, "OTA失败" ));
    }

    public boolean isStart() {
        return isStart;
    }

    /**
     * With no face recorded it falls back to the plain flag; otherwise it is true only while the
     * started face has this id.
     */
    public boolean isStart(int did) {
        if(dialModel == null)
            return isStart();
        return dialModel.getId() == did && isStart();
    }

    /**
     * Marks the face as started, posts the start event and sends the high-frequency request; mac
     * is left unchanged, so this path alone does not arm the disconnect check.
     */
    public void goInstallC18Dial(DialModel dialModel) {
        this.dialModel = dialModel;
        isStart = true;
        synDialList();
        EventBus.getDefault().post(new OTAEvent(this.dialModel, "开始OTA"));
        dialModel.getFilePath();
        dialModel.getFilePath();
        String.valueOf(dialModel.getId());

        byte[] bytes = BleOrderManager.getWatchService().postDataForHighFrequency(true);
        ServiceManager.getDeviceService().sendData(bytes);
    }
    /**
     * Only records the file path and face and posts the start event; no BLE data is sent here.
     */
    public void goInstallRttDial(Context context, DialModel dialModel) {
        this.isStart = true;
        this.filePath = dialModel.getFilePath();
        this.dialModel = dialModel;

        LogUtils.i(TAG, "表盘安装路径--"+filePath);

        EventBus.getDefault().post(new OTAEvent(this.dialModel, "开始OTA"));
    }

    public void dialUnInstall(String macAddress) {
    }

    public void synDialList() {
    }
    private final DeviceStateListener mStateListener = state -> {
        // mac is set by start and cleared on success, failure or destroy, so a disconnect ends
        // only a running start transfer.
        if (state.getState() != DeviceState.STATE_CONNECTED && !TextUtils.isEmpty(mac)) {
            LogUtils.i(TAG,"连接设备回调：连接断开");
            onFail("OTA失败：连接断开");
        }
    };

    public void registerLocalBroadCastReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        LogUtils.d(TAG,"注册--registerDfuLocalBroadCast");
    }

    public void unRegisterLocalBroadCastReceiver(Context context) {
        LogUtils.i(TAG,"unRegisterLocalBroadCastReceiver - 注销广播");
    }


}
