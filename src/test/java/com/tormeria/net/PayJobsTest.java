/*
 * Tests the payment return flow through PaypalCheckActivity and the membership, grade and points
 * calls, each from a freshly registered and logged-in user. setUp registers this test object on
 * EventBus so every PayEvent type lands in payEvents, and tearDown removes it. A payment screen
 * opens a browser intent; the test imitates coming back by cycling the lifecycle, after which the
 * screen checks the order on the server: unpaid shows a result dialog, paid (after
 * server.setOrderPaid) posts PayEvent type 1 and finishes. Grade and points tests check the
 * day-based cache and once-a-day task credit.
 */
package com.tormeria.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.tormeria.host.TestServer.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.tormeria.common.PreferencesUtils;
import com.tormeria.common.network.BaseObserver;
import com.tormeria.common.network.BaseResult;
import com.tormeria.common.network.RetrofitManager;
import com.tormeria.common.network.entity.BasicRequest;
import com.tormeria.common.network.entity.PayModel;
import com.tormeria.common.network.entity.healthwarning.GuardianOrderModel;
import com.tormeria.common.network.entity.user.GradeModel;
import com.tormeria.common.network.entity.user.UserIntegralInfo;
import com.tormeria.common.network.net.UserNet;
import com.tormeria.common.storage.DeviceDao;
import com.tormeria.common.storage.HttpCacheManager;
import com.tormeria.common.storage.UserDao;
import com.tormeria.common.storage.model.DeviceModel;
import com.tormeria.common.storage.model.UserModel;
import com.tormeria.common.temp.event.PayEvent;
import com.tormeria.common.utils.DateUtil;
import com.tormeria.common.work.IntegralTaskBiz;
import com.tormeria.hainotefit.R;
import com.tormeria.hainotefit.view.PaypalCheckActivity;
import com.tormeria.hainotefit.view.device.dial.DialDetailActivity;
import com.tormeria.host.TestServer;
import com.tormeria.stub.server.StubServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/** Payment (J37) and membership, grade and points (J38) against the in-process stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {
    private StubServer server;
    public final List<Integer> payEvents = new ArrayList<>();

    @Subscribe
    public void onPay(PayEvent e) {
        payEvents.add(e.getType());
    }

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        EventBus.getDefault().register(this);
        // nanoTime makes the address differ from test to test.
        String email = "pay" + System.nanoTime() + "@mail.example";
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> RetrofitManager.Companion.getInstance().apiAccount().sendCode(new BasicRequest.SendCode(email), c));
        String code = server.lastCode(email);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> RetrofitManager.Companion.getInstance().apiAccount().register(new BasicRequest.Register(email, code, "pass123", 1), c));
        BaseResult<UserModel> r = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> RetrofitManager.Companion.getInstance().apiAccount().login(new BasicRequest.Login(email, "pass123"), c));
        // Stored so the payment and user calls run as this user.
        UserDao.saveUserByInfo(r.getData());
    }

    @After
    public void tearDown() {
        // The default EventBus is shared, so the finished test object is removed and gets no
        // events from later tests.
        EventBus.getDefault().unregister(this);
    }

    /** Opens the check screen as pay() does, then comes back from the browser. */
    private ActivityController<PaypalCheckActivity> payAndReturn(Intent in) {
        // setup() runs create, start and resume, during which the screen starts the browser intent
        // for the pay URL.
        ActivityController<PaypalCheckActivity> c = Robolectric.buildActivity(PaypalCheckActivity.class, in).setup();
        assertEquals(Intent.ACTION_VIEW, shadowOf(c.get()).getNextStartedActivity().getAction());
        // Pause, stop, restart, start and resume imitate leaving for the browser and coming back;
        // the return is what makes the screen check the order.
        c.pause().stop().restart().start().resume();
        return c;
    }

    /** The result dialog (quit, check again, pay again), not the loading one. */
    private static AlertDialog resultDialog() {
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // getLatestAlertDialog may be the loading dialog; only a showing dialog with a visible
        // neutral button is taken as the result one, so null means it is not up yet.
        return d != null && d.isShowing() && d.getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility() == android.view.View.VISIBLE ? d : null;
    }

    /**
     * Buying a paid dial from its detail screen for a stored watch: an unpaid return shows the
     * result dialog and posts no event; once the order is paid, the neutral button checks again,
     * the screen finishes with event 1 and the server records the dial for the user and watch MAC.
     */
    @Test
    public void j37_paidDialFromDetailUnpaidShowsResultThenPaidInstalls() throws Exception {
        DeviceModel watch = new DeviceModel();
        watch.setMac("AA:BB:CC:00:00:04");
        watch.setBluetoothName("W4");
        // The watch must be in DeviceDao so the detail screen can target its MAC.
        DeviceDao.addDevice(watch);
        Intent detail = new Intent().putExtra("id", "4").putExtra("mac", watch.getMac());
        DialDetailActivity d = Robolectric.buildActivity(DialDetailActivity.class, detail).setup().get();
        waitFor(() -> d.findViewById(R.id.btn_buy).isEnabled());
        d.findViewById(R.id.btn_buy).performClick();
        // peek leaves the intent in place so the next line can pop it.
        waitFor(() -> shadowOf(d).peekNextStartedActivity() != null);
        Intent pay = shadowOf(d).getNextStartedActivity();
        assertEquals("DIAL", PayModel.getInstance().getPayType());

        PaypalCheckActivity a = payAndReturn(pay).get();
        waitFor(() -> resultDialog() != null && resultDialog().isShowing());
        assertTrue(payEvents.isEmpty());

        // The order number is read from the pay intent the detail screen built.
        server.setOrderPaid(pay.getStringExtra("orderNo"));
        resultDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        waitFor(a::isFinishing);
        assertEquals(List.of(1), payEvents);
        long uid = UserDao.getUser().getUid();
        // The install happens after the screen finishes, so it is polled for.
        waitFor(() -> !server.installedDials(uid).isEmpty());
        assertEquals(List.of("1:4@" + watch.getMac()), server.installedDials(uid));
    }

    @Test
    public void j37_paidVipOrderSavesTheUserAsMember() throws Exception {
        // The order is paid before the screen opens, so the first check on return succeeds and no
        // result dialog is needed.
        server.setOrderPaid("V1");
        PayModel.getInstance().setPayType("VIP");
        PaypalCheckActivity a = payAndReturn(new Intent().putExtra("url", "http://pay.example/V1").putExtra("orderNo", "V1")).get();
        waitFor(a::isFinishing);
        assertEquals(List.of(1), payEvents);
        // A paid VIP order must be reflected in the stored user's members type.
        assertEquals(1, UserDao.getUser().getMembersType());
    }

    @Test
    public void guardianOrderUnpaidShowsResultThenPaidConfirms() throws Exception {
        AtomicReference<String> order = new AtomicReference<>();
        // The order comes from the server through UserNet, so its number is one the server knows.
        new UserNet().createGuardOrder("2", "PAYPAL", new BaseObserver<GuardianOrderModel>() {
            @Override
            public void onSuccess(GuardianOrderModel data) {
                order.set(data.getOrderNo());
            }
        });
        waitFor(() -> order.get() != null);
        PayModel.getInstance().setPayType("GUARDIAN");
        Intent in = new Intent().putExtra("url", "http://pay.example/g").putExtra("orderNo", order.get());
        ActivityController<PaypalCheckActivity> c = payAndReturn(in);
        waitFor(() -> resultDialog() != null && resultDialog().isShowing());
        server.setOrderPaid(order.get());
        // A second return from the browser checks again, without the dialog button.
        c.pause().stop().restart().start().resume();
        waitFor(c.get()::isFinishing);
        assertEquals(List.of(1), payEvents);
    }

    /**
     * getGrade answers from the HTTP cache only while the saved fetch date equals today's
     * yyyy-MM-dd; any other date makes it ask the server, which answers V1.
     */
    @Test
    public void j38_gradeComesFromTheCacheOnlyOnTheDayItWasFetched() throws Exception {
        HttpCacheManager.saveHttpCache("user/auth/grade/getgradeInfo/1", "{\"levelNum\":\"cached\"}");
        PreferencesUtils.putString("user_level_time_str", DateUtil.toString(System.currentTimeMillis(), "yyyy-MM-dd"));
        AtomicReference<String> level = new AtomicReference<>();
        BaseObserver<GradeModel> observer = new BaseObserver<GradeModel>() {
            @Override
            public void onSuccess(GradeModel data) {
                level.set(data.getLevelNum());
            }
        };
        new UserNet().getGrade(1, observer);
        // No waitFor: the cached answer must arrive synchronously inside getGrade.
        assertEquals("cached", level.get());
        // An old date makes the cache stale for the next call.
        PreferencesUtils.putString("user_level_time_str", "2000-01-01");
        new UserNet().getGrade(1, observer);
        waitFor(() -> "V1".equals(level.get()));
        assertEquals("V1", level.get());
    }

    /**
     * Task 3 is done twice on the same day; the test expects a total of exactly 20, so a second
     * credit for it would push the score past 20 and fail.
     */
    @Test
    public void j38_shareTasksEarnPointsOnceADay() throws Exception {
        IntegralTaskBiz.integralTaskDone(3);
        IntegralTaskBiz.integralTaskDone(9);
        IntegralTaskBiz.integralTaskDone(3);
        AtomicReference<Integer> score = new AtomicReference<>();
        // Polls up to 40 times until the score reaches 20; after the first reply score is no
        // longer null, so waitFor returns at once and the 50 ms sleep paces the later polls.
        for (int i = 0; i < 40 && (score.get() == null || score.get() < 20); i++) {
            new UserNet().getUserIntegralInfo(new BaseObserver<UserIntegralInfo>() {
                @Override
                public void onSuccess(UserIntegralInfo data) {
                    score.set(data.getIntegralScore());
                }
            });
            waitFor(() -> score.get() != null);
            Thread.sleep(50);
        }
        assertEquals(Integer.valueOf(20), score.get());
    }
}
