/*
 * Shows a launch screen that waits five seconds on a CountDownTimer. It then opens MainActivity,
 * passing along the launching intent's extras, and finishes itself. initData starts the timer and
 * onDestroy cancels it, so the jump does not fire after teardown. A back press within two seconds
 * of the previous one exits the process; otherwise a toast is shown.
 */
package com.tormeria.hainotefit;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;

import com.tormeria.common.base.BaseActivity;
import com.tormeria.common.base.BaseViewModel;
import com.tormeria.common.log.LogUtils;
import com.tormeria.common.utils.StringUtils;
import com.tormeria.common.utils.ToastUtils;
import com.tormeria.commponent.Navigator;
import com.tormeria.hainotefit.databinding.ActivityLauncherBinding;
import com.tormeria.hainotefit.view.MainActivity;

public class LauncherActivity extends BaseActivity<BaseViewModel, ActivityLauncherBinding> {

    private static final String TAG = "OverLauncherActivity";
    /**
     * Created in initData and cancelled in onDestroy.
     */
    private CountDownTimer countDownTimer;
    /**
     * Time of the latest back press in milliseconds.
     */
    private long clickTime;

    /**
     * 以沉浸式隐藏虚拟导航栏和状态栏
     *
     * @param activity 当前的activity
     * @param isHide   未使用
     */
    public static void NavigationBarStatusBar(Activity activity, boolean isHide) {
        View decorView = activity.getWindow().getDecorView();
        // The flags lay the content out behind the status and navigation bars, hide both bars, and
        // use sticky immersive mode so the bars reappear only transiently after a swipe.
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    @Override
    protected void initData() {
        startCountDown();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs for 5000 ms with 1000 ms ticks. onTick does nothing, so only onFinish matters, and it
     * fires once after about five seconds.
     */
    private void startCountDown() {
        //开启计时器
        countDownTimer = new CountDownTimer(5000, 1000) {

            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                //倒计时结束
                LogUtils.i(TAG, "load splashAd timeout jumpPage");
                jumpPage();
            }
        }.start();
    }

    protected void jumpPage() {
        // The extras may be null when the launching intent carried none; they are passed to
        // Navigator unchanged.
        Navigator.start(LauncherActivity.this, MainActivity.class, getIntent().getExtras());
        // Finishing removes the launch screen from the back stack, so pressing back in
        // MainActivity does not return here.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Two presses within 2000 ms end the process; an earlier press
        // only shows a toast. clickTime starts at 0, so the first press always toasts. clickTime
        // is updated on every press, so the window is measured from the latest one.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long temp = System.currentTimeMillis();
            if (temp - this.clickTime <= 2000L) {
                System.exit(0);
            } else {
                ToastUtils.showToast(StringUtils.getString(R.string.tip7));
            }

            this.clickTime = temp;
        }

        return false;
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the pending onFinish, so jumpPage cannot run for an activity that is
        // already being destroyed.
        countDownTimer.cancel();
        super.onDestroy();
    }
}
