package com.tormeria.module.device.work;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.Gson;
import com.tormeria.host.EmulatedProcess;
import com.tormeria.common.PreferencesUtils;
import com.tormeria.common.network.entity.device.DialModel;
import com.tormeria.common.network.entity.mine.ApplicationModel;
import com.tormeria.common.network.entity.friend.FriendHomeBean;
import com.tormeria.common.network.BaseObserver;
import com.tormeria.common.storage.DeviceSettingDao;
import com.tormeria.common.utils.AppPath;
import com.tormeria.commponent.module.temp.BleNet;
import com.tormeria.common.storage.UserDao;
import com.tormeria.common.storage.model.UserModel;
import com.tormeria.common.work.FriendTypeCastTool;
import com.tormeria.common.storage.model.DeviceSettingModel;
import com.tormeria.common.temp.BleUtil;
import com.tormeria.common.temp.event.OTAEvent;
import com.tormeria.commonui.utils.CommonUtil;
import com.tormeria.commponent.ServiceManager;
import com.tormeria.commponent.module.device.BleDevice;
import com.tormeria.commponent.module.device.DeviceManagerService;
import com.tormeria.commponent.module.device.work.DialUtil;
import com.tormeria.feature.device.appmarket.ApplicationMarketActivity;
import com.tormeria.feature.device.bean.DeviceApplicationModel;
import com.tormeria.common.storage.DeviceDao;
import com.tormeria.common.storage.model.DeviceModel;
import com.tormeria.feature.device.setting.DeviceOtherSettingActivity;
import com.tormeria.feature.device.setting.WashHandTiemActivity;
import com.tormeria.feature.device.update.DeviceUpdateActivity;
import com.tormeria.module.device.work.nordicsemi.DfuService;
import com.tormeria.hainotefit.receiver.SmsReceiver;
import com.tormeria.hainotefit.remote.PhoneBroadcastReceiver;
import com.tormeria.hainotefit.service.MyNotificationListenerService;
import com.tormeria.host.TestServer;
import com.tormeria.feature.device.setting.WeatherActivity;
import com.tormeria.module.device.work.weather.WeatherManager;

import no.nordicsemi.android.dfu.DfuBaseService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import standin.StandInWatch;
import standin.WatchRig;

/** The watch features (J17-J23) against the stand-in watch. */
@RunWith(RobolectricTestRunner.class)
public class WatchFeaturesTest {
    private static final String MAC = "C1:8A:00:00:00:02";
    private StandInWatch watch;
    private ServiceController<DeviceService> controller;
    private DeviceManagerService devices;
    private final List<String> ota = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestServer.get();
        EmulatedProcess.freshDeviceLink();
        EmulatedProcess.resetStatic(DialUtil.class, "instance");
        watch = WatchRig.install(new StandInWatch(MAC, "C18-Watch"));
        controller = EmulatedProcess.startDeviceService();
        devices = ServiceManager.getDeviceService();
        EventBus.getDefault().register(this);
        idle(0);
        List<BleDevice> found = EmulatedProcess.scan("C18");
        idle(0);
        devices.connectDevice(found.get(0).getMac(), false, false);
        idle(1000);
        watch.frames.clear();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        controller.destroy();
    }

    @Subscribe
    public void onOta(OTAEvent event) {
        ota.add(event.getType());
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<Integer> cmds() {
        List<Integer> out = new ArrayList<>();
        for (byte[] f : watch.frames) out.add(f[1] & 0xFF);
        return out;
    }

    private byte[] payload(int cmd) {
        for (byte[] f : watch.frames) if ((f[1] & 0xFF) == cmd) return Arrays.copyOfRange(f, 4, f.length - 1);
        throw new AssertionError("no frame " + cmd);
    }

    // J17: the weather server's answer for London reaches the watch as its four packets;
    // the weather screen for a watch with no stored record closes without failing
    @Test
    public void weatherReachesWatch() throws Exception {
        Intent unknown = new Intent(ApplicationProvider.getApplicationContext(), WeatherActivity.class).putExtra("mac", "00:00:00:00:00:09");
        assertTrue(Robolectric.buildActivity(WeatherActivity.class, unknown).setup().get().isFinishing());
        WeatherManager.INSTANCE.sendWeather(51.5, -0.1);
        for (int i = 0; i < 50 && watch.frames.size() < 4; i++) {
            Thread.sleep(100);
            idle(200);
        }
        assertEquals(Arrays.asList(0x0E, 0x0F, 0x10, 0x11), cmds());
        byte[] info = payload(0x0E);
        assertEquals(75, info[4]); // humidity
        assertEquals(info[2] - 8, info[3]); // max and min 8 °C apart
        assertEquals(3, payload(0x0F)[0]); // three days ahead
        assertEquals("London", new String(payload(0x10), 1, 6, "UTF-8"));
        assertArrayEquals(new byte[]{(byte) (1013 >> 8), (byte) 1013, 3}, payload(0x11));
    }

    // J18: the chosen interval shows its seconds
    @Test
    public void washHandIntervalShowsSeconds() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), WashHandTiemActivity.class)
                .putExtra("deviceSettingModel", new DeviceSettingModel());
        WashHandTiemActivity activity = Robolectric.buildActivity(WashHandTiemActivity.class, intent).setup().get();
        activity.findViewById(com.tormeria.feature.device.R.id.llIntervalWashTime).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog.getListView()).performItemClick(2);
        idle(0);
        assertEquals("60s", ((android.widget.TextView) activity.findViewById(com.tormeria.feature.device.R.id.tvIntervalWashTime)).getText().toString());
    }

    // J19: switching on built-in app 2 sends the whole mask and keeps it
    @Test
    public void marketInstallSendsMask() {
        Gson gson = new Gson();
        List<ApplicationModel> apps = Arrays.asList(gson.fromJson("{id:1,install:true,applicationName:'a'}", ApplicationModel.class),
                gson.fromJson("{id:2,applicationName:'b'}", ApplicationModel.class));
        PreferencesUtils.putInt("market_application1", 1);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ApplicationMarketActivity.class)
                .putExtra("deviceApplicationModel", new DeviceApplicationModel(apps));
        ApplicationMarketActivity activity = Robolectric.buildActivity(ApplicationMarketActivity.class, intent).setup().get();
        activity.onInstallClick(1, apps.get(1));
        idle(3000);
        assertArrayEquals(new byte[]{2, 0, 0, 0, 3}, payload(0x0A));
        assertEquals(1, PreferencesUtils.getInt("market_application2"));
    }

    // J19: the server's market lists a package; installing it downloads it and readies the watch
    @Test
    public void marketPackageDownloads() throws Exception {
        List<List<ApplicationModel>> got = new ArrayList<>();
        new BleNet().getApplicationMarketList("c18", "C18-Watch", new BaseObserver<List<ApplicationModel>>() {
            public void onSuccess(List<ApplicationModel> list) {
                got.add(list);
            }
        });
        for (int i = 0; i < 50 && got.isEmpty(); i++) {
            Thread.sleep(50);
            idle(0);
        }
        ApplicationModel pkg = got.get(0).get(5);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ApplicationMarketActivity.class)
                .putExtra("deviceApplicationModel", new DeviceApplicationModel(got.get(0)));
        ApplicationMarketActivity market = Robolectric.buildActivity(ApplicationMarketActivity.class, intent).setup().get();
        market.onInstallClick(5, pkg);
        for (int i = 0; i < 50 && watch.frames.isEmpty(); i++) {
            Thread.sleep(50);
            idle(100);
        }
        assertEquals(3000, new File(AppPath.getAppOTACache(), pkg.getAppId()).length());
        assertEquals(Collections.singletonList(0x06), cmds()); // high-frequency mode for the install
        // a failed download, and one that ends while a dial goes over, undo the toggle and close the dialog
        ApplicationModel gone = new Gson().fromJson("{appId:'gone',downloadUrl:'" + pkg.getDownloadUrl() + "x'}", ApplicationModel.class);
        DialUtil.getInstance().goInstallRttDial(market, new DialModel());
        for (ApplicationModel m : Arrays.asList(gone, pkg)) {
            market.onInstallClick(5, m);
            for (int i = 0; i < 50 && com.tormeria.commonui.dialog.LoadingDialog.isShowing(); i++) {
                Thread.sleep(50);
                idle(100);
            }
            assertEquals(m == pkg, m.isInstall());
            assertTrue(!com.tormeria.commonui.dialog.LoadingDialog.isShowing());
        }
        // removing the installed package on its own screen closes the dialog at once
        Robolectric.buildActivity(com.tormeria.feature.device.appmarket.ApplicationTypeActivity.class, new Intent().putExtra("applicationModel", pkg))
                .setup().get().findViewById(com.tormeria.feature.device.R.id.tvInstall).performClick();
        assertTrue(!com.tormeria.commonui.dialog.LoadingDialog.isShowing());
    }

    // J21: a watch face goes over in CRC-checked 1024-byte blocks and arrives whole
    @Test
    public void dialTransferArrivesWhole() throws Exception {
        byte[] file = new byte[2500];
        new Random(7).nextBytes(file);
        File path = File.createTempFile("dial", ".bin");
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(file);
        }
        DialModel dial = new Gson().fromJson("{id:5,majorVersion:1}", DialModel.class);
        DialUtil.OnDialUtilCallBack callBack = new DialUtil.OnDialUtilCallBack() {
            public void onEnterHighSpeedModeWait(int status) {
            }

            public void gotoUpgrade() {
            }
        };
        DialUtil.getInstance().start(MAC, dial, path.getPath(), callBack);
        for (int i = 0; i < 30 && !ota.contains("OTA成功"); i++) {
            Thread.sleep(100); // the high-speed wait is timed by the wall clock
            idle(500);
        }
        assertArrayEquals(cmds().toString(), file, watch.received.toByteArray());
        assertEquals(0, watch.badBlocks);
        assertEquals("OTA成功", ota.get(ota.size() - 1));
        assertEquals(Integer.valueOf(0x07), cmds().get(cmds().size() - 1)); // high speed off at the end

        // the next face, with the watch leaving the MTU request unanswered, fails at the 10 s timeout
        java.lang.reflect.Field notifying = standin.StandInPeer.class.getDeclaredField("notifying");
        notifying.setAccessible(true);
        notifying.setBoolean(watch, false);
        ota.clear();
        DialUtil.getInstance().start(MAC, dial, path.getPath(), callBack);
        for (int i = 0; i < 30 && !ota.contains("OTA失败"); i++) {
            Thread.sleep(100);
            idle(1000);
        }
        assertEquals("OTA失败", ota.get(ota.size() - 1));
    }

    /** Other settings -> firmware row: the update screen that the server's answer opens. */
    private static DeviceUpdateActivity firmwareRow() throws InterruptedException {
        Application app = ApplicationProvider.getApplicationContext();
        // as the device tab opens it: the mac and the whole device model, which the page does not print
        DeviceOtherSettingActivity page = Robolectric.buildActivity(DeviceOtherSettingActivity.class, new Intent(app, DeviceOtherSettingActivity.class)
                .putExtra("mac", MAC).putExtra("DeviceModel", DeviceDao.getDevice(MAC))).setup().get();
        assertEquals("mac: " + MAC, ((android.widget.TextView) page.findViewById(com.tormeria.feature.device.R.id.tvPageContent)).getText().toString());
        page.findViewById(com.tormeria.feature.device.R.id.tvFirmwareUpdate).performClick();
        for (int i = 0; i < 50 && shadowOf(app).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
            idle(0);
        }
        return Robolectric.buildActivity(DeviceUpdateActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    // J20: other settings' firmware row opens the update screen with the server's offer; the firmware
    // downloads, goes to the DFU service; a failed run offers the update again, progress shows, and a
    // completed one leaves the watch up to date; a watch on the newest firmware is offered none; a C18
    // start during a run is refused; the update notification with no screen of the app open brings it up
    @Test
    public void firmwareUpdateShowsProgressAndResult() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).clearNextStartedActivities();
        Robolectric.buildActivity(com.tormeria.module.device.work.nordicsemi.NotificationActivity.class).create();
        assertEquals("com.tormeria.hainotefit.view.app.SplashActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        DeviceUpdateActivity activity = firmwareRow();
        android.widget.TextView progress = activity.findViewById(com.tormeria.feature.device.R.id.tvProgress);
        android.widget.Button button = activity.findViewById(com.tormeria.feature.device.R.id.btnUpdata);
        for (int run = 0; run < 2; run++) {
            button.performClick();
            for (int i = 0; i < 50 && !ota.contains("开始OTA"); i++) {
                Thread.sleep(50);
                idle(0);
            }
            List<Intent> started = shadowOf(app).getAllStartedServices();
            Intent dfu = started.get(started.size() - 1);
            assertEquals(DfuService.class.getName(), dfu.getComponent().getClassName());
            assertEquals(6000, new File(dfu.getStringExtra(DfuBaseService.EXTRA_FILE_PATH)).length());
            ota.clear();
            if (run == 0) {
                dfuBroadcast(new Intent(DfuBaseService.BROADCAST_ERROR).putExtra(DfuBaseService.EXTRA_DATA, 133));
                assertEquals("Update", button.getText().toString());
                continue;
            }
            ServiceManager.getOtaService().startC18("c18.zip", new Gson().fromJson("{id:5}", DialModel.class));
            assertTrue(!ServiceManager.getOtaService().isInstalling(5)); // the running update keeps its own
            dfuBroadcast(new Intent(DfuBaseService.BROADCAST_PROGRESS).putExtra(DfuBaseService.EXTRA_DATA, 40));
            assertEquals("Updating 40%", progress.getText().toString());
            dfuBroadcast(new Intent(DfuBaseService.BROADCAST_PROGRESS).putExtra(DfuBaseService.EXTRA_DATA, DfuBaseService.PROGRESS_COMPLETED));
        }
        assertEquals(Arrays.asList("正在OTA", "OTA成功"), ota);
        assertEquals("Already the latest version", button.getText().toString());
        assertTrue(!button.isClickable());
        watch.otaVersion = 4; // the watch restarts on the new firmware and the app reconnects
        devices.disconnectDevice();
        idle(0);
        devices.connectDevice(MAC, false, false);
        idle(1000);
        assertEquals("4", DeviceDao.getDevice(MAC).getVersion());
        button = firmwareRow().findViewById(com.tormeria.feature.device.R.id.btnUpdata);
        assertEquals("Already the latest version", button.getText().toString());
    }

    /** What the DFU service reports while it runs. */
    private static void dfuBroadcast(Intent intent) {
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(ApplicationProvider.getApplicationContext())
                .sendBroadcast(intent.putExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS, MAC));
        idle(300);
    }

    // J23: the watch asks for the own and a friend's avatar; each goes over (40x40 RGB565 in
    // 252-byte packets) unless the CRC the watch holds is the app's
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void avatarsPushedWhenCrcDiffers() throws Exception {
        File png = File.createTempFile("avatar", ".png");
        android.graphics.Bitmap face = android.graphics.Bitmap.createBitmap(80, 80, android.graphics.Bitmap.Config.ARGB_8888);
        face.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(png)) {
            face.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        UserDao.saveUserByInfo(new Gson().fromJson("{nickname:'Ann',avatar:'" + png.getPath() + "'}", UserModel.class));
        FriendTypeCastTool.INSTANCE.setFriendHomeBean(new FriendHomeBean(new ArrayList<>(Collections.singletonList(
                new FriendHomeBean.FriendUserInfo(7L, "Bo", png.getPath(), null, null))), null));
        for (int ask = 0; ask < 2; ask++) {
            int head = ask == 0 ? 0x15 : 0x17, crc = 0; // own: 0x14 asks, 0x15 + 0x16 push; friend 0: 0x17 asks and pushes, 0x18
            for (int round = 0; round < 2; round++) {
                watch.frames.clear();
                byte[] request = new byte[4 + ask]; // ..., the CRC the watch holds
                request[request.length - 2] = (byte) (crc >> 8);
                request[request.length - 1] = (byte) crc;
                watch.notifyApp(ask == 0 ? 0x14 : 0x17, request);
                for (int i = 0, n = -1; i < 80 && (n == 0 || n != watch.frames.size()); i++) { // until the frames stop
                    n = watch.frames.size();
                    Thread.sleep(50);
                    idle(300);
                }
                if (round == 0) {
                    assertEquals(head, (int) cmds().get(0));
                    assertEquals(13, Collections.frequency(cmds(), head + 1)); // 3200 bytes
                    crc = ((payload(head)[0] & 0xFF) << 8) | (payload(head)[1] & 0xFF);
                } else {
                    assertEquals(Collections.singletonList(ask == 0 ? 0x14 : 0x19), cmds());
                }
            }
        }
        assertArrayEquals(new byte[]{0, 1}, payload(0x19));
        // a load that Glide clears after it succeeded pushes no default avatar
        watch.frames.clear();
        com.bumptech.glide.RequestManager glide = com.bumptech.glide.Glide.with(com.tormeria.common.base.BaseApplication.getContext());
        glide.pauseAllRequests();
        idle(300);
        assertEquals(Collections.emptyList(), cmds());
        glide.resumeRequests();
        idle(300);
    }

    // the watch's CRC is CRC-16/CCITT-FALSE; a block is padded to whole packets
    @Test
    public void crcAndPadding() {
        assertEquals(0x29B1, BleUtil.crcTable("123456789".getBytes()));
        assertEquals(97 * 11, CommonUtil.subMtu(100, new byte[1024]).length);
        assertEquals(1024, CommonUtil.subMtu(0, new byte[1024]).length);
    }

    // J22: an app notice reaches the watch once within 3 s; a switched-off app's does not
    @Test
    public void notificationFilter() {
        DeviceSettingModel setting = new Gson().fromJson("{mac:'" + MAC + "',noticeControl:true,noticeJson:"
                + "'[{packageName:\"com.whatsapp\",open:true},{packageName:\"com.skype.raider\",open:false}]'}", DeviceSettingModel.class);
        DeviceSettingDao.save(setting);
        MyNotificationListenerService service = Robolectric.buildService(MyNotificationListenerService.class).create().get();
        service.onNotificationPosted(notice("com.whatsapp"));
        service.onNotificationPosted(notice("com.whatsapp"));
        service.onNotificationPosted(notice("com.skype.raider"));
        idle(500);
        assertEquals(Collections.singletonList(0x09), cmds());
        assertTrue(new String(payload(0x09), java.nio.charset.StandardCharsets.UTF_8).endsWith("Ann:hello"));
        assertEquals(6, payload(0x09)[0]);
    }

    // J22: an incoming call and an SMS reach the watch as alerts (1: call, 3: message)
    @Test
    public void callAndSmsReachWatch() throws Exception {
        DeviceSettingDao.save(new Gson().fromJson("{mac:'" + MAC + "',noticeControl:true,noticeJson:"
                + "'[{packageName:\"Call\",open:true},{packageName:\"Messages\",open:true}]'}", DeviceSettingModel.class));
        Application app = ApplicationProvider.getApplicationContext();
        new PhoneBroadcastReceiver().onReceive(app, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING, "+15550100");
        idle(500); // listening reports the idle line first (2: call ended)
        assertEquals(Arrays.asList(0x09, 0x09), cmds());
        assertEquals("\u0001\u0002+15550100", lastAlert());
        // an SMS in two parts, "hello " and "world": the watch gets the whole message
        new SmsReceiver().onReceive(app, new Intent().putExtra("pdus", new Object[]{sms("06E8329BFD0601"), sms("05F7B79C4D06")}));
        idle(500);
        assertEquals("\u0003\u0002+15550100:hello world", lastAlert());
        // the time sync of minute 20 goes out under an Arabic locale too
        if (System.currentTimeMillis() % 60000 > 59000) Thread.sleep(1000);
        java.util.Locale locale = java.util.Locale.getDefault();
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone(String.format("GMT+00:%02d", (80 - System.currentTimeMillis() / 60000 % 60) % 60)));
        java.util.Locale.setDefault(new java.util.Locale("ar"));
        watch.frames.clear();
        new com.tormeria.hainotefit.receiver.TimeChangedReceiver().onReceive(app, new Intent(Intent.ACTION_TIME_TICK));
        java.util.Locale.setDefault(locale);
        java.util.TimeZone.setDefault(zone);
        idle(500);
        assertEquals(Collections.singletonList(0x02), cmds());
    }

    /** An SMS-DELIVER PDU from +15550100 with this GSM 7-bit user data (length, packed text) in hex. */
    private static byte[] sms(String userData) {
        String hex = "0004089151551000000042500121000000" + userData;
        byte[] pdu = new byte[hex.length() / 2];
        for (int i = 0; i < pdu.length; i++) pdu[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return pdu;
    }

    // J22: the notifications screen switches calls on (the next incoming call reaches the watch) and off
    // again; SMS switched on with the master off shows on when reopened, and with the master on SMS arrive
    @Test
    public void notifyScreenSwitchesCalls() {
        android.app.Activity screen = Robolectric.buildActivity(com.tormeria.feature.device.DeviceNotifyActivity.class,
                new Intent().putExtra("mac", MAC)).setup().get();
        screen.findViewById(com.tormeria.feature.device.R.id.swNotice).performClick();
        screen.findViewById(com.tormeria.feature.device.R.id.swCall).performClick();
        Application app = ApplicationProvider.getApplicationContext();
        new PhoneBroadcastReceiver().onReceive(app, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        org.robolectric.shadows.ShadowTelephonyManager phone = shadowOf(app.getSystemService(TelephonyManager.class));
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING, "+15550100");
        idle(500);
        assertEquals("\u0001\u0002+15550100", lastAlert());
        screen.findViewById(com.tormeria.feature.device.R.id.swCall).performClick();
        watch.frames.clear();
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE, "");
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING, "+15550101");
        idle(500);
        assertEquals(Collections.emptyList(), cmds());
        screen.findViewById(com.tormeria.feature.device.R.id.swSms).performClick();
        screen.findViewById(com.tormeria.feature.device.R.id.swNotice).performClick();
        screen = Robolectric.buildActivity(com.tormeria.feature.device.DeviceNotifyActivity.class, new Intent().putExtra("mac", MAC)).setup().get();
        assertTrue(((android.widget.CompoundButton) screen.findViewById(com.tormeria.feature.device.R.id.swSms)).isChecked());
        screen.findViewById(com.tormeria.feature.device.R.id.swNotice).performClick();
        new SmsReceiver().onReceive(app, new Intent().putExtra("pdus", new Object[]{sms("05E8329BFD06")}));
        idle(500);
        assertEquals("\u0003\u0002+15550100:hello", lastAlert());
    }

    private String lastAlert() {
        byte[] f = watch.frames.get(watch.frames.size() - 1);
        return new String(f, 4, f.length - 5, java.nio.charset.StandardCharsets.UTF_8);
    }

    private static StatusBarNotification notice(String pkg) {
        Notification n = new Notification.Builder(ApplicationProvider.getApplicationContext(), "c")
                .setContentTitle("Ann").setContentText("hello").build();
        return new StatusBarNotification(pkg, pkg, 1, null, 0, 0, 0, n, android.os.Process.myUserHandle(), 0L);
    }
}
