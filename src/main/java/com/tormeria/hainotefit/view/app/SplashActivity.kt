/*
 * Acts as the startup gate: app initialization waits until the privacy consent flag in AppConfig
 * is true, and then the right first screen opens. initViews calls doNeedShowDialog, which either
 * starts PrivacyPermissionActivity for a result or goes straight to performLaunchApp. A RESULT_OK
 * stores the consent and continues; any other result closes the splash. performLaunchApp runs the
 * AppLauncher setup and fires a one-time device-id page event. It then opens login, SetSexActivity
 * or LauncherActivity depending on the stored user, and finishes the splash in every branch.
 */
package com.tormeria.hainotefit.view.app

import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf

import com.tormeria.common.PreferencesUtils
import com.tormeria.common.base.BaseActivity
import com.tormeria.common.base.BaseViewModel
import com.tormeria.common.log.LogUtils
import com.tormeria.common.storage.AppConfigManager
import com.tormeria.common.storage.UserDao
import com.tormeria.common.storage.model.AppConfig
import com.tormeria.commponent.Navigator
import com.tormeria.commponent.module.bi.PageEventConstants
import com.tormeria.commponent.module.bi.PageEventManager
import com.tormeria.feature.user.info.SetSexActivity
import com.tormeria.hainotefit.AppLauncher
import com.tormeria.hainotefit.LauncherActivity
import com.tormeria.hainotefit.databinding.ActivitySplashBinding
import com.tormeria.hainotefit.view.user.login.ui.LoginActivity

class SplashActivity : BaseActivity<BaseViewModel?, ActivitySplashBinding?>() {
    override fun initViews() {
        doNeedShowDialog()
    }

    /**
     * Read once at construction. The result callback changes this same object, so onPause sees
     * consent that was given during this session.
     */
    private val appConfig: AppConfig = AppConfigManager.getConfig()

    /**
     * 未同意隐私协议时先显示隐私协议页
     */
    private fun doNeedShowDialog() {
        LogUtils.i(TAG, "isAgreePrivacy ：" + appConfig.isAgreePrivacy)
        if (!appConfig.isAgreePrivacy) {
            privacyResultLauncher.launch(Intent(this, PrivacyPermissionActivity::class.java))
        } else {
            performLaunchApp()
        }
    }

    /**
     * Declared as a property initializer so registration happens during construction, before the
     * activity is started, as the Activity Result API requires.
     */
    private val privacyResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            appConfig.isAgreePrivacy = true
            AppConfigManager.edit(appConfig)
            performLaunchApp()
        } else {
            finish()
        }
    }

    private fun performLaunchApp() {
        LogUtils.i(TAG, "performLaunchApp")
        AppLauncher.onAgreeStart(this)
        AppLauncher.configInit()
        AppLauncher.userInit()
        requestInitDeviceId()
        val user = UserDao.getUser()
        if (user == null) {
            LogUtils.i(TAG, "performLaunchApp user is null start login")
            Navigator.start(this, LoginActivity::class.java)
            finish()
        } else {
            // Any info value other than 3 sends the user to SetSexActivity with token, areaId and
            // isInit=true instead of to the main launcher.
            if (user.info != 3) {
                LogUtils.i(TAG, "performLaunchApp user not set star set")
                val bundle = Bundle()
                bundle.putString("token", user.token)
                bundle.putInt("areaId", user.areaId)
                bundle.putBoolean("isInit", true)
                Navigator.start(this.context, SetSexActivity::class.java, bundle)
                finish()
            } else {
                LogUtils.i(TAG, "performLaunchApp start launcher")
                // For a share deep link, userId is passed to LauncherActivity as an extra; an
                // ordinary launch adds no extras.
                val bundle = obtainShareAppUserData()
                val intent = Intent(this, LauncherActivity::class.java)
                if (bundle != null){
                    intent.putExtras(bundle)
                }
                startActivity(intent)
                finish()
            }
        }
    }

    private fun obtainShareAppUserData(): Bundle? {
        // 检查这个intent是不是你的app能处理的. 在这个例子中, 检查host ("share.example")和scheme ("hainofit").
        if (Intent.ACTION_VIEW == intent.action) {
            val data: Uri? = intent.data
            if (data != null) {
                // userId is read before the scheme and host check. If the query parameter is
                // missing it is null, and the null still goes into the bundle.
                val userId =  data.getQueryParameter("userId")
                if ("hainofit" == data.scheme && "share.example" == data.host) {
                    return  bundleOf("userId" to userId)
                }
            }
        }
       return null
    }

    override fun onResume() {
        super.onResume()
        PageEventManager.get().onPageStart(PageEventConstants.PAGE_SPLASH)
    }

    override fun onPause() {
        super.onPause()
        // onResume always starts the page event, but the matching end event is skipped while
        // consent is not yet given, for example while the privacy screen covers the splash.
        if (appConfig.isAgreePrivacy) {
            PageEventManager.get().onPageEnd(PageEventConstants.PAGE_SPLASH)
        }
    }

    private fun requestInitDeviceId() {
        // The isInitEvent preference makes the device-id event fire only on the first launch that
        // reaches this point; later launches read true and skip it.
        val isInitEvent = PreferencesUtils.getBoolean(applicationContext, "isInitEvent", false)
        if (!isInitEvent) {
            PageEventManager.get().onPage(PageEventConstants.PAGE_DEVICE_ID)
            PreferencesUtils.putBoolean(applicationContext, "isInitEvent", true)
        }
    }

    companion object {
        const val TAG = "SplashActivity"
    }
}
