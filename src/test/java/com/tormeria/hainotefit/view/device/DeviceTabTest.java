package com.tormeria.hainotefit.view.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.tormeria.host.EmulatedProcess;
import com.tormeria.common.network.BaseResult;
import com.tormeria.common.network.RetrofitManager;
import com.tormeria.common.network.api.AccountService;
import com.tormeria.common.network.entity.BasicRequest;
import com.tormeria.common.network.entity.device.DialModel;
import com.tormeria.common.storage.DeviceDao;
import com.tormeria.common.storage.UserDao;
import com.tormeria.common.storage.model.UserModel;
import com.tormeria.commponent.Navigator;
import com.tormeria.commponent.ServiceManager;
import com.tormeria.commponent.constant.PagePath;
import com.tormeria.commponent.module.ble.BleOrderManager;
import com.tormeria.commponent.module.device.work.DialUtil;
import com.tormeria.feature.device.connect.DeviceConnectActivity;
import com.tormeria.feature.device.nfc.CardBagNoCardActivity;
import com.tormeria.feature.device.setting.WeatherActivity;
import com.tormeria.hainotefit.R;
import com.tormeria.hainotefit.view.device.dial.DialDetailActivity;
import com.tormeria.hainotefit.view.device.home.DeviceFeatureModel;
import com.tormeria.hainotefit.view.device.home.DeviceHomeFragment;
import com.tormeria.hainotefit.view.device.home.adapter.DeviceFeaturesAdapter;
import com.tormeria.hainotefit.view.device.home.adapter.DeviceHomeDialAdapter;
import com.tormeria.host.TestServer;
import com.tormeria.module.device.work.DeviceService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import standin.StandInWatch;
import standin.WatchRig;

/** The add-device screen and the device tab against the stand-in watch. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTabTest {
    private static final String MAC = "C1:8A:00:00:00:03";
    private final Application app = ApplicationProvider.getApplicationContext();
    private StandInWatch watch;
    private ServiceController<DeviceService> controller;

    @Before
    public void setUp() throws Exception {
        TestServer.get();
        EmulatedProcess.freshDeviceLink();
        watch = WatchRig.install(new StandInWatch(MAC, "C18-Watch"));
        watch.features = new int[]{6, 14, 121};
        controller = EmulatedProcess.startDeviceService();
        idle(0);
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50); // the server answers and the watch's high-speed wait run on the wall clock
            idle(200);
        }
        assertTrue(done.getAsBoolean());
    }

    /** A user the stand-in server knows, stored as after login; its uid. */
    private static long login() throws Exception {
        String email = "tab" + System.nanoTime() + "@mail.example";
        AccountService api = RetrofitManager.Companion.getInstance().apiAccount();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> api.sendCode(new BasicRequest.SendCode(email), c));
        String code = TestServer.get().lastCode(email);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> api.register(new BasicRequest.Register(email, code, "pass123", 1), c));
        BaseResult<UserModel> r = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> api.login(new BasicRequest.Login(email, "pass123"), c));
        UserDao.saveUserByInfo(r.getData());
        return r.getData().getUid();
    }

    /** The add-device route's screen lists the watch; a tap connects it and the screen closes. */
    private DeviceConnectActivity connectThroughScreen() {
        Navigator.start(app, PagePath.PAGE_DEVICE_CONNECT);
        DeviceConnectActivity screen = Robolectric.buildActivity(DeviceConnectActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        idle(0);
        ListView list = screen.findViewById(com.tormeria.feature.device.R.id.lvDevices);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("C18-Watch  " + MAC, list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        idle(1000);
        return screen;
    }

    // J14: add device -> scan lists the watch -> tap connects; the watch is saved and the screen closes
    @Test
    public void connectScreenConnectsAndSavesWatch() {
        DeviceConnectActivity screen = connectThroughScreen();
        assertTrue(screen.isFinishing());
        assertEquals(MAC, DeviceDao.getLastDeviceMac());
        assertEquals(MAC, ServiceManager.getDeviceService().getConnectedDevice().getMac());
    }

    // J15, J21: the tab shows the supported features only; taps open their screens, find band reaches
    // the watch; the dial row lists the server's dials and, once the server has answered for the new
    // watch, opens a dial's detail; Install sends the dial's file to the watch in checked blocks, the
    // server records it once, whatever the taps, and the row reloads; a dial whose file is missing tells so;
    // with no watch connected a dial opens nothing
    @Test
    public void deviceTabShowsSupportedFeaturesAndDials() throws Exception {
        long uid = login();
        connectThroughScreen();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DeviceHomeFragment tab = new DeviceHomeFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        RecyclerView grid = tab.getView().findViewById(R.id.rvFeatures);
        RecyclerView row = tab.getView().findViewById(R.id.rvDial);
        DeviceHomeDialAdapter dials = (DeviceHomeDialAdapter) row.getAdapter();
        // no cached dials: the row fills when the server answers
        for (int i = 0; i < 100 && dials.getData().isEmpty(); i++) {
            Thread.sleep(50);
            idle(0);
        }
        List<Integer> types = new ArrayList<>();
        for (DeviceFeatureModel m : ((DeviceFeaturesAdapter) grid.getAdapter()).getData()) types.add(m.getType());
        assertEquals(Arrays.asList(11, 6, 14, 10001, 121, 10002), types);

        tap(grid, 1);
        Intent weather = shadowOf(app).getNextStartedActivity();
        assertEquals(WeatherActivity.class.getName(), weather.getComponent().getClassName());
        assertEquals(MAC, weather.getStringExtra("mac"));
        tap(grid, 4);
        assertEquals(CardBagNoCardActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        watch.frames.clear();
        tap(grid, 2);
        idle(500);
        assertArrayEquals(BleOrderManager.getWatchService().findBand().getBytes(), watch.frames.get(0));

        List<Integer> ids = new ArrayList<>();
        for (DialModel d : dials.getData()) ids.add(d.getId());
        assertEquals(Arrays.asList(1, 2, 3, 4), ids);
        waitFor(() -> !DeviceDao.getDevice(MAC).isTemp());
        tap(row, 2);
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(DialDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3", detail.getStringExtra("id"));
        assertEquals(MAC, detail.getStringExtra("mac"));

        Button install = Robolectric.buildActivity(DialDetailActivity.class, detail).setup().get().findViewById(R.id.btn_buy);
        waitFor(install::isEnabled);
        dials.getData().clear();
        install.performClick();
        install.performClick(); // a dial being downloaded, then one being sent, is not added again
        waitFor(DialUtil.getInstance()::isStart);
        install.performClick();
        waitFor(() -> "Installed".equals(install.getText().toString()));
        byte[] file = Files.readAllBytes(new File(app.getFilesDir(), "dial/3.bin").toPath());
        assertEquals(4096, file.length);
        assertArrayEquals(file, watch.received.toByteArray());
        assertEquals(0, watch.badBlocks);
        waitFor(() -> TestServer.get().installedDials(uid).contains("2:3@" + MAC) && !dials.getData().isEmpty());
        assertEquals(1, Collections.frequency(TestServer.get().installedDials(uid), "1:3@" + MAC)); // one download

        TestServer.get().deleteDialFile(2);
        tap(row, 1);
        Button missing = Robolectric.buildActivity(DialDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get().findViewById(R.id.btn_buy);
        waitFor(missing::isEnabled);
        missing.performClick();
        waitFor(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));

        ServiceManager.getDeviceService().disconnectDevice(); // no watch: a tap on a dial tells so and opens nothing
        idle(0);
        tap(row, 2);
        assertEquals(app.getString(R.string.tip_21_0204_01), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    private static void tap(RecyclerView rv, int position) {
        idle(100); // a frame lays the rows out
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(0);
    }
}
