/*
 * Drives the friend features end to end under Robolectric: each test logs users into the shared
 * StubServer through the app's Retrofit client, works the friend screens or FriendEditTool, and
 * then checks the result on screen and by asking the server again through memberManage or
 * getFriendHome. Tests switch the acting user by calling login again, and login registers an email
 * only when the server lacks it. Each test uses its own email addresses. Screen hand-offs are
 * followed with next, which pulls started intents off the application shadow, and with answer,
 * which passes a finished screen's result back to the screen that asked for it.
 */
package com.tormeria.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.tormeria.host.TestServer.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tormeria.common.network.BaseResult;
import com.tormeria.common.network.RetrofitManager;
import com.tormeria.common.network.entity.BasicRequest;
import com.tormeria.common.network.entity.friend.AddOrEditFriend;
import com.tormeria.common.network.entity.friend.FamilyMemberModel;
import com.tormeria.common.network.entity.friend.FriendHomeBean;
import com.tormeria.common.network.entity.friend.MemberMangerResponse;
import com.tormeria.common.storage.UserDao;
import com.tormeria.common.storage.model.UserModel;
import com.tormeria.common.utils.LocationConverterUtils;
import com.tormeria.commponent.module.data.HiDataManager;
import com.tormeria.hainotefit.model.event.FriendStateChangeEvent;
import com.tormeria.hainotefit.module.friend.adapter.FriendHomeRecycleAdapter;
import com.tormeria.hainotefit.module.friend.tool.BasicTool;
import com.tormeria.hainotefit.module.friend.tool.FriendEditTool;
import com.tormeria.host.EmulatedProcess;
import com.tormeria.host.TestServer;
import com.tormeria.module.data.entity.HealthEntity;
import com.tormeria.module.data.sync.HealthDataDaoManager;
import com.tormeria.stub.server.StubServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import com.tormeria.common.network.entity.friend.VerifyFriend;
import com.tormeria.commonui.MyTitleBar;
import com.tormeria.hainotefit.R;
import com.tormeria.hainotefit.module.friend.ui.FriendAddActivity;
import com.tormeria.hainotefit.module.friend.ui.FriendExplainedActivity;
import com.tormeria.hainotefit.module.friend.ui.FriendHomeActivity;
import com.tormeria.hainotefit.module.friend.ui.fragment.LocationSharingActivity;
import com.tormeria.hainotefit.view.MainActivity;
import com.tormeria.hainotefit.view.user.FriendsHomeShareActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandInMapView;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/** Friends (J28-J32) through the app's code against the in-process stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FriendJobsTest {
    /**
     * Static so the static login helper can query it; it is reassigned from TestServer.get()
     * before every test, so any helper call must come after setUp.
     */
    private static StubServer server;
    /**
     * Holds the FriendStateChangeEvent posts received while this object is registered with
     * EventBus. Only j30 registers, so the list stays empty in every other test.
     */
    private final List<FriendStateChangeEvent> events = new ArrayList<>();

    /**
     * EventBus calls this for each posted FriendStateChangeEvent; j30 reads the type of the first
     * and the last entry.
     */
    @Subscribe
    public void on(FriendStateChangeEvent e) {
        events.add(e);
    }

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        EmulatedProcess.freshFileProvider();
    }

    /**
     * Runs a suspend API function to completion on the calling thread with runBlocking. The lambda
     * gets the coroutine scope and the continuation, and passes the continuation as the suspend
     * function's last argument, which is how a Kotlin suspend function is called from Java.
     */
    private static <T> T call(kotlin.jvm.functions.Function2<kotlinx.coroutines.CoroutineScope, kotlin.coroutines.Continuation<? super T>, Object> block) throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block);
    }

    /** Registers (once) and logs in; the user's uid. */
    private static long login(String email) throws InterruptedException {
        // The first login for an email requests a code, reads that code back from the server with
        // lastCode, and registers with it. Later logins skip straight to the login call.
        if (!server.hasAccount(email)) {
            call((s, c) -> RetrofitManager.Companion.getInstance().apiAccount().sendCode(new BasicRequest.SendCode(email), c));
            String code = server.lastCode(email);
            call((s, c) -> RetrofitManager.Companion.getInstance().apiAccount().register(new BasicRequest.Register(email, code, "secret1", 2), c));
        }
        BaseResult<UserModel> r = call((s, c) -> RetrofitManager.Companion.getInstance().apiAccount().login(new BasicRequest.Login(email, "secret1"), c));
        // Saving the returned user through UserDao is the step that makes this user the one the
        // tests act as; a later login replaces it.
        UserDao.saveUserByInfo(r.getData());
        return r.getData().getUid();
    }

    /**
     * Blocks on the first emission and unwraps the data. In these tests getMyAttention holds the
     * users the current user has added, and getAttentionMe holds the entries that friendDoVerify
     * acts on, which are empty again after a verify.
     */
    private static MemberMangerResponse manage() {
        return RetrofitManager.Companion.getInstance().apiFriend().memberManage().blockingFirst().getData();
    }

    private static com.tormeria.common.network.api.FriendService api() {
        return RetrofitManager.Companion.getInstance().apiFriend();
    }

    /** The next started screen of that class (earlier ones skipped), set up from its intent. */
    private static <T extends Activity> T next(Class<T> cls) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // Drains the application's started-intent queue. Intents for other classes are
            // consumed and lost, and the loop stops as soon as found[0] is set, so intents started
            // after the match stay queued for a later call. waitFor retries while the queue is
            // empty.
            for (Intent i; found[0] == null && (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        // Names the missing class if found[0] is still empty.
        assertNotNull("not started: " + cls.getSimpleName(), found[0]);
        // Builds a fresh activity from the captured intent and runs it through setup (create,
        // start, resume), so the extras the caller put in the intent reach the screen.
        return Robolectric.buildActivity(cls, found[0]).setup().get();
    }

    /** Returns the screen's result to the one that asked for it. */
    private static void answer(Activity asker, Activity answered) {
        // Calls the asker's onActivityResult with the answered screen's result code and data. The
        // shadow matches the request code against the intent the asker started, which is the
        // answered screen's own intent.
        shadowOf(asker).receiveResult(answered.getIntent(), shadowOf(answered).getResultCode(), shadowOf(answered).getResultIntent());
    }

    private static StandInMapView map(Activity a) {
        // The cast gives access to StandInMapView's getMarkers, getCircles and child views, which
        // the asserts read to see what the screen drew.
        return (StandInMapView) a.findViewById(R.id.mapView);
    }

    @Test
    public void j28_homeMenuOpensFriendsHome_selectAndRefresh() throws Exception {
        // Builds a confirmed pair: eve uploads a location, dee adds eve under the nickname Evie,
        // and eve verifies dee. dee is logged in last, so the home screen loads dee's view.
        long eve = login("eve@friend.example");
        api().uploadLocation(39.9087, 116.3975).blockingFirst();
        long dee = login("dee@friend.example");
        api().addNewFriend(new AddOrEditFriend("67,1", "Evie", String.valueOf(eve))).blockingFirst();
        login("eve@friend.example");
        api().verifyFriend(new VerifyFriend("0", String.valueOf(dee))).blockingFirst();
        login("dee@friend.example");

        // the home menu's friends entry (jumpParam 1) starts this screen: MainTabsTest's J10 covers that tap
        ActivityController<FriendHomeActivity> homeRun = Robolectric.buildActivity(FriendHomeActivity.class).setup();
        FriendHomeActivity home = homeRun.get();
        RecyclerView row = home.findViewById(R.id.rvUser);
        // The home request fills the adapter asynchronously, so the rows are awaited before any
        // layout pass.
        waitFor(() -> row.getAdapter().getItemCount() == 3);
        // Without a manual measure and layout the RecyclerView has no child views, and
        // findViewHolderForAdapterPosition would return null.
        row.measure(0, 0);
        row.layout(0, 0, 1000, 200);
        // Position 1 is the Evie row, which the name check confirms. Position 0 is dee's own row,
        // selected later.
        row.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> "Evie".equals(((TextView) home.findViewById(R.id.tvName)).getText().toString()));
        waitFor(() -> map(home).getMarkers().size() == 1);
        // the circle pulses on the main thread only: unchanged while the main looper waits
        List<String> circles = map(home).getCircles().stream().map(c -> c.getId()).collect(java.util.stream.Collectors.toList());
        Thread.sleep(300);
        assertEquals(circles, map(home).getCircles().stream().map(c -> c.getId()).collect(java.util.stream.Collectors.toList()));
        // The marker sits on the converted point, not the raw upload: 39.9087 goes through
        // wgs84ToGcj02 to about 39.91011, the same figure checked in wgs84ToGcj02OffsetsChinaOnly.
        assertEquals(39.91011, map(home).getMarkers().get(0).getPosition().latitude, 2e-4);
        assertEquals(1, map(home).getChildCount()); // the marker's info window stays up
        assertTrue(((TextView) home.findViewById(R.id.tvAddress)).getText().length() > 0);

        // eve moves to the second point. dee logs back in so that the refresh loads dee's view.
        login("eve@friend.example");
        api().uploadLocation(48.8566, 2.3522).blockingFirst();
        login("dee@friend.example");
        home.findViewById(R.id.ivRefresh).performClick();
        // A latitude above 40 tells the refreshed marker from the first one near 39.91. The
        // converter leaves this point unshifted, so the longitude matches the upload exactly.
        waitFor(() -> !map(home).getMarkers().isEmpty() && map(home).getMarkers().get(0).getPosition().latitude > 40);
        assertEquals(2.3522, map(home).getMarkers().get(0).getPosition().longitude, 1e-6);

        // navigate goes to the refreshed place; selecting oneself (no location shared) leaves no marker
        ComponentName maps = new ComponentName("maps.example", "maps.example.Map");
        // Registers a handler activity for ACTION_VIEW geo: URIs so the navigation intent resolves
        // to something in the emulated package manager.
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(maps);
        IntentFilter geo = new IntentFilter(Intent.ACTION_VIEW);
        geo.addCategory(Intent.CATEGORY_DEFAULT);
        geo.addDataScheme("geo");
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(maps, geo);
        while (shadowOf(home).getNextStartedActivity() != null) ;
        home.findViewById(R.id.ivNavigation).performClick();
        // The geo URI carries the refreshed upload unconverted, 48.8566,2.3522, both as the
        // position and as the q query.
        assertEquals("geo:48.8566,2.3522?q=48.8566,2.3522", shadowOf(home).getNextStartedActivity().getDataString());
        row.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> map(home).getMarkers().isEmpty());
        assertTrue(map(home).getMarkers().isEmpty());

        // a row reused for a friend without a location time shows no online dot
        RecyclerView.ViewHolder evieRow = row.findViewHolderForAdapterPosition(1);
        assertEquals(android.view.View.VISIBLE, evieRow.itemView.findViewById(R.id.vOnLineState).getVisibility());
        ((FriendHomeRecycleAdapter) row.getAdapter()).getData().set(1, new FriendHomeBean.FriendUserInfo(eve, "Evie", null, "67,1", null));
        ((RecyclerView.Adapter) row.getAdapter()).onBindViewHolder(evieRow, 1);
        assertEquals(android.view.View.INVISIBLE, evieRow.itemView.findViewById(R.id.vOnLineState).getVisibility());
        // resuming again adds no second sheet callback
        homeRun.pause().resume();
        // Reads the private callbacks list of the material library's BottomSheetBehavior by
        // reflection. getDeclaredField throws if that field name changes.
        java.lang.reflect.Field sheetCallbacks = BottomSheetBehavior.class.getDeclaredField("callbacks");
        sheetCallbacks.setAccessible(true);
        assertEquals(1, ((List<?>) sheetCallbacks.get(BottomSheetBehavior.from(home.findViewById(R.id.fl_container)))).size());
        // share without a location fix yet: nothing opens, no crash
        home.findViewById(R.id.ivShare).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void j29_addByAccountAndByDeepLink() throws Exception {
        // gus and hal are registered only so they can be found. fay is logged in last and does the
        // adding.
        long gus = login("gus@friend.example");
        long hal = login("hal@friend.example");
        login("fay@friend.example");
        FriendAddActivity add = Robolectric.buildActivity(FriendAddActivity.class).setup().get();
        add.findViewById(R.id.ll_account).performClick();
        Activity byId = next(com.tormeria.hainotefit.module.friend.ui.FriendAddByIdActivity.class);
        ((EditText) byId.findViewById(R.id.etAccount)).setText("nobody@friend.example");
        byId.findViewById(R.id.tvSearch).performClick();
        // Resolved from the screen's resources so the expected toast text follows the current
        // locale.
        String unknown = byId.getString(R.string.tip_21_0426_13);
        waitFor(() -> unknown.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(unknown, ShadowToast.getTextOfLatestToast());
        ((EditText) byId.findViewById(R.id.etAccount)).setText("gus@friend.example");
        byId.findViewById(R.id.tvSearch).performClick();
        // A known email opens FamilyPermissionEditActivity, and the search screen stays open
        // underneath.
        Activity edit = next(com.tormeria.hainotefit.module.friend.ui.FamilyPermissionEditActivity.class);
        ((EditText) edit.findViewById(R.id.etNickname)).setText("Gussie");
        edit.findViewById(R.id.tvConfirm).performClick();
        // Confirming only sets the edit screen's result. Robolectric does not route results
        // between separately built activities, so answer passes the result back by hand, and byId
        // finishes only after that.
        answer(byId, edit);
        waitFor(byId::isFinishing);
        assertEquals(gus, manage().getMyAttention().get(0).getUserId());
        assertEquals("Gussie", manage().getMyAttention().get(0).getNickname());

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // A new intent carrying a String userId makes MainActivity start FriendAddShareActivity
        // for that user.
        main.newIntent(new Intent().putExtra("userId", String.valueOf(hal)));
        Activity share = next(com.tormeria.hainotefit.module.friend.ui.FriendAddShareActivity.class);
        TextView button = share.findViewById(R.id.tv_btn_add_share_friend);
        waitFor(button::isEnabled);
        // The expected label uses a full-width colon after ID, so a plain colon would not match.
        assertEquals("ID：" + hal, ((TextView) share.findViewById(R.id.tvAddShareNewFriendUserCode)).getText().toString());
        button.performClick();
        Activity edit2 = next(com.tormeria.hainotefit.module.friend.ui.FamilyPermissionEditActivity.class);
        edit2.findViewById(R.id.tvConfirm).performClick();
        answer(share, edit2);
        waitFor(share::isFinishing);
        // hal is the second follow. edit2 was confirmed with no changes, and the stored ids come
        // back as "67,1".
        assertEquals(2, manage().getMyAttention().size());
        assertEquals("67,1", manage().getMyAttention().get(1).getDataFunctionIds());
    }

    @Test
    public void j31_shareCardsMakeAnImageAndOpenTheChooser() throws Exception {
        login("ivy@friend.example");
        // today's figures are what ivy's app uploaded: steps and two heart-rate readings
        long now = System.currentTimeMillis() / 1000;
        HealthDataDaoManager.INSTANCE.save(java.util.Arrays.asList(new HealthEntity(0, 10000, "Phone", now, "{\"value\":4321}", null, false),
                new HealthEntity(0, 10001, "C1:8A:00:00:00:09", now - 60, "{\"value\":60}", null, false),
                new HealthEntity(0, 10001, "C1:8A:00:00:00:09", now, "{\"value\":98}", null, false)));
        // The rows saved above are sent in two steps and in this order: startUpload with the
        // device address, then execUploadDeviceSportData.
        HiDataManager.INSTANCE.startUpload("C1:8A:00:00:00:09");
        HiDataManager.INSTANCE.execUploadDeviceSportData();
        api().uploadLocation(22.54, 114.06).blockingFirst();
        // Storage permissions are granted up front because no permission prompt can be answered in
        // this test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The location reaches the screen through intent extras, matching the point uploaded
        // above.
        Intent in = new Intent().putExtra("latitude", 22.54).putExtra("longitude", 114.06);
        LocationSharingActivity loc = Robolectric.buildActivity(LocationSharingActivity.class, in).setup().get();
        RecyclerView cards = loc.findViewById(R.id.mRecyclerView);
        waitFor(() -> cards.getAdapter().getItemCount() == 2);
        // The map image arrives asynchronously, so it is awaited; the QR image is checked once the
        // map image is in.
        waitFor(() -> ((android.widget.ImageView) loc.findViewById(R.id.ivMap)).getDrawable() != null);
        assertNotNull(((android.widget.ImageView) loc.findViewById(R.id.ivQr)).getDrawable());
        ((MyTitleBar) loc.findViewById(R.id.mTopBar)).getCallBack().onClickMenu();
        Intent chooser = shadowOf(loc).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        // closed within the second after the map loads: no screenshot reaches the closed screen
        ActivityController<LocationSharingActivity> quick = Robolectric.buildActivity(LocationSharingActivity.class, in).setup();
        quick.pause().stop().destroy();
        // Two seconds of main-looper time is past the one-second window, so any delayed task
        // scheduled during loading has had its chance to run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertNull(((android.widget.ImageView) quick.get().findViewById(R.id.ivMap)).getDrawable());

        FriendsHomeShareActivity promo = Robolectric.buildActivity(FriendsHomeShareActivity.class).setup().get();
        ((MyTitleBar) promo.findViewById(R.id.mTopBar)).getCallBack().onClickMenu();
        Intent sent = shadowOf(promo).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", sent.getType());
    }

    @Test
    public void j32_explainedPageShowsItsText() throws Exception {
        FriendExplainedActivity page = Robolectric.buildActivity(FriendExplainedActivity.class).setup().get();
        assertEquals(page.getString(R.string.tip_21_0812_01), ((TextView) page.findViewById(R.id.tv1)).getText().toString());
        // tv4 must contain the tip_21_0812_05 text followed directly by " before".
        assertTrue(((TextView) page.findViewById(R.id.tv4)).getText().toString().contains(page.getString(R.string.tip_21_0812_05) + " before"));
        // the home menu's "about" entry opens this shipped page
        assertTrue(new String(page.getAssets().open("web/ServiceDescription_en.html").readAllBytes()).contains("they accept it</b> before"));
    }

    @Test
    public void j30_followAcceptRenameUnfollow() throws Exception {
        EventBus.getDefault().register(this);
        // A bare Activity is enough as the context FriendEditTool calls take.
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        long ann = login("ann@friend.example");
        long bob = login("bob@friend.example");
        login("ann@friend.example");
        boolean[] done = new boolean[1];
        // The callbacks are Kotlin function types, so each returns kotlin.Unit. One-element arrays
        // let the lambdas record the outcome for waitFor.
        FriendEditTool.INSTANCE.addAttention(new FamilyMemberModel(bob, "Bob", null, "67,1", 2), act, (ok, m) -> { done[0] = ok; return kotlin.Unit.INSTANCE; });
        waitFor(() -> done[0]);
        assertEquals(bob, manage().getMyAttention().get(0).getUserId());

        login("bob@friend.example");
        boolean[] verified = new boolean[1];
        // bob answers the first pending entry with 0, the same value j28 sends through
        // verifyFriend. The resulting event's type is checked next.
        FriendEditTool.INSTANCE.friendDoVerify(act, 0, manage().getAttentionMe().get(0), ok -> { verified[0] = ok; return kotlin.Unit.INSTANCE; });
        waitFor(() -> verified[0]);
        assertEquals(333, events.get(0).getType());
        assertTrue(manage().getAttentionMe().isEmpty());

        login("ann@friend.example");
        boolean[] renamed = new boolean[1];
        FriendEditTool.INSTANCE.editAttentionMe("Bobby", "67", bob, act, (ok, m) -> { renamed[0] = ok; return kotlin.Unit.INSTANCE; });
        waitFor(() -> renamed[0]);
        FriendHomeBean home = RetrofitManager.Companion.getInstance().apiFriend().getFriendHome().blockingFirst().getData();
        // Index 1 is the followed user; in j28 index 0 was the viewer's own row.
        assertEquals("Bobby", home.getUserInfos().get(1).getUserName());
        assertEquals("67", home.getUserInfos().get(1).getDataFunctionIds());

        boolean[] removed = new boolean[1];
        // Unfollows using the renamed entry. The last event is read, not the first, because the
        // verify event is still in the list.
        FriendEditTool.INSTANCE.deleteAttention(new FamilyMemberModel(bob, "Bobby", null, null, 1), (ok, m) -> { removed[0] = ok; return kotlin.Unit.INSTANCE; });
        waitFor(() -> removed[0]);
        assertEquals(334, events.get(events.size() - 1).getType());
        assertTrue(manage().getMyAttention().isEmpty());
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void selfFollowIsRefusedWithoutARequest() throws Exception {
        long me = login("cy@friend.example");
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        // The callback throws if it is ever called. The refusal toast must be shown synchronously,
        // since the next line reads it without waiting.
        FriendEditTool.INSTANCE.addAttention(new FamilyMemberModel(me, "me", null, "67", 2), act, (ok, m) -> {
            throw new AssertionError("no answer expected");
        });
        assertEquals(act.getString(com.tormeria.hainotefit.R.string.tip_21_0714_0), ShadowToast.getTextOfLatestToast());
        assertTrue(manage().getMyAttention().isEmpty());
    }

    @Test
    public void onlineMeansSeenUnderThirtyMinutes() {
        long now = System.currentTimeMillis() / 1000;
        // 29*60+59 = 1799 seconds ago counts as online, and exactly 1800 does not, so the limit is
        // strictly under 1800 seconds.
        assertTrue(new BasicTool().isFriendOnline(now - 29 * 60 - 59));
        assertFalse(new BasicTool().isFriendOnline(now - 30 * 60));
    }

    @Test
    public void wgs84ToGcj02OffsetsChinaOnly() {
        // The first point shifts by about +0.0014 in latitude (39.9087 to 39.91011) and +0.0062 in
        // longitude (116.3975 to 116.40374).
        LocationConverterUtils.LatLng g = LocationConverterUtils.wgs84ToGcj02(new LocationConverterUtils.LatLng(39.9087, 116.3975));
        assertEquals(39.91011, g.latitude, 2e-4);
        assertEquals(116.40374, g.longitude, 2e-4);
        LocationConverterUtils.LatLng paris = LocationConverterUtils.wgs84ToGcj02(new LocationConverterUtils.LatLng(48.8566, 2.3522));
        // A zero delta requires the paris latitude to come back exactly as given.
        assertEquals(48.8566, paris.latitude, 0);
    }
}
