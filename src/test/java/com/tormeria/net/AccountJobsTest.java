/*
 * Drives the app's account screens under Robolectric against the local StubServer: login checks,
 * registration with region pick, agreement and password, password reset, account deletion,
 * environment choice and first profile setup, plus BaseObserver result handling and the 401
 * logout. The helpers register, login and sendAndRead call RetrofitManager's account API directly
 * inside runBlocking and read mailed codes from server.lastCode, so a test can start from a
 * registered or logged-in user without going through screens. Flows across screens are chained by
 * popping the next started Intent from an activity's shadow, building the next activity with it,
 * and handing results back with receiveResult. Network replies arrive asynchronously, so
 * conditions are polled with waitFor before asserting.
 */
package com.tormeria.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.tormeria.host.TestServer.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputType;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.tormeria.common.base.BaseApplication;
import com.tormeria.common.network.BaseObserver;
import com.tormeria.common.network.BaseResult;
import com.tormeria.common.network.EnvEnum;
import com.tormeria.common.network.Host;
import com.tormeria.common.network.RetrofitManager;
import com.tormeria.common.network.entity.BasicRequest;
import com.tormeria.common.network.entity.UpAppModel;
import com.tormeria.common.network.net.SysNet;
import com.tormeria.common.storage.UserDao;
import com.tormeria.common.storage.model.UserModel;
import com.tormeria.feature.user.info.SetSexActivity;
import com.tormeria.hainotefit.R;
import com.tormeria.hainotefit.view.user.login.ui.FindPwdActivity;
import com.tormeria.hainotefit.view.user.login.ui.LogOutActivity;
import com.tormeria.hainotefit.view.user.login.ui.LoginActivity;
import com.tormeria.hainotefit.view.user.login.ui.SetPwdActivity;
import com.tormeria.hainotefit.view.user.login.ui.SmsCodeCaptchaActivity;
import com.tormeria.hainotefit.view.user.login.ui.RegisterActivity;
import com.tormeria.hainotefit.view.user.user.SelectCountryActivity;
import com.tormeria.host.TestServer;
import com.tormeria.stub.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/** The account jobs (J02-J07) against the in-process stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Static so that the static helpers register and sendAndRead can read codes from it.
     */
    private static StubServer server;

    @Before
    public void setUp() throws Exception {
        // Fetched again before every test from TestServer.get().
        server = TestServer.get();
    }

    /**
     * Runs one suspend call of the Kotlin API from Java: the lambda gets the coroutine scope and
     * the continuation, passes the continuation as the suspend method's last argument, and
     * runBlocking holds the test thread until the result T is back.
     */
    private static <T> T call(kotlin.jvm.functions.Function2<kotlinx.coroutines.CoroutineScope, kotlin.coroutines.Continuation<? super T>, Object> block) throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block);
    }

    /** A registered account, made through the app's account service. */
    private static void register(String email, String pwd) throws InterruptedException {
        // The reply is not needed; the code the server generated for this address is read back
        // from the server on the next line.
        call((s, c) -> RetrofitManager.Companion.getInstance().apiAccount().sendCode(new BasicRequest.SendCode(email), c));
        String code = server.lastCode(email);
        // j02 later expects 2 as the areaId extra of the profile screen, the same value this
        // helper passes as the fourth argument.
        BaseResult<String> r = call((s, c) -> RetrofitManager.Companion.getInstance().apiAccount()
                .register(new BasicRequest.Register(email, code, pwd, 2), c));
        // Stops the test here if the server refuses the registration.
        assertTrue(r.isSuccess());
    }

    private static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static void login(String email, String pwd) throws InterruptedException {
        // The returned user is stored in UserDao straight away, so later screens and API calls run
        // as this logged-in user.
        BaseResult<UserModel> r = call((s, c) -> RetrofitManager.Companion.getInstance().apiAccount().login(new BasicRequest.Login(email, pwd), c));
        UserDao.saveUserByInfo(r.getData());
    }

    /**
     * Login checks run in a fixed order: empty email, then empty password, both answered with a
     * toast before any network call (no waitFor needed), then the server's wrong-password answer,
     * and only a right password stores the user and opens profile setup.
     */
    @Test
    public void j02_loginChecksFieldsAndPasswordThenOpensProfileSetup() throws Exception {
        register("ann@mail.example", "secret1");
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView account = a.findViewById(R.id.et_account), pwd = a.findViewById(R.id.et_pwd);
        a.findViewById(R.id.btn_login).performClick();
        assertEquals(a.getString(R.string.login_input_email), latestToast());
        account.setText("ann@mail.example");
        a.findViewById(R.id.btn_login).performClick();
        assertEquals(a.getString(R.string.login_input_password), latestToast());
        pwd.setText("wrong12");
        a.findViewById(R.id.btn_login).performClick();
        // The wrong-password toast only comes after a server round trip, so it is polled for.
        waitFor(() -> a.getString(R.string.login_password_error).equals(latestToast()));
        assertEquals(a.getString(R.string.login_password_error), latestToast());
        // A refused login must leave no stored user behind.
        assertFalse(UserDao.hasLogin());
        pwd.setText("secret1");
        a.findViewById(R.id.btn_login).performClick();
        waitFor(UserDao::hasLogin);
        assertTrue(UserDao.hasLogin());
        // getNextStartedActivity pops the intent; profile setup is opened as the first-time setup,
        // carrying the area of the account made by register().
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SetSexActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isInit", false));
        assertEquals(2, next.getIntExtra("areaId", 0));
    }

    /**
     * Registration is checked step by step: region picked in SelectCountryActivity, code sent with
     * a countdown, next refused while the agreement box is off, wrong code refused by the server,
     * right code leading to SetPwdActivity, and the password screen rejecting two different
     * entries before it creates the account.
     */
    @Test
    public void j03_registerWithCodeRegionAndAgreementThenSetPassword() throws Exception {
        RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The field named et_phone is asserted to take an email address.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, ((TextView) r.findViewById(R.id.et_phone)).getInputType());
        r.findViewById(R.id.rl_region).performClick();
        // The request intent is kept so it can start the country picker and later be matched in
        // receiveResult.
        Intent pick = shadowOf(r).getNextStartedActivityForResult().intent;
        SelectCountryActivity s = Robolectric.buildActivity(SelectCountryActivity.class, pick).setup().get();
        ListView list = s.findViewById(R.id.lv_country);
        // The country list is filled after a load, so the adapter is polled for.
        waitFor(() -> list.getAdapter() != null);
        // Row position 2; the account made here later reads area id 3, which is the area this row
        // carries.
        shadowOf(list).performItemClick(2);
        // Hands the picker's result intent back to the register screen as if the picker had
        // returned.
        shadowOf(r).receiveResult(pick, Activity.RESULT_OK, shadowOf(s).getResultIntent());
        ((TextView) r.findViewById(R.id.et_phone)).setText("bo@mail.example");
        r.findViewById(R.id.tv_code).performClick();
        // After a code is sent the button is disabled and its text ends in " S", a countdown
        // label.
        waitFor(() -> !r.findViewById(R.id.tv_code).isEnabled());
        assertTrue(((TextView) r.findViewById(R.id.tv_code)).getText().toString().endsWith(" S"));
        ((TextView) r.findViewById(R.id.et_code)).setText("wrong");
        r.findViewById(R.id.btn_next).performClick();
        // With the agreement box unchecked, next is answered by an animation on the agreement row
        // instead of a submit.
        assertNotNull(r.findViewById(R.id.ll_agreement).getAnimation());
        ((CompoundButton) r.findViewById(R.id.cb_ok)).setChecked(true);
        // Under Robolectric SystemClock.sleep moves the simulated clock; the clicks on next are
        // spaced 1.1 s apart each time.
        SystemClock.sleep(1100);
        r.findViewById(R.id.btn_next).performClick();
        // This message comes from the server's reply, so it is polled for.
        waitFor(() -> "verification code error".equals(latestToast()));
        assertEquals("verification code error", latestToast());
        ((TextView) r.findViewById(R.id.et_code)).setText(server.lastCode("bo@mail.example"));
        SystemClock.sleep(1100);
        r.findViewById(R.id.btn_next).performClick();
        // A right code finishes the register screen, which has started SetPwdActivity.
        waitFor(r::isFinishing);
        Intent in = shadowOf(r).getNextStartedActivity();
        assertEquals(SetPwdActivity.class.getName(), in.getComponent().getClassName());
        SetPwdActivity<?, ?> a = Robolectric.buildActivity(SetPwdActivity.class, in).setup().get();
        ((TextView) a.findViewById(R.id.et_pwd)).setText("pass123");
        ((TextView) a.findViewById(R.id.et_pwd_again)).setText("pass124");
        a.findViewById(R.id.btn_ok).performClick();
        // Differing entries are refused locally with a toast, without waiting for the network.
        assertEquals(a.getString(R.string.password_not_same), latestToast());
        ((TextView) a.findViewById(R.id.et_pwd_again)).setText("pass123");
        a.findViewById(R.id.btn_ok).performClick();
        // The account only exists on the server once a password has been set.
        waitFor(() -> server.hasAccount("bo@mail.example"));
        waitFor(a::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Logging in with the new password proves the account works and stores it for the area
        // check.
        login("bo@mail.example", "pass123");
        assertEquals(3, UserDao.getUser().getAreaId());
        // left before a location fix: the updates stop
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // With both location permissions granted, setting up RegisterActivity registers location
        // update listeners, and destroying it must remove every one.
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        ActivityController<RegisterActivity> left = Robolectric.buildActivity(RegisterActivity.class).setup();
        assertFalse(shadowOf(lm).getLocationUpdateListeners().isEmpty());
        left.destroy();
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
    }

    /**
     * Reset goes login, forgot link, captcha screen (code sent and entered), back to login with
     * the result, then FindPwdActivity with the new password, and finally back to login.
     */
    @Test
    public void j04_resetPasswordThenLogInWithTheNewOne() throws Exception {
        register("cy@mail.example", "old1234");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.et_account)).setText("cy@mail.example");
        // The typed account is what the captcha screen mails a code to.
        login.findViewById(R.id.tv_forget).performClick();
        Intent captcha = shadowOf(login).getNextStartedActivityForResult().intent;
        SmsCodeCaptchaActivity c = Robolectric.buildActivity(SmsCodeCaptchaActivity.class, captcha).setup().get();
        c.findViewById(R.id.tv_send).performClick();
        // The code is sent asynchronously, so the test waits until the server holds one.
        waitFor(() -> server.lastCode("cy@mail.example") != null);
        ((TextView) c.findViewById(R.id.et_code)).setText(server.lastCode("cy@mail.example"));
        c.findViewById(R.id.btn_ok).performClick();
        // Returns the captcha's result intent to the login screen, which then starts the reset
        // screen.
        shadowOf(login).receiveResult(captcha, Activity.RESULT_OK, shadowOf(c).getResultIntent());
        Intent reset = shadowOf(login).getNextStartedActivity();
        FindPwdActivity f = Robolectric.buildActivity(FindPwdActivity.class, reset).setup().get();
        ((TextView) f.findViewById(R.id.et_pwd)).setText("new1234");
        ((TextView) f.findViewById(R.id.et_pwd_again)).setText("new1234");
        f.findViewById(R.id.btn_ok).performClick();
        // The reset screen finishes only after the server accepted the new password.
        waitFor(f::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(f).getNextStartedActivity().getComponent().getClassName());
        login("cy@mail.example", "new1234");
        // login() does not check the reply itself; this assertion is what shows the new password
        // was accepted.
        assertTrue(UserDao.hasLogin());
    }


    /** The captcha's code comes back to the deletion screen, whose dialog is then confirmed. */
    private static void confirmDeletion(Activity a, Intent captcha, String code) {
        // Delivers the code under the "code" extra, as the captcha screen would.
        shadowOf(a).receiveResult(captcha, Activity.RESULT_OK, new Intent().putExtra("code", code));
        // Runs pending main-thread work so the confirmation dialog opened by the result is showing
        // before ShadowDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /**
     * Deletion asks for a captcha; a wrong code leaves the account on the server, a right one
     * deletes it, clears the stored user and restarts the app at its launch activity.
     */
    @Test
    public void j05_deleteAccountWithMailedCode() throws Exception {
        register("di@mail.example", "pass123");
        login("di@mail.example", "pass123");
        LogOutActivity a = Robolectric.buildActivity(LogOutActivity.class).setup().get();
        a.findViewById(R.id.btn_logout).performClick();
        Intent captcha = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(SmsCodeCaptchaActivity.class.getName(), captcha.getComponent().getClassName());
        // Sends the code by API rather than through the captcha screen, so server.lastCode has one
        // for this address.
        call((s, c) -> RetrofitManager.Companion.getInstance().apiAccount().sendCode(new BasicRequest.SendCode("di@mail.example"), c));
        confirmDeletion(a, captcha, "wrong");
        waitFor(() -> "verification code error".equals(latestToast()));
        assertEquals("verification code error", latestToast());
        assertTrue(server.hasAccount("di@mail.example"));
        confirmDeletion(a, captcha, server.lastCode("di@mail.example"));
        waitFor(() -> UserDao.getUser() == null);
        assertNull(UserDao.getUser());
        assertFalse(server.hasAccount("di@mail.example"));
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Compared with the package's own launch intent, so the test does not hard-code the
        // launcher class.
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(),
                shadowOf(app).getNextStartedActivity().getComponent());
    }

    /**
     * The env dialog is a fragment tagged "env" whose description ends with the current
     * environment; tapping the sit entry switches Host to SIT and points the service URL under the
     * server URL plus "sit/".
     */
    @Test
    public void j06_envDialogStoresTheChoice() throws Exception {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        a.findViewById(R.id.tv_env).performClick();
        // Lets the fragment transaction run so the dialog can be found by tag.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment dialog = a.getSupportFragmentManager().findFragmentByTag("env");
        assertNotNull(dialog);
        TextView desc = dialog.requireView().findViewById(R.id.tv_desc);
        assertTrue(desc.getText().toString().endsWith("PRO"));
        dialog.requireView().findViewById(R.id.tv_sit).performClick();
        assertEquals(EnvEnum.SIT, Host.getEnv());
        assertTrue(Host.INSTANCE.getServiceUrl().startsWith(server.url() + "sit/"));
        // Host keeps the choice in static state, so it is set back to PRO, the environment the
        // dialog showed at the start.
        Host.setEnv(EnvEnum.PRO);
    }

    /**
     * Profile setup refuses a save without the fields, then with female, height 168 and weight
     * 55.5 saves on the server, marks the stored user and opens the launcher; the server then
     * holds gender 2, height 168 and the areaId 4 passed in the intent.
     */
    @Test
    public void j07_profileSetupSavesOnServerAndGoesOn() throws Exception {
        register("ed@mail.example", "pass123");
        login("ed@mail.example", "pass123");
        // The screen is given the token, area and first-time flag that login would pass it.
        Intent in = new Intent().putExtra("token", UserDao.getToken()).putExtra("areaId", 4).putExtra("isInit", true);
        SetSexActivity a = Robolectric.buildActivity(SetSexActivity.class, in).setup().get();
        a.findViewById(R.id.btn_save).performClick();
        assertEquals(a.getString(R.string.profile_input_tip), latestToast());
        a.findViewById(R.id.rb_female).performClick();
        ((TextView) a.findViewById(R.id.et_height)).setText("168");
        ((TextView) a.findViewById(R.id.et_weight)).setText("55.5");
        a.findViewById(R.id.btn_save).performClick();
        // The save is asynchronous; completion is seen when the stored user's info field reaches
        // 3.
        waitFor(() -> UserDao.getUser().getInfo() == 3);
        assertEquals("com.tormeria.hainotefit.LauncherActivity", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        BaseResult<UserModel> r = call((s, c) -> RetrofitManager.Companion.getInstance().apiUser().getUserInfo("0", c));
        UserModel stored = r.getData();
        assertEquals(2, stored.getGender());
        assertEquals(168, stored.getHeight());
        assertEquals(4, stored.getAreaId());
    }

    /**
     * A reply counts as success only with code 200 and data: checkApk delivers the update model, a
     * 200 with null data goes to onFail with 200, a 500 without msg must not throw, and an HTTP
     * error on the main client is logged as an upload to alert/error/post.
     */
    @Test
    public void baseObserverSuccessNeedsCode200AndData() throws Exception {
        AtomicReference<String> seen = new AtomicReference<>();
        SysNet.checkApk(new BaseObserver<UpAppModel>() {
            @Override
            public void onSuccess(UpAppModel data) {
                seen.set("update " + data.getVersionCode());
            }
        });
        waitFor(() -> seen.get() != null);
        assertEquals("update " + StubServer.LATEST_VERSION_CODE, seen.get());
        new BaseObserver<String>() {
            @Override
            public void onFail(int code, String msg) {
                seen.set("fail " + code);
            }
        }.onNext(new BaseResult<>("ok", 200, null));
        assertEquals("fail 200", seen.get());
        // No assertion: the case passes as long as the default handling copes with a missing msg
        // without throwing.
        new BaseObserver<String>() {}.onNext(new Gson().fromJson("{\"code\":500}", BaseResult.class)); // no msg
        // an HTTP error on the main client goes to the error upload
        ((OkHttpClient) RetrofitManager.Companion.getRetrofitWake().callFactory()).newCall(new Request.Builder().url(server.url() + "no/such").build()).execute().close();
        assertTrue(ShadowLog.getLogsForTag("OKHTTP").stream().anyMatch(l -> l.msg.contains("alert/error/post")));
    }

    /**
     * After the password is changed on the server the stored token is refused with 401, and by the
     * time onFail reports it the stored user has been cleared.
     */
    @Test
    public void code401LogsTheUserOut() throws Exception {
        register("fe@mail.example", "pass123");
        login("fe@mail.example", "pass123");
        // A fresh code is needed because setPassword takes a code, the email and the new password.
        String resetCode = sendAndRead("fe@mail.example");
        call((s, c) -> RetrofitManager.Companion.getInstance().apiAccount().setPassword(
                new BasicRequest.setPasswordRequest(resetCode, "fe@mail.example", "other12"), c));
        AtomicReference<Integer> code = new AtomicReference<>();
        SysNet.forceUserLogout(new BaseObserver<String>() {
            @Override
            public void onFail(int c, String msg) {
                code.set(c);
            }
        });
        waitFor(() -> code.get() != null);
        assertEquals(Integer.valueOf(401), code.get());
        assertNull(UserDao.getUser());
    }

    /**
     * Sends a code to the address and returns the latest one the server holds for it.
     */
    private static String sendAndRead(String email) throws InterruptedException {
        call((s, c) -> RetrofitManager.Companion.getInstance().apiAccount().sendCode(new BasicRequest.SendCode(email), c));
        return server.lastCode(email);
    }
}
