package com.tormeria.module.device.work;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;


import com.tormeria.host.EmulatedProcess;
import com.tormeria.common.base.BaseApplication;
import com.tormeria.common.storage.DeviceDao;
import com.tormeria.common.storage.model.DeviceModel;
import com.tormeria.common.temp.event.BleWriteResultEvent;
import com.tormeria.common.temp.event.MtuEvent;
import com.tormeria.commponent.ServiceManager;
import com.tormeria.commponent.module.ble.BleOrderManager;
import com.tormeria.commponent.module.ble.BleOrderModel;
import com.tormeria.commponent.module.ble.WatchOrderService;
import com.tormeria.commponent.module.device.BleDevice;
import com.tormeria.commponent.module.device.DeviceManagerService;
import com.tormeria.commponent.module.device.DeviceState;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInWatch;
import standin.WatchRig;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class WatchLinkTest {
    private static final String MAC = "C1:8A:00:00:00:01";
    private StandInWatch watch;
    private ServiceController<DeviceService> controller;
    private DeviceManagerService devices;
    /**
     * Every state delivered to the listener, in arrival order; tests read the last entry as the
     * current state.
     */
    private final List<DeviceState> states = new ArrayList<>();
    /**
     * MTU and write-result events in arrival order, so assertions that index into it depend on the
     * order of the writes.
     */
    private final List<Object> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The link is reset and the watch installed before the service starts. The listeners are
        // attached before idle(0) runs the queued start-up work, so states and events from
        // start-up are captured too.
        EmulatedProcess.freshDeviceLink();
        watch = WatchRig.install(new StandInWatch(MAC, "C18-Watch"));
        controller = EmulatedProcess.startDeviceService();
        devices = ServiceManager.getDeviceService();
        devices.registerStateChangeListener(states::add);
        // Registering this object delivers to both @Subscribe methods; tearDown unregisters it so
        // the default bus keeps no earlier test instance.
        EventBus.getDefault().register(this);
        idle(0);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        controller.destroy();
    }

    /**
     * idleFor moves the looper clock ahead by ms and runs the tasks that fall due; idle then
     * drains anything those tasks posted for now. idle(0) only drains the tasks already due.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Subscribe
    public void onEvent(MtuEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onEvent(BleWriteResultEvent event) {
        events.add(event);
    }

    /**
     * The scan must find exactly the one watch whose name matches "C18". The second of looper time
     * after connectDevice lets the handshake frames be exchanged before callers assert.
     */
    private void connect() {
        List<BleDevice> found = EmulatedProcess.scan("C18");
        idle(0);
        assertEquals(1, found.size());
        assertEquals("C18-Watch", found.get(0).getName());
        devices.connectDevice(found.get(0).getMac(), false, false);
        idle(1000);
    }

    // J14: scan shows the stand-in watch, connecting saves it from its device info, then disconnect
    @Test
    public void scanConnectSavesWatchAndDisconnects() {
        connect();
        // The last recorded state is taken, because the listener also sees the states passed
        // through during connection.
        assertEquals(DeviceState.STATE_CONNECTED, states.get(states.size() - 1).getState());
        DeviceModel saved = DeviceDao.getDevice(MAC);
        assertEquals("C18-Watch", saved.getName());
        // The code and the supported function numbers are taken from the watch's answer to the
        // device info request.
        assertEquals("12", saved.getCode());
        assertEquals(MAC, DeviceDao.getLastDeviceMac());
        assertTrue(DeviceDao.isSupport(121));
        assertFalse(DeviceDao.isSupport(123));
        // phone system three times, then the device info request
        assertEquals(Arrays.asList(1, 1, 1, 3), cmds(watch.frames));
        assertEquals(MAC, devices.getCurrentDeviceMac());

        // After a disconnect the last state is no-connection and no connected device is reported.
        devices.disconnectDevice();
        idle(0);
        assertEquals(DeviceState.STATE_NO_CONNECTION, states.get(states.size() - 1).getState());
        assertNull(devices.getConnectedDevice());
    }

    // J16: MTU from the watch, then commands split at MTU - 3, written whole and in order
    @Test
    public void commandsAreSplitAtMtuInOrder() {
        connect();
        // getMtu(0) sends the MTU request. The watch's answer arrives as an MtuEvent, whose value
        // here is 100.
        devices.sendData(BleOrderManager.getWatchService().getMtu(0));
        idle(500);
        MtuEvent mtu = (MtuEvent) events.stream().filter(e -> e instanceof MtuEvent).findFirst().get();
        assertEquals(100, mtu.getMtu());
        // With an MTU of 100 each packet may carry 97 bytes, leaving room for the 3-byte ATT write
        // header.
        devices.setSplitWriteNum(mtu.getMtu() - 3);
        // Clearing the recorded packets, frames and events means the counts below cover only the
        // two commands sent next.
        watch.packets.clear();
        watch.frames.clear();
        events.clear();

        char[] text = new char[250];
        Arrays.fill(text, 'x');
        BleOrderModel notice = BleOrderManager.getWatchService().setSmartWarnCarryContent(1, 2, new String(text));
        BleOrderModel find = BleOrderManager.getWatchService().findBand();
        devices.sendData(notice);
        devices.sendData(find);
        idle(1000);

        assertEquals(4, watch.packets.size()); // 257 bytes -> 97 + 97 + 63, then 5
        // No packet may exceed the 97-byte split size.
        for (byte[] p : watch.packets) assertTrue(p.length <= 97);
        // The watch rebuilds exactly two frames from the packets, byte for byte equal to the sent
        // commands, in sending order, with no frame rejected.
        assertEquals(2, watch.frames.size());
        assertArrayEquals(notice.getBytes(), watch.frames.get(0));
        assertArrayEquals(find.getBytes(), watch.frames.get(1));
        assertEquals(0, watch.badFrames);
        // One write result arrives per command, in sending order, labelled with that command's
        // order name. Type 1 follows a delivered write, while the unconnected case below gets type
        // 2.
        assertEquals("设置智能提醒带内容", ((BleWriteResultEvent) events.get(0)).getDeviceOrder());
        assertEquals("查找手环", ((BleWriteResultEvent) events.get(1)).getDeviceOrder());
        assertEquals(1, ((BleWriteResultEvent) events.get(1)).getType());
    }

    // a write while nothing is connected fails at once
    @Test
    public void writeWithoutWatchFails() {
        // No connect call here, so the write finds no device; one idle(0) is enough for the type-2
        // result, and the watch receives nothing.
        devices.sendData(BleOrderManager.getWatchService().findBand());
        idle(0);
        assertEquals(2, ((BleWriteResultEvent) events.get(0)).getType());
        assertTrue(watch.packets.isEmpty());
    }

    // the frame format rejects a reply whose sum does not check
    @Test
    public void frameWithBadSumIsRejected() {
        // A CMD_MTU frame with a four-byte payload parses back to its command. Changing its final
        // byte breaks the sum check, so parse returns null.
        byte[] frame = WatchOrderService.frame(WatchOrderService.CMD_MTU, new byte[]{0, 100, 0, 12});
        assertEquals(WatchOrderService.CMD_MTU, WatchOrderService.parse(frame).cmd);
        frame[frame.length - 1]++;
        assertNull(WatchOrderService.parse(frame));
    }

    // reconnect back-off: the first try at once, then 20 s, 30 s ... up to 60 s between tries
    @Test
    @Config(instrumentedPackages = "com.tormeria.module.device.work") // its clock follows the looper's
    public void reconnectBackOffGrows() {
        // The looper clock is moved 60 s past construction before the first check.
        ScanAndConnectStrategy strategy = new ScanAndConnectStrategy();
        idle(60_000);
        assertTrue(strategy.canStartConnect());
        assertTrue(strategy.canStartConnect()); // strategy off: always
        // Once the strategy is on, the first try is allowed at once. Each gap is then measured
        // from the last allowed try: one second short it is refused, at the full gap it is
        // allowed. The gap grows by 10 s from 20 s and stays at 60 s.
        strategy.setOpenStrategy(true);
        assertTrue(strategy.canStartConnect());
        long[] gaps = {20_000, 30_000, 40_000, 50_000, 60_000, 60_000};
        for (long gap : gaps) {
            idle(gap - 1000);
            assertFalse(strategy.canStartConnect());
            idle(1000);
            assertTrue(strategy.canStartConnect());
        }
    }

    /**
     * Reads the command byte at index 1 of each frame; & 0xFF turns a negative byte into its
     * unsigned value, so 0xFF gives 255 rather than -1.
     */
    private static List<Integer> cmds(List<byte[]> frames) {
        List<Integer> out = new ArrayList<>();
        for (byte[] f : frames) out.add(f[1] & 0xFF);
        return out;
    }
}
