/*
 * Builds the headset section's settings screen: it sets the title and row labels, shows the email
 * row only when LanguageBiz reports "zh", and routes five rows' clicks to llClick. The privacy and
 * account-safety rows send a signed-out user to the login screen instead. Clearing the cache shows
 * a loading dialog for two seconds and then deletes the OTA cache directory. EventBus registration
 * in initData is undone in onDestroy, and two unit-refresh events re-run showUserData.
 */
package com.tormeria.hainotefit.headset.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.tormeria.common.base.BaseActivity;
import com.tormeria.common.base.BaseViewModel;
import com.tormeria.common.storage.UserDao;
import com.tormeria.common.temp.LanguageBiz;
import com.tormeria.common.temp.event.RefreshTemperatureUnitEvent;
import com.tormeria.common.utils.AppPath;
import com.tormeria.common.utils.FileUtils;
import com.tormeria.common.utils.StringUtils;
import com.tormeria.common.utils.ToastUtils;
import com.tormeria.commonui.MyTitleBar;
import com.tormeria.commonui.dialog.LoadingDialog;
import com.tormeria.commponent.Navigator;
import com.tormeria.commponent.module.bi.PageEventConstants;
import com.tormeria.commponent.module.bi.PageEventManager;
import com.tormeria.hainotefit.R;
import com.tormeria.hainotefit.databinding.ActivityHeadsetUserSettingBinding;
import com.tormeria.hainotefit.model.event.RefreshUnitEvent;
import com.tormeria.hainotefit.view.app.setting.PrivacyActivity;
import com.tormeria.hainotefit.view.app.setting.ProtocolActivity;
import com.tormeria.hainotefit.view.user.login.ui.LoginActivity;
import com.tormeria.hainotefit.view.user.user.SafeActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HeadSetUserSettingActivity extends BaseActivity<BaseViewModel, ActivityHeadsetUserSettingBinding> {
    /**
     * Bound to the main looper so the delayed cache-clear runnable dismisses the dialog and shows
     * the toast on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void loadData() {

    }

    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initViews() {
        mBinding.mTopBar.setStatusBarColor(getResources().getColor(R.color.white));
        mBinding.mTopBar.setBackgroundColor(getResources().getColor(R.color.white));
        mBinding.mTopBar.setCallBack(new MyTitleBar.OnTopBarCallBack() {
            @Override
            public void onClickMenu() {
            }

            @Override
            public void onClickBack() {
                finish();
            }
        });
        mBinding.mTopBar.setTitle(StringUtils.getString(R.string.setting_shezhi));
        mBinding.tvSafe.setText(StringUtils.getString(R.string.setting_zhanghaoyuanquan));
        mBinding.tvPrivacy.setText(StringUtils.getString(R.string.setting_yingsi));
        mBinding.tvProtocol.setText(StringUtils.getString(R.string.setting_xieyiyutiaokuan));
        mBinding.tvClean.setText(StringUtils.getString(R.string.setting_qinglihuancun));
        if (LanguageBiz.getLanguage().equals("zh")) {
            mBinding.tvEmail.setVisibility(View.VISIBLE);
        } else {
            mBinding.tvEmail.setVisibility(View.GONE);
        }
        showUserData();

        // All five rows share one handler that switches on the clicked view's id.
        mBinding.llEmail.setOnClickListener(this::llClick);
        mBinding.llClean.setOnClickListener(this::llClick);
        mBinding.llProtocol.setOnClickListener(this::llClick);
        mBinding.llPrivacy.setOnClickListener(this::llClick);
        mBinding.llSafe.setOnClickListener(this::llClick);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The start here and the end in onPause use the same page constant, so each visible
        // stretch of the screen is reported as one pair.
        PageEventManager.get().onPageStart(PageEventConstants.PAGE_EAR_MINE_SETTING);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageEventManager.get().onPageEnd(PageEventConstants.PAGE_EAR_MINE_SETTING);
    }

    @SuppressLint("NonConstantResourceId")
    public void llClick(View v) {
        // Ids with no case here, such as the email row's, fall through with no action.
        switch (v.getId()) {
            case R.id.ll_clean:
                // The dialog stays up for a fixed 2000 ms whatever the cache size. Dismissal, the
                // completion toast and then the deletion all run in that order inside the delayed
                // runnable.
                LoadingDialog.showLoading(context, StringUtils.getString(R.string.tip41));
                mHandler.postDelayed(() -> {
                    LoadingDialog.dismissLoading();
                    ToastUtils.showToast(StringUtils.getString(R.string.setting_qingliwancheng));
                    FileUtils.delete(AppPath.getAppOTACache());
                }, 2000);
                break;
            case R.id.ll_privacy:
                // A signed-out user is sent to login, and return stops the handler so the privacy
                // screen is not also opened.
                if (!UserDao.hasLogin()) {
                    Navigator.INSTANCE.start(context, LoginActivity.class);
                    return;
                }
                Navigator.INSTANCE.start(context, PrivacyActivity.class);
                break;
            case R.id.ll_protocol:
                Navigator.INSTANCE.start(context, ProtocolActivity.class);
                break;
            case R.id.ll_safe:
                if (!UserDao.hasLogin()) {
                    Navigator.INSTANCE.start(context, LoginActivity.class);
                    return;
                }
                Navigator.INSTANCE.start(context, SafeActivity.class);
                break;
        }
    }

    private void showUserData() {
        UserDao.getUser();
    }

    /**
     * Unit and temperature-unit refreshes are handled the same way. MAIN thread mode delivers them
     * on the UI thread whichever thread posts them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshUnitEvent(RefreshUnitEvent event) {
        showUserData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshTemperatureUnitEvent(RefreshTemperatureUnitEvent event) {
        showUserData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the register in initData; without it EventBus would keep a reference to the
        // finished activity and keep delivering events to it.
        EventBus.getDefault().unregister(this);
    }

  
}
