/*
 * Handles the watch's notification channel. When notifications switch on, a device-info request is
 * posted as a BleEvent write. A failed switch-on is retried through the service up to MAX_RETRY
 * times, and after that the watch is disconnected. Each incoming value is parsed into a frame, and
 * known commands become device info, MTU and dial-data events or avatar pushes. Any frame that is
 * not dropped on the way is then given to each registered analyzer in the order they were added.
 */
package com.tormeria.module.device.work.connect;

import com.tormeria.common.log.LogUtils;
import com.tormeria.common.storage.model.DeviceInfoModel;
import com.tormeria.common.temp.event.BleEvent;
import com.tormeria.common.temp.event.MtuEvent;
import com.tormeria.common.temp.event.SendDialDataEvent;
import com.tormeria.common.storage.UserDao;
import com.tormeria.common.storage.model.UserModel;
import com.tormeria.module.device.work.UserInfoToC18Biz;
import com.tormeria.module.device.work.friends.FriendImagePushBiz;
import com.tormeria.common.network.entity.friend.FriendHomeBean;
import com.tormeria.common.network.entity.friend.FriendUserAllDataBean;
import com.tormeria.common.work.FriendTypeCastTool;
import com.tormeria.commponent.module.ble.BleOrderAnalyzer;
import com.tormeria.commponent.module.ble.BleOrderManager;
import com.tormeria.commponent.module.ble.BleOrderModel;
import com.tormeria.commponent.module.ble.WatchOrderService;
import com.tormeria.commponent.module.device.BleDevice;
import com.tormeria.module.device.lib.callback.BleNotifyCallback;
import com.tormeria.module.device.lib.exception.BleException;
import com.tormeria.module.device.work.DeviceService;
import com.tormeria.module.device.work.OrderPrint;
import com.tormeria.module.device.work.process.DeviceInfoHandler;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The watch's notifications (6E400003). Once they are on, the watch is asked for its device
 * info; its replies (frame format: WatchOrderService) are turned into what the app listens to.
 * Switching notifications on is tried again up to MAX_RETRY times, then the watch is dropped.
 */
public class WatchNotifyHandler extends BleNotifyCallback {
    private static final String TAG = "Ble_Log";
    private static final int MAX_RETRY = 3;
    private final DeviceService service;
    private final List<BleOrderAnalyzer> analyzers = new ArrayList<>();
    /**
     * Counts switch-on retries since the last clearRetryCount. Success does not reset it, so the
     * count must be cleared for a new connection to get all MAX_RETRY attempts.
     */
    private int retryCount;

    public WatchNotifyHandler(DeviceService service) {
        this.service = service;
    }

    public void clearRetryCount() {
        retryCount = 0;
    }

    public void addBleAnalyzer(BleOrderAnalyzer analyzer) {
        // onMount runs before the analyzer is stored, so it is bound to the service before it can
        // see any frame.
        analyzer.onMount(service);
        analyzers.add(analyzer);
    }

    @Override
    public void onNotifySuccess() {
        LogUtils.i(TAG, "watch notify on");
        BleOrderModel order = BleOrderManager.getWatchService().getDeviceInfoData();
        EventBus.getDefault().post(new BleEvent("写数据", order.getType(), order.getBytes()));
    }

    @Override
    public void onNotifyFailure(BleException exception) {
        LogUtils.e(TAG, "watch notify failed " + exception);
        BleDevice device = service.getConnectedDevice();
        // With no connected device there is nothing to retry or drop, and the count stays as it
        // is.
        if (device == null) return;
        // With MAX_RETRY at 3, failures one to three reopen notifications and the fourth failure
        // disconnects.
        if (retryCount < MAX_RETRY) {
            retryCount++;
            service.openNotify(device, false);
        } else {
            service.disconnectDevice(device.getMac());
        }
    }

    @Override
    public void onCharacteristicChanged(byte[] data) {
        OrderPrint.printReceive(data);
        WatchOrderService.Frame frame = WatchOrderService.parse(data);
        // A frame that fails parsing reaches neither the switch nor the analyzers.
        if (frame == null) {
            LogUtils.w(TAG, "watch frame rejected");
            return;
        }
        byte[] p = frame.payload;
        switch (frame.cmd) {
            case WatchOrderService.CMD_DEVICE_INFO:
                BleDevice device = service.getConnectedDevice();
                // Payload layout: two 16-bit values at offsets 0 and 2, a feature count at offset
                // 4, then that many feature bytes. The loop stops at the end of the payload if the
                // count runs past it. For example, 00 05 00 0a 02 11 22 gives 5, 10 and the
                // features 17 and 34. A missing device or a short payload returns here, so the
                // analyzers never see that frame.
                if (device == null || p.length < 5) return;
                List<Integer> features = new ArrayList<>();
                for (int i = 0; i < (p[4] & 0xFF) && 5 + i < p.length; i++) features.add(p[5 + i] & 0xFF);
                DeviceInfoHandler.handleDeviceInfo(service, new DeviceInfoModel(device.getMac(),
                        u16(p, 0), u16(p, 2), features));
                break;
            case WatchOrderService.CMD_MTU:
                // Shorter payloads post nothing but still reach the analyzers.
                if (p.length >= 4) EventBus.getDefault().post(new MtuEvent(u16(p, 0), u16(p, 2)));
                break;
            case WatchOrderService.CMD_DIAL_REQ:
                // Offsets: a 16-bit value at 0, one byte at 2 and a 16-bit value at 3, so five
                // bytes are needed.
                if (p.length >= 5) EventBus.getDefault().post(new SendDialDataEvent(u16(p, 0), p[2] & 0xFF, u16(p, 3)));
                break;
            case WatchOrderService.CMD_USER_AVATAR:
                // the watch asks for the avatar with the CRC of the one it holds (frame bytes 6, 7)
                UserModel user = UserDao.getUser();
                // The whole raw frame, not just the payload, is passed on as unsigned ints.
                if (user != null && p.length >= 4) UserInfoToC18Biz.getInstance().pushClient(user, unsigned(data));
                break;
            case WatchOrderService.CMD_FRIEND_IMAGE:
                // the watch asks for the avatar of friend p[0] (the friends row's order) with the
                // CRC of the one it holds (frame bytes 7, 8)
                FriendHomeBean home = FriendTypeCastTool.INSTANCE.getFriendHomeBean();
                // The index check stops get from reading past the friends list. A missing list or
                // a short payload skips the push.
                if (home == null || home.getUserInfos() == null || p.length < 5 || (p[0] & 0xFF) >= home.getUserInfos().size()) break;
                FriendUserAllDataBean friend = new FriendUserAllDataBean();
                friend.setFriendUserBasicData(home.getUserInfos().get(p[0] & 0xFF));
                FriendImagePushBiz.getInstance().startPush(friend, p[0] & 0xFF, unsigned(data));
                break;
            default:
                break;
        }
        // Each analyzer gets the command as two lowercase hex digits (0x1a becomes "1a"), the raw
        // payload, and the payload bytes as ints from 0 to 255.
        List<Integer> args = new ArrayList<>();
        for (byte b : p) args.add(b & 0xFF);
        for (BleOrderAnalyzer analyzer : analyzers) {
            analyzer.analyzeOrder(String.format("%02x", frame.cmd), p, args);
        }
    }

    /**
     * Maps each signed byte to the range 0 to 255. For example, (byte) 0xF0 becomes 240 instead of
     * -16.
     */
    private static List<Integer> unsigned(byte[] data) {
        List<Integer> out = new ArrayList<>();
        for (byte b : data) out.add(b & 0xFF);
        return out;
    }

    /**
     * Reads a big-endian 16-bit value from p[at] and p[at+1]. For example, 0x01 and 0x2C give 300.
     * Callers check the length first.
     */
    private static int u16(byte[] p, int at) {
        return ((p[at] & 0xFF) << 8) | (p[at + 1] & 0xFF);
    }
}
