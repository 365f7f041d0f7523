package com.tormeria.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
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
import com.tormeria.hainotefit.model.event.FriendStateChangeEvent;
import com.tormeria.hainotefit.module.friend.tool.BasicTool;
import com.tormeria.hainotefit.module.friend.tool.FriendEditTool;
import com.tormeria.host.TestServer;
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

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/** Friends (J28-J32) through the app's code against the in-process stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FriendJobsTest {
    private static StubServer server;
    private final List<FriendStateChangeEvent> events = new ArrayList<>();

    @Subscribe
    public void on(FriendStateChangeEvent e) {
        events.add(e);
    }

    @Before
    public void setUp() {
        server = TestServer.get();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T> T call(kotlin.jvm.functions.Function2<kotlinx.coroutines.CoroutineScope, kotlin.coroutines.Continuation<? super T>, Object> block) throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block);
    }

    /** Registers (once) and logs in; the user's uid. */
    private static long login(String email) throws InterruptedException {
        if (!server.hasAccount(email)) {
            call((s, c) -> RetrofitManager.Companion.getInstance().apiAccount().sendCode(new BasicRequest.SendCode(email), c));
            String code = server.lastCode(email);
            call((s, c) -> RetrofitManager.Companion.getInstance().apiAccount().register(new BasicRequest.Register(email, code, "secret1", 2), c));
        }
        BaseResult<UserModel> r = call((s, c) -> RetrofitManager.Companion.getInstance().apiAccount().login(new BasicRequest.Login(email, "secret1"), c));
        UserDao.saveUserByInfo(r.getData());
        return r.getData().getUid();
    }

    private static MemberMangerResponse manage() {
        return RetrofitManager.Companion.getInstance().apiFriend().memberManage().blockingFirst().getData();
    }

    @Test
    public void j30_followAcceptRenameUnfollow() throws Exception {
        EventBus.getDefault().register(this);
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        long ann = login("ann@friend.example");
        long bob = login("bob@friend.example");
        login("ann@friend.example");
        boolean[] done = new boolean[1];
        FriendEditTool.INSTANCE.addAttention(new FamilyMemberModel(bob, "Bob", null, "67,1", 2), act, (ok, m) -> { done[0] = ok; return kotlin.Unit.INSTANCE; });
        waitFor(() -> done[0]);
        assertEquals(bob, manage().getMyAttention().get(0).getUserId());

        login("bob@friend.example");
        boolean[] verified = new boolean[1];
        FriendEditTool.INSTANCE.friendDoVerify(act, 0, manage().getAttentionMe().get(0), ok -> { verified[0] = ok; return kotlin.Unit.INSTANCE; });
        waitFor(() -> verified[0]);
        assertEquals(333, events.get(0).getType());
        assertTrue(manage().getAttentionMe().isEmpty());

        login("ann@friend.example");
        boolean[] renamed = new boolean[1];
        FriendEditTool.INSTANCE.editAttentionMe("Bobby", "67", bob, act, (ok, m) -> { renamed[0] = ok; return kotlin.Unit.INSTANCE; });
        waitFor(() -> renamed[0]);
        FriendHomeBean home = RetrofitManager.Companion.getInstance().apiFriend().getFriendHome().blockingFirst().getData();
        assertEquals("Bobby", home.getUserInfos().get(1).getUserName());
        assertEquals("67", home.getUserInfos().get(1).getDataFunctionIds());

        boolean[] removed = new boolean[1];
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
        FriendEditTool.INSTANCE.addAttention(new FamilyMemberModel(me, "me", null, "67", 2), act, (ok, m) -> {
            throw new AssertionError("no answer expected");
        });
        assertEquals(act.getString(com.tormeria.hainotefit.R.string.tip_21_0714_0), ShadowToast.getTextOfLatestToast());
        assertTrue(manage().getMyAttention().isEmpty());
    }

    @Test
    public void onlineMeansSeenUnderThirtyMinutes() {
        long now = System.currentTimeMillis() / 1000;
        assertTrue(new BasicTool().isFriendOnline(now - 29 * 60 - 59));
        assertFalse(new BasicTool().isFriendOnline(now - 30 * 60));
    }

    @Test
    public void wgs84ToGcj02OffsetsChinaOnly() {
        LocationConverterUtils.LatLng g = LocationConverterUtils.wgs84ToGcj02(new LocationConverterUtils.LatLng(39.9087, 116.3975));
        assertEquals(39.91011, g.latitude, 2e-4);
        assertEquals(116.40374, g.longitude, 2e-4);
        LocationConverterUtils.LatLng paris = LocationConverterUtils.wgs84ToGcj02(new LocationConverterUtils.LatLng(48.8566, 2.3522));
        assertEquals(48.8566, paris.latitude, 0);
    }
}
