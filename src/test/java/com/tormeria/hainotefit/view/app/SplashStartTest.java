/*
 * Drives SplashActivity's start routing using the privacy flag kept in AppConfigManager and the
 * user stored in UserDao. If privacy is not agreed, the privacy screen is started for a result: OK
 * leads to login and stores the flag, while cancel only finishes. A stored user with profile state
 * 3 goes to LauncherActivity with a deep link's userId, and after the launcher's countdown
 * MainActivity opens the shared friend once. State 1 goes to SetSexActivity, after which the
 * stored user is refreshed from the server.
 */
package com.tormeria.hainotefit.view.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.tormeria.common.network.BaseResult;
import com.tormeria.common.network.RetrofitManager;
import com.tormeria.common.network.entity.BasicRequest;
import com.tormeria.common.storage.AppConfigManager;
import com.tormeria.common.storage.UserDao;
import com.tormeria.common.storage.model.AppConfig;
import com.tormeria.common.storage.model.UserModel;
import com.tormeria.feature.user.info.SetSexActivity;
import com.tormeria.hainotefit.LauncherActivity;
import com.tormeria.hainotefit.module.friend.ui.FriendAddShareActivity;
import com.tormeria.hainotefit.view.MainActivity;
import com.tormeria.hainotefit.view.user.login.ui.LoginActivity;
import com.tormeria.host.TestServer;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** J01: the start from the LAUNCHER activity through privacy to login, launcher or profile setup. */
@RunWith(RobolectricTestRunner.class)
public class SplashStartTest {
    @Before
    public void setUp() {
        // The returned instance is discarded; the call is made before each test so that the server
        // is in place before any request.
        TestServer.get();
    }

    /**
     * Reads the config, sets the flag and writes the whole object back with edit, so that the next
     * splash skips the privacy screen.
     */
    private static void agreed() {
        AppConfig config = AppConfigManager.getConfig();
        config.setAgreePrivacy(true);
        AppConfigManager.edit(config);
    }

    /** A user the stand-in server knows, stored as after login, with the given profile state. */
    private static void storeUser(int info) throws Exception {
        // nanoTime keeps each stored user a separate account, since the second test stores two
        // users.
        String email = "splash" + System.nanoTime() + "@mail.example";
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> RetrofitManager.Companion.getInstance().apiAccount().sendCode(new BasicRequest.SendCode(email), c));
        String code = TestServer.get().lastCode(email);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> RetrofitManager.Companion.getInstance().apiAccount().register(new BasicRequest.Register(email, code, "pass123", 1), c));
        BaseResult<UserModel> r = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> RetrofitManager.Companion.getInstance().apiAccount().login(new BasicRequest.Login(email, "pass123"), c));
        UserModel user = r.getData();
        // The profile state passed in decides where the splash routes: 3 to the launcher and 1 to
        // profile setup, as the test below checks.
        user.setInfo(info);
        UserDao.saveUserByInfo(user);
    }

    @Test
    public void firstStartAgreeOpensLogin_refuseCloses() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The privacy screen is started for a result, so it is read with the for-result variant
        // and answered through receiveResult.
        ShadowActivity.IntentForResult privacy = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(PrivacyPermissionActivity.class.getName(), privacy.intent.getComponent().getClassName());
        // Delivers RESULT_OK as if the user agreed, running the splash's result handling.
        shadowOf(splash).receiveResult(privacy.intent, Activity.RESULT_OK, null);
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertTrue(AppConfigManager.getConfig().isAgreePrivacy());

        // The flag is reset so that a new splash asks again.
        AppConfig config = AppConfigManager.getConfig();
        config.setAgreePrivacy(false);
        AppConfigManager.edit(config);
        SplashActivity refused = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent again = shadowOf(refused).getNextStartedActivityForResult().intent;
        shadowOf(refused).receiveResult(again, Activity.RESULT_CANCELED, null);
        assertTrue(refused.isFinishing());
        // Drains every start the refused splash made; only the privacy screen may appear, so
        // nothing else was opened after the cancel.
        for (Intent i; (i = shadowOf(refused).getNextStartedActivity()) != null; ) {
            assertEquals(PrivacyPermissionActivity.class.getName(), i.getComponent().getClassName());
        }
    }

    @Test
    public void storedUserGoesToLauncherWithTheDeepLinkOrToProfileSetup() throws Exception {
        agreed();
        storeUser(3);
        // The link's userId query value must arrive as the "userId" extra on the launcher intent.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("hainofit://share.example?userId=42"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, link).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("42", next.getStringExtra("userId"));
        // a cold start: the launcher hands the link to a new MainActivity, which opens the shared friend
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, next).setup().get();
        // Five seconds of looper time is the launcher's full countdown, after which it starts
        // MainActivity with the link.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, shadowOf(launcher).getNextStartedActivity()).setup();
        Intent share = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(FriendAddShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("42", share.getStringExtra("userId"));
        // After recreate, the queue is drained to check that no second share screen is started.
        main.recreate(); // rotation: the link is not handled again
        for (Intent i; (i = shadowOf(main.get()).getNextStartedActivity()) != null; ) {
            assertNotEquals(FriendAddShareActivity.class.getName(), i.getComponent().getClassName());
        }
        // a launcher gone before its countdown ends opens nothing
        LauncherActivity gone = Robolectric.buildActivity(LauncherActivity.class, next).setup().destroy().get();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        for (Intent i; (i = shadowOf(gone).getNextStartedActivity()) != null; ) {
            assertNotEquals(MainActivity.class.getName(), i.getComponent().getClassName());
        }

        // Replaces the stored user with a new account whose profile state is 1.
        storeUser(1);
        SplashActivity setup = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent profile = shadowOf(setup).getNextStartedActivity();
        assertEquals(SetSexActivity.class.getName(), profile.getComponent().getClassName());
        assertTrue(profile.getBooleanExtra("isInit", false));
        // The extras carry an init flag and the stored token to the profile setup screen.
        assertEquals(UserDao.getToken(), profile.getStringExtra("token"));
        // AppLauncher.userInit refreshes the stored user from the server (whose profile is not set up)
        for (int i = 0; i < 200 && UserDao.getUser().getInfo() != 0; i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertEquals(0, UserDao.getUser().getInfo());
    }
}
