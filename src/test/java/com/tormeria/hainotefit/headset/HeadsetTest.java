/*
 * Tests the headset home and its settings screens against a StandInHeadset installed through
 * HeadsetRig, together with the shared test server. setUp resets the device link and
 * HeadPhoneBleManager's static instance, starts DeviceService, scans for the headset by name and
 * connects to it, idling the main looper between stages. Each test opens HeadsetActivity through
 * home, follows started screens with next, and reads each screen's view binding by reflection.
 * What reached the headset is checked through the headset's recorded fields and frames. tearDown
 * destroys the service so the next test starts its own.
 */
package com.tormeria.hainotefit.headset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;


import com.tormeria.host.EmulatedProcess;
import com.tormeria.common.PreferencesUtils;
import com.tormeria.common.base.BaseApplication;
import com.tormeria.common.storage.AppConfigManager;
import com.tormeria.commponent.ServiceManager;
import com.tormeria.commponent.module.device.BleDevice;
import com.tormeria.hainotefit.databinding.ActivityEQSettingBinding;
import com.tormeria.hainotefit.databinding.ActivityGestureSettingsBinding;
import com.tormeria.hainotefit.databinding.ActivityHeadSetLanguageSettingBinding;
import com.tormeria.hainotefit.databinding.ActivityHeadsetSettingBinding;
import com.tormeria.hainotefit.databinding.ActivityShowDownTimeSettingBinding;
import com.tormeria.hainotefit.databinding.ActivitySettingItemBinding;
import com.tormeria.hainotefit.headset.activity.EQSettingActivity;
import com.tormeria.hainotefit.headset.activity.GestureSettingsActivity;
import com.tormeria.hainotefit.headset.activity.HeadPhoneUpDataUIActivity;
import com.tormeria.hainotefit.headset.activity.HeadSetLanguageSettingActivity;
import com.tormeria.hainotefit.headset.activity.HeadsetActivity;
import com.tormeria.hainotefit.headset.activity.SettingItemActivity;
import com.tormeria.hainotefit.headset.activity.ShowDownTimeSettingActivity;
import com.tormeria.hainotefit.headset.utils.HeadPhoneBleManager;
import com.tormeria.host.TestServer;
import com.tormeria.module.device.work.DeviceService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.HeadsetRig;
import standin.StandInHeadset;

/** J27: the headset home and its settings, against the stand-in headset and server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class HeadsetTest {
    private static int run;
    /**
     * JUnit makes a new instance for each test, and %02X formats the static counter as two hex
     * digits, so the first test object gets A0:B1:00:00:00:01 and the next gets …:02.
     */
    private final String mac = String.format("A0:B1:00:00:00:%02X", ++run); // the server keeps each headset
    /**
     * The asserts read the headset's fields directly to see what the app wrote to it.
     */
    private StandInHeadset headset;
    private ServiceController<DeviceService> service;

    @Before
    public void setUp() throws Exception {
        EmulatedProcess.freshDeviceLink();
        // Applied before any screen or service reaches HeadPhoneBleManager, so the manager does
        // not come from an earlier test.
        EmulatedProcess.resetStatic(HeadPhoneBleManager.class, "instance");
        TestServer.get();
        AppConfigManager.setHeadset(true);
        // The headset is installed before the service starts and the scan runs, so scanning for
        // "Buds" finds Buds-27.
        headset = HeadsetRig.install(new StandInHeadset(mac, "Buds-27"));
        service = EmulatedProcess.startDeviceService();
        // Idling after each stage lets the main-thread work posted by that stage run before the
        // next stage depends on it.
        idle();
        List<BleDevice> found = EmulatedProcess.scan("Buds");
        idle();
        // Connects to the first scan result by its address; the two false flags are passed as
        // given.
        ServiceManager.getDeviceService().connectDevice(found.get(0).getMac(), false, false);
        idle();
    }

    @After
    public void tearDown() {
        service.destroy();
    }

    private static void idle() {
        // Advances the paused main looper by two seconds of virtual time, running every task that
        // falls due in that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
    }

    /**
     * Polls at most 200 times. Each round advances the looper by 200 ms and sleeps 25 ms of real
     * time for work on other threads, about 40 s of looper time and 5 s of wall time in total, and
     * the final assert fails the test if the condition never held.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }

    @SuppressWarnings("unchecked")
    private static <B> B binding(Activity activity) throws Exception {
        // mBinding is declared on BaseActivity, so it is looked up there rather than on the
        // screen's class. The unchecked cast means the caller's binding type must match the
        // screen, or a ClassCastException comes at first use.
        Field f = com.tormeria.common.base.BaseActivity.class.getDeclaredField("mBinding");
        f.setAccessible(true);
        return (B) f.get(activity);
    }

    /** Opens the screen the given one started last. */
    private static <A extends Activity> ActivityController<A> next(Activity from, Class<A> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails unless the next started intent targets cls, so a screen that started something
        // else first breaks the test here.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        ActivityController<A> c = Robolectric.buildActivity(cls, intent).setup();
        // Idles after setup so the screen's first exchange with the headset finishes before the
        // test reads it.
        idle();
        return c;
    }

    private HeadsetActivity home() throws Exception {
        HeadsetActivity home = Robolectric.buildActivity(HeadsetActivity.class).setup().get();
        ActivityHeadsetSettingBinding b = binding(home);
        // A filled version text shows the headset's info reply has been handled; the tests wait
        // for it before opening any setting.
        waitFor(() -> b.tvVersion.getText().length() > 0);
        return home;
    }

    // J27: home -> EQ: the headset's mode shows, a new choice is written on leaving and read back
    @Test
    public void eqChoiceIsWrittenAndReadBack() throws Exception {
        // Set before home() so the headset reports mode 1 and rb1 comes up checked.
        headset.eq = 1;
        HeadsetActivity home = home();
        ActivityHeadsetSettingBinding hb = binding(home);
        assertEquals("Buds-27", hb.tvDeviceName.getText().toString());
        assertEquals("1.0.0", hb.tvVersion.getText().toString());

        hb.llEq.performClick();
        EQSettingActivity eq = next(home, EQSettingActivity.class).get();
        ActivityEQSettingBinding b = binding(eq);
        assertTrue(b.rb1.isChecked());
        b.rb3.performClick();
        // The choice is written on back press, not on the radio click: rb3 becomes eq 3, stored as
        // the label Jazz under eQModeKey.
        eq.onBackPressed();
        idle();
        assertEquals(3, headset.eq);
        assertEquals("Jazz", PreferencesUtils.getString("eQModeKey"));

        hb.llEq.performClick();
        // Reopening reads the mode back from the headset, so rb3 being checked shows the new value
        // made the round trip.
        ActivityEQSettingBinding again = binding(next(home, EQSettingActivity.class).get());
        assertTrue(again.rb3.isChecked());
    }

    // gestures: both ears of a primary earbud; an item written, acknowledged and re-read
    @Test
    public void gestureItemIsWrittenAndTheEarReRead() throws Exception {
        HeadsetActivity home = home();
        ((ActivityHeadsetSettingBinding) binding(home)).llGesture.performClick();
        GestureSettingsActivity gestures = next(home, GestureSettingsActivity.class).get();
        ActivityGestureSettingsBinding b = binding(gestures);
        assertEquals(View.VISIBLE, b.clLeftEar.getVisibility());
        assertEquals(View.VISIBLE, b.clRightEar.getVisibility());
        assertEquals("Answer / hang up", b.tvLeftShortPress.getText().toString());
        assertEquals("Play / pause", b.tvRightDoubleClick.getText().toString());

        b.clRightDoubleClick.performClick();
        SettingItemActivity item = next(gestures, SettingItemActivity.class).get();
        ActivitySettingItemBinding ib = binding(item);
        assertEquals("Right ear double tap", ib.tvEarsType.getText().toString());
        assertTrue(ib.rb11.isChecked());
        // rb5 writes the value 5 into gestures[7] for the right-ear double tap. The gesture screen
        // relabels that row once the item screen closes and the ear is read again.
        ib.rb5.performClick();
        item.onBackPressed();
        idle();
        assertEquals(5, headset.gestures[7]);
        assertEquals("Volume up", b.tvRightDoubleClick.getText().toString());

        // opened before the headset's info came (no type reply): a left-ear change is re-read without a failure
        GestureSettingsActivity bare = Robolectric.buildActivity(GestureSettingsActivity.class).setup().get();
        ((ActivityGestureSettingsBinding) binding(bare)).clShortPress.performClick();
        SettingItemActivity left = next(bare, SettingItemActivity.class).get();
        ((ActivitySettingItemBinding) binding(left)).rb5.performClick();
        // Cleared just before the back press so the EventBus check below sees only logs from this
        // change.
        ShadowLog.clear();
        left.onBackPressed();
        idle();
        assertEquals("Volume up", ((ActivityGestureSettingsBinding) binding(bare)).tvLeftShortPress.getText().toString());
        // EventBus logs "Could not dispatch" when a subscriber throws, so none may appear.
        assertTrue(ShadowLog.getLogsForTag("EventBus").stream().noneMatch(l -> l.msg.contains("Could not dispatch")));
    }

    // a single left earbud shows and queries only its own ear
    @Test
    public void singleEarbudShowsOnlyItsEar() throws Exception {
        // Set before home() so the headset's info reply carries this type, and the gesture screen
        // hides the right ear.
        headset.twsType = new byte[]{0, 1};
        HeadsetActivity home = home();
        ((ActivityHeadsetSettingBinding) binding(home)).llGesture.performClick();
        ActivityGestureSettingsBinding b = binding(next(home, GestureSettingsActivity.class).get());
        assertEquals(View.VISIBLE, b.clLeftEar.getVisibility());
        assertEquals(View.GONE, b.clRightEar.getVisibility());
        // Checks that no recorded frame has 0x54 in its fifth byte.
        assertTrue(headset.frames.stream().noneMatch(f -> f[4] == 0x54));
    }

    // prompt language and auto power-off: the reply checks its choice, a new one is written
    @Test
    public void languageAndPowerOffAreWritten() throws Exception {
        HeadsetActivity home = home();
        ActivityHeadsetSettingBinding hb = binding(home);
        hb.llLanguage.performClick();
        HeadSetLanguageSettingActivity lang = next(home, HeadSetLanguageSettingActivity.class).get();
        ActivityHeadSetLanguageSettingBinding lb = binding(lang);
        // The Chinese option is checked from the headset's reply, and choosing English writes 1 on
        // leaving.
        assertTrue(lb.rbZh.isChecked());
        lb.rbEn.performClick();
        lang.onBackPressed();
        idle();
        assertEquals(1, headset.language);

        hb.llShowDown.performClick();
        ShowDownTimeSettingActivity off = next(home, ShowDownTimeSettingActivity.class).get();
        ActivityShowDownTimeSettingBinding ob = binding(off);
        // The current 15-minute setting is checked. Choosing 40 writes 40 minutes to the headset
        // and stores the label "40 minutes" under showDownTimeSetKey.
        assertTrue(ob.rbTime15.isChecked());
        ob.rbTime40.performClick();
        off.onBackPressed();
        idle();
        assertEquals(40, headset.powerOffMinutes);
        assertEquals("40 minutes", PreferencesUtils.getString("showDownTimeSetKey"));
    }

    // leaving before the reply writes nothing (and does not fail)
    @Test
    public void leavingBeforeTheReplyWritesNothing() throws Exception {
        HeadsetActivity home = home();
        ((ActivityHeadsetSettingBinding) binding(home)).llEq.performClick();
        // Set after the click but before the EQ screen is built, so the headset answers nothing
        // the EQ screen sends.
        headset.mute = true;
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Built without next, because next idles the looper after setup and the test needs the
        // back press to come before any reply.
        EQSettingActivity eq = Robolectric.buildActivity(EQSettingActivity.class, intent).setup().get();
        eq.onBackPressed();
        idle();
        // Checks that the last frame the headset recorded has 0x55 in its fifth byte.
        assertEquals(0x55, headset.frames.get(headset.frames.size() - 1)[4]);
        assertEquals("", PreferencesUtils.getString("eQModeKey"));
    }

    // firmware: the server's newer release shows, the update writes it to the headset with progress
    @Test
    public void firmwareUpdateFromTheServer() throws Exception {
        HeadsetActivity home = home();
        ((ActivityHeadsetSettingBinding) binding(home)).llUpdate.performClick();
        HeadPhoneUpDataUIActivity update = next(home, HeadPhoneUpDataUIActivity.class).get();
        TextView value = update.findViewById(com.tormeria.hainotefit.R.id.tvValue);
        // The screen shows the server's release 1.0.1, newer than the 1.0.0 the headset reports.
        assertEquals("1.0.1", value.getText().toString());
        update.findViewById(com.tormeria.hainotefit.R.id.btnUpdata).performClick();
        TextView progress = update.findViewById(com.tormeria.hainotefit.R.id.tvProgress);
        // waitFor covers the whole transfer, and the headset then holds 3000 firmware entries.
        waitFor(() -> "100%".equals(progress.getText().toString()));
        assertEquals(3000, headset.firmware.size());
    }

    // an up-to-date headset: the grey button starts nothing
    @Test
    public void upToDateButtonStartsNothing() throws Exception {
        // The server keeps its version per address, so this applies only to this test's headset
        // and makes the server offer nothing newer.
        TestServer.get().setHeadsetVersion(mac, "1.0.1");
        HeadsetActivity home = home();
        ((ActivityHeadsetSettingBinding) binding(home)).llUpdate.performClick();
        HeadPhoneUpDataUIActivity update = next(home, HeadPhoneUpDataUIActivity.class).get();
        assertFalse(update.findViewById(com.tormeria.hainotefit.R.id.btnUpdata).isClickable());
    }
}
