/*
 * Exercises MainActivity's background jobs, its home, sport and mine tabs, and ValidActivity
 * against TestServer reached through RetrofitManager. Each test first registers and logs in a
 * fresh account with login(), then builds the screen under Robolectric. Because network and
 * database work finishes off the main thread while its UI callbacks queue on the main looper,
 * results are awaited with waitFor(), which sleeps and idles in turn. started() drains the
 * application's record of started activities to find one screen. row(), clickRow() and cardValue()
 * force a RecyclerView layout so that view holders exist before rows are read or clicked. One test
 * also connects a simulated watch through DeviceService and follows its readings into the local
 * health_data table, the home cards and the server.
 */
package com.tormeria.hainotefit.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.blankj.utilcode.util.SPUtils;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tormeria.common.PreferencesUtils;
import com.tormeria.common.network.BaseResult;
import com.tormeria.common.network.RetrofitManager;
import com.tormeria.common.network.entity.BasicRequest;
import com.tormeria.common.storage.UserDao;
import com.tormeria.common.storage.model.UserModel;
import com.tormeria.common.temp.event.RefreshUserInfoEvent;
import com.tormeria.common.temp.model.DeviceKeyInfo;
import com.tormeria.common.utils.DateUtil;
import com.tormeria.commonui.MyTitleBar;
import com.tormeria.commponent.ServiceManager;
import com.tormeria.commponent.module.bi.PageEventConstants;
import com.tormeria.commponent.module.data.HiDataManager;
import com.tormeria.feature.course.activity.CourseTrainListActivity;
import com.tormeria.feature.course.fragment.CourseMainFragment;
import com.tormeria.feature.health.sleep.SleepActivity;
import com.tormeria.feature.health.valid.ValidActivity;
import com.tormeria.feature.user.medal.MedalDetailActivity;
import com.tormeria.hainotefit.R;
import com.tormeria.hainotefit.module.friend.ui.FriendAddShareActivity;
import com.tormeria.hainotefit.module.friend.ui.FriendHomeActivity;
import com.tormeria.hainotefit.view.home.card.HealthDataAdapter;
import com.tormeria.hainotefit.view.home.card.HealthMultiItemEntity;
import com.tormeria.hainotefit.view.user.login.ui.LoginActivity;
import com.tormeria.host.EmulatedProcess;
import com.tormeria.host.TestServer;
import com.tormeria.module.data.entity.HealthEntity;
import com.tormeria.module.data.sync.HealthDataDaoManager;
import com.tormeria.module.device.work.DeviceService;
import com.tormeria.module.h5.H5ContainerActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import standin.StandInWatch;
import standin.WatchRig;

/** J09-J13: the main screen's background jobs and its home, sport and mine tabs; ValidActivity. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    /**
     * started() reads this context's shadow, which records activity starts made from any activity
     * or fragment, so it does not matter which screen opened the next one.
     */
    private final Application app = ApplicationProvider.getApplicationContext();

    /** A user the stand-in server knows, stored as after login. */
    private static UserModel login() throws Exception {
        // nanoTime makes each call register a different address, so tests never reuse an account
        // already registered on the server.
        String email = "main" + System.nanoTime() + "@mail.example";
        RetrofitManager api = RetrofitManager.Companion.getInstance();
        // runBlocking calls the suspend API from plain Java: the lambda gets the coroutine scope
        // and passes its continuation c as the suspend function's last argument.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> api.apiAccount().sendCode(new BasicRequest.SendCode(email), c));
        // The code must be read after sendCode returns, since that call is what makes the server
        // record it.
        String code = TestServer.get().lastCode(email);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> api.apiAccount().register(new BasicRequest.Register(email, code, "pass123", 1), c));
        BaseResult<UserModel> r = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> api.apiAccount().login(new BasicRequest.Login(email, "pass123"), c));
        UserModel user = r.getData();
        // Profile state 3 is what SplashStartTest routes to the launcher; the local copy is stored
        // as if login had finished with a complete profile.
        user.setInfo(3);
        UserDao.saveUserByInfo(user);
        return user;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls at most 200 times 25 ms, about 5 s of real time; each pass idles the main looper
        // so callbacks posted by background work actually run.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        // Checked once more after the loop, so a condition that is still false after the last try
        // fails the test here.
        assertTrue(done.getAsBoolean());
    }

    /** The next started screen of the given class (others started on the way are skipped). */
    private Intent started(Class<? extends Activity> cls) {
        // Each intent read is removed from the queue, including skipped ones and those without a
        // component, so a later call cannot find a screen passed over here.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (cls.getName().equals(i.getComponent() == null ? null : i.getComponent().getClassName())) return i;
        }
        throw new AssertionError(cls.getSimpleName() + " not started");
    }

    private static View row(RecyclerView rv, int position) {
        // Width is fixed at 1080 px and height allowed up to 8000 px; without a measure and layout
        // pass the RecyclerView binds no rows, and findViewHolderForAdapterPosition returns null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        // Positions outside the laid-out height have no holder, so null here means "not laid out"
        // and callers such as cardValue treat it as not ready.
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static void clickRow(RecyclerView rv, int position) {
        // The row must lie within the laid-out area, since row() returns null otherwise.
        row(rv, position).performClick();
    }

    /** J09: update dialog, onNewIntent routing (url, userId, index), RefreshUserInfoEvent(2). */
    @Test
    public void updateCheck_newIntentRouting_userRefresh() throws Exception {
        TestServer.get();
        UserModel user = login();
        RetrofitManager api = RetrofitManager.Companion.getInstance();
        // Height 181 is saved only on the server; the local user keeps height 0, which is what the
        // refresh event at the end of the test is checked against.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> api.apiUser().saveUserInfo(new BasicRequest.SaveUserInfo(1, 0, 181, 70f, 0, 3), c));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // The update dialog appears only after an asynchronous check, so its presence is polled
        // rather than read right after setup.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        // alertTitle is the title view id of AppCompat's AlertDialog layout.
        assertTrue(((TextView) update.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString().contains("4.1.10"));

        // newIntent delivers onNewIntent to the existing activity; a "url" extra is routed to
        // another screen rather than to a tab.
        controller.newIntent(new Intent().putExtra("url", "/coursePage/trainList"));
        started(CourseTrainListActivity.class);
        controller.newIntent(new Intent().putExtra("userId", "42"));
        // The "userId" extra is passed on unchanged to the friend share screen.
        assertEquals("42", started(FriendAddShareActivity.class).getStringExtra("userId"));
        ViewPager2 pager = main.findViewById(R.id.viewPage);
        // The "index" extra selects a pager page; the switch itself is posted, hence the idle
        // before the check.
        controller.newIntent(new Intent().putExtra("index", 1));
        ShadowLooper.idleMainLooper();
        assertEquals(1, pager.getCurrentItem());
        // with the discover tab (the switch's default), index 3 is the device tab
        controller.newIntent(new Intent().putExtra("index", 3));
        ShadowLooper.idleMainLooper();
        assertEquals(3, pager.getCurrentItem());
        // FragmentStateAdapter tags its fragments "f" plus the item id, which by default is the
        // position, so "f3" is the fragment shown at page 3.
        assertSame(main.deviceFragment, main.getSupportFragmentManager().findFragmentByTag("f3"));

        assertEquals(0, UserDao.getUser().getHeight());
        EventBus.getDefault().post(new RefreshUserInfoEvent(2));
        // Event value 2 leads to a fetch of the user from the server, so the local height moves
        // from 0 to the saved 181. The token check shows the refreshed record keeps the login
        // token.
        waitFor(() -> UserDao.getUser().getHeight() == 181);
        assertEquals(user.getToken(), UserDao.getToken());
    }

    /** J10: step summary from the stored steps (saved to the server), card tap, menu jump. */
    @Test
    public void homeShowsStoredSteps_cardOpensDetail_menuJumps() throws Exception {
        TestServer.get();
        UserModel user = login();
        // A single reading of 6500 stamped with the current time in seconds, stored before
        // MainActivity starts so the home tab finds it on its first load.
        HealthDataDaoManager.INSTANCE.save(Collections.singletonList(new HealthEntity(0, 10000, "Phone", System.currentTimeMillis() / 1000, "{\"value\":6500}", null, false)));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = main.homeFragment.getView();
        // The server keys saved steps by this integer day in yyyyMMdd form, which is how the wait
        // below finds today's total.
        int today = Integer.parseInt(DateUtil.toString(System.currentTimeMillis(), "yyyyMMdd"));
        waitFor(() -> Integer.valueOf(6500).equals(TestServer.get().savedSteps(user.getUid(), today)));
        assertTrue(((TextView) home.findViewById(R.id.tvSportDifferentStep)).getText().toString().contains("1500"));
        // the phone's steps stored later reach the summary without a pull
        HealthDataDaoManager.INSTANCE.save(Collections.singletonList(new HealthEntity(0, 10000, "Phone", System.currentTimeMillis() / 1000, "{\"value\":500}", null, false)));
        waitFor(() -> ((TextView) home.findViewById(R.id.tvSportDifferentStep)).getText().toString().contains("1000"));

        RecyclerView cards = home.findViewById(R.id.rvData);
        // The card list fills asynchronously; the clicks are made only once all 13 cards are
        // present, so positions match.
        waitFor(() -> cards.getAdapter().getItemCount() == 13);
        clickRow(cards, 1);
        started(SleepActivity.class);

        RecyclerView menu = home.findViewById(R.id.rvMenu);
        // The menu's adapter is attached later than the view, hence the null check before
        // counting.
        waitFor(() -> menu.getAdapter() != null && menu.getAdapter().getItemCount() == 5);
        clickRow(menu, 0);
        started(FriendHomeActivity.class);
    }

    /**
     * J10, J16: with the stand-in watch connected, a pull on the home tab stores its readings, the
     * heart-rate card shows the newest, the glucose card its decimal, the server holds the in-range ones; a second pull stores
     * nothing twice.
     */
    @Test
    public void homePullStoresWatchReadings_cardShowsThem_serverHoldsThem() throws Exception {
        TestServer.get();
        UserModel user = login();
        // The same address keys the watch, its last-refresh timestamp and the health_data rows
        // counted below.
        String mac = "C1:8A:00:00:00:07";
        EmulatedProcess.freshDeviceLink();
        StandInWatch watch = WatchRig.install(new StandInWatch(mac, "C18-Watch"));
        long now = System.currentTimeMillis() / 1000;
        // heart rate (one out of range), blood oxygen, blood pressure, sleep, glucose 6.1; 66 is from before the last sync
        watch.readings.addAll(Arrays.asList(new long[]{10001, now - 2400, 300, 0}, new long[]{10001, now - 1200, 81, 0},
                new long[]{10003, now - 1800, 97, 0}, new long[]{10002, now - 1500, 118, 76}, new long[]{10005, now - 25000, 420, 0},
                new long[]{10004, now - 1300, 61, 0},
                new long[]{10001, now - 7200, 66, 0}));
        // The key holds milliseconds: (now - 3600) * 1000 marks the last sync one hour ago, which
        // is after the reading at now-7200.
        PreferencesUtils.putLong(app, DeviceKeyInfo.getLastRefreshBandTimestampKey(mac), (now - 3600) * 1000);
        ServiceController<DeviceService> service = EmulatedProcess.startDeviceService();
        // Lets the service finish starting before connectDevice is called through ServiceManager.
        ShadowLooper.idleMainLooper();
        ServiceManager.getDeviceService().connectDevice(mac, false, true);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(ServiceManager.getDeviceService().isConnected());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Ten seconds of looper time covers the sync, which ends five seconds after its last
        // record, plus the card and upload work that follows it.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS); // the sync ends 5 s after the last record
        RecyclerView cards = main.homeFragment.getView().findViewById(R.id.rvData);
        // 81 (at now-1200) is the newest heart-rate reading in range, newer than the 300 at
        // now-2400 and the 66 at now-7200.
        waitFor(() -> "81".equals(cardValue(cards, 2)));
        // The stored glucose value 61 is shown with one decimal, as 6.1.
        assertEquals("6.1", cardValue(cards, 6));
        waitFor(() -> TestServer.get().healthData(user.getUid()).size() == 5);
        assertTrue(TestServer.get().healthData(user.getUid()).stream().noneMatch(r -> r.get("value").toString().equals("{\"value\":300}")));
        assertEquals(6, DatabaseUtils.queryNumEntries(HiDataManager.INSTANCE.getDb(), "health_data", "mac = ?", new String[]{mac}));
        // No heart-rate row for this watch is left waiting to upload.
        assertTrue(HealthDataDaoManager.INSTANCE.queryNotUploaded(10001, mac).isEmpty());

        // Clearing the recorded frames means the check below sees only what the second pull sends.
        watch.frames.clear();
        ((SmartRefreshLayout) main.homeFragment.getView().findViewById(R.id.refreshLayout)).autoRefresh();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // Checks that the second pull sent at least one frame whose second byte is that value.
        assertTrue(watch.frames.stream().anyMatch(f -> f[1] == 0x0C));
        // The count stays at 6: readings the watch reports again are not stored twice.
        assertEquals(6, DatabaseUtils.queryNumEntries(HiDataManager.INSTANCE.getDb(), "health_data", "mac = ?", new String[]{mac}));
        // The service is destroyed so it does not outlive the test.
        service.destroy();
    }

    /** The shown value of the card of that type. */
    private static String cardValue(RecyclerView rv, int cardType) {
        // Walks the adapter data to find the first card of the type, then lays the list out to
        // read that row's tvCardValue. It returns null when no such card exists or the card is not
        // laid out, so a waitFor around it keeps polling.
        List<HealthMultiItemEntity> data = ((HealthDataAdapter) rv.getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).dataType == cardType && row(rv, i) != null) return ((TextView) row(rv, i).findViewById(R.id.tvCardValue)).getText().toString();
        }
        return null;
    }

    /** J11: the mine tab shows name, points and grade from the server; logged out -> login. */
    @Test
    public void mineShowsServerUser_loggedOutOpensLogin() throws Exception {
        TestServer.get();
        UserModel user = login();
        // Signs in for points before the activity exists; blockingFirst waits for the Rx call to
        // finish, so the mine tab later reads 3 points from the server.
        RetrofitManager.Companion.getInstance().apiGuard().integralSgin(Collections.singletonMap("sginCount", 3)).blockingFirst();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(4).view.performClick();
        View mine = main.mineFragment.getView();
        waitFor(() -> "3".contentEquals(((TextView) mine.findViewById(R.id.tv_integral)).getText()));
        assertEquals(user.getNickname(), ((TextView) mine.findViewById(R.id.userName)).getText().toString());
        assertEquals("lv1", ((TextView) mine.findViewById(R.id.tv_grade)).getText().toString());
        waitFor(() -> mine.findViewById(R.id.ll_medal).getVisibility() == View.VISIBLE);
        mine.findViewById(R.id.iv_image2).performClick();
        // Building the medal screen from the captured intent gives it the extras the mine tab
        // passed.
        Activity medal = Robolectric.buildActivity(MedalDetailActivity.class, started(MedalDetailActivity.class)).setup().get();
        assertTrue(((TextView) medal.findViewById(R.id.tvPageContent)).getText().toString().contains("V2"));
        // leaving the tab ends the mine page's timing: its page event is cached
        SPUtils.getInstance().put("android_tracking_number", 1000);
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(0).view.performClick();
        ShadowLooper.idleMainLooper();
        // The assertion runs inside the query's callback.
        HiDataManager.INSTANCE.queryEventData(0, (code, list) -> assertTrue(list.stream().anyMatch(e -> PageEventConstants.PAGE_MINE.equals(e.getOptKey()))));

        // With the stored user cleared, a tap on the avatar leads to login rather than to the
        // profile.
        UserDao.clear();
        mine.findViewById(R.id.ivIcon).performClick();
        started(LoginActivity.class);
    }

    /** J12: ValidActivity's week/month/year tabs and its article list from the server. */
    @Test
    public void validShowsTabsAndArticles() throws Exception {
        TestServer.get();
        login();
        ValidActivity valid = Robolectric.buildActivity(ValidActivity.class).setup().get();
        TabLayout tabs = valid.findViewById(com.tormeria.feature.health.R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        // Selecting tab 2 makes the pager show its last page, the year view.
        tabs.getTabAt(2).select();
        ShadowLooper.idleMainLooper();
        assertEquals(2, ((ViewPager2) valid.findViewById(com.tormeria.feature.health.R.id.viewPage)).getCurrentItem());
        // recreated (rotation), a tap on the title opens the shown page's calendar
        ValidActivity again = Robolectric.buildActivity(ValidActivity.class).setup().recreate().get();
        ((MyTitleBar) again.findViewById(com.tormeria.feature.health.R.id.mTopBar)).getCallBack().onClickExpand();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        // The article list is read from the first instance, which is not destroyed by the recreate
        // of the second one.
        RecyclerView articles = valid.findViewById(com.tormeria.feature.health.R.id.rvAdv);
        // The two articles come from the server, so the count is polled.
        waitFor(() -> articles.getAdapter().getItemCount() == 2);
        clickRow(articles, 0);
        started(H5ContainerActivity.class);
    }

    /** J13: the sport tab shows the course home. */
    @Test
    public void sportTabShowsCourseHome() throws Exception {
        TestServer.get();
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(1).view.performClick();
        ShadowLooper.idleMainLooper();
        // The sport tab hosts CourseMainFragment in its own child container. isShown below also
        // requires every ancestor to be visible, so the course list is really on screen.
        assertTrue(main.sportFragment.getChildFragmentManager().findFragmentById(R.id.sportContent) instanceof CourseMainFragment);
        assertTrue(main.findViewById(com.tormeria.feature.course.R.id.rvCourse).isShown());
    }
}
