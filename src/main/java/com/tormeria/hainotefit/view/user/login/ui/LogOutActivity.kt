/*
 * Logout screen with a confirmation step. If the stored user has an email, the button first
 * launches SmsCodeCaptchaActivity and confirms with the code it returns. Otherwise it goes
 * straight to confirmation with an empty code. Confirming calls the view model's logout. On
 * success it shows a toast, signs out of Google, calls UserBiz.logout and relaunches the app.
 * Errors are shown as toasts.
 */
package com.tormeria.hainotefit.view.user.login.ui

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.tormeria.common.base.BaseActivity
import com.tormeria.common.storage.UserDao
import com.tormeria.common.utils.SafeUtils
import com.tormeria.common.utils.ToastUtils.showToast
import com.tormeria.commponent.module.temp.UserBiz
import com.tormeria.hainotefit.R
import com.tormeria.hainotefit.databinding.ActivityLogoutBinding
import com.tormeria.hainotefit.view.dialog.CommonCenterTipDialog
import com.tormeria.hainotefit.view.user.login.viewmodel.LogOutViewModel

class LogOutActivity : BaseActivity<LogOutViewModel, ActivityLogoutBinding>() {

    /**
     * isOver is a constant true, so only the first branch of each isOver check runs.
     */
    private val isOver = true

    override fun initViews() {
        val user = UserDao.getUser()
        val phone = user.phone
        if (isOver) {
            mBinding.tvPhone.visibility = View.GONE
        } else {
            if (!TextUtils.isEmpty(phone)) {
                mBinding.tvPhone.text = SafeUtils.mosaicPhone(phone)
            } else {
                mBinding.tvPhone.text = getString(R.string.other_login_tip)
            }
        }
        mBinding.btnLogout.setOnClickListener {
            if (isOver) {
                // Without an email the verification screen is skipped, and an empty string is
                // passed as the code to the dialog and on to logout.
                if (TextUtils.isEmpty(user.email)) {
                    // todo 不存在邮箱
                    logoutAccountSecondaryDialog("")
                } else {
                    activityResultLauncher.launch(Intent(context, SmsCodeCaptchaActivity::class.java))
                }
            } else {
                if (!isOver && TextUtils.isEmpty(phone)) {
                    // todo 无论是不是邮箱注册的因为都没有手机号， 都不需要再验证即可注销
                    logoutAccountSecondaryDialog("")
                } else {
                    activityResultLauncher.launch(Intent(context, SmsCodeCaptchaActivity::class.java))
                }
            }
        }
        mBinding.topBar.setCallBack {
            finish()
        }

    }

    /**
     * Registered as a property initializer, so registration happens before the activity starts, as
     * the Activity Result API requires. A RESULT_OK result must carry a non-null "code" extra. Any
     * other result code does nothing.
     */
    private val activityResultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            // 在这里处理返回的数据
            val code = data!!.getStringExtra("code")!!
            logoutAccountSecondaryDialog(code)
        }
    }


    /**
     * onRed only dismisses the dialog. onGreen calls logout with the code but does not dismiss.
     * The dialog stays open until the logoutResult observer relaunches the app.
     */
    private fun logoutAccountSecondaryDialog(code: String) {
        val commonCenterTipDialog =
            CommonCenterTipDialog(
                this,
                getString(R.string.tip_21_0831_11),
                getString(R.string.tip_21_0831_12),
                arrayOf(getString(R.string.tip40), getString(R.string.tip_21_0520_08))
            )
        commonCenterTipDialog.setCallBack(object :
            CommonCenterTipDialog.OnCommonBottomTipDialogCallBack {
            override fun onRed() {
                commonCenterTipDialog.dismiss()
            }

            override fun onGreen() {
                mViewModel.logout(code)
            }
        })
        commonCenterTipDialog.show()
    }


    override fun addObserve() {
        mViewModel.logoutResult.observe(this) {
            ToastUtils.showShort(R.string.tip_21_0901_02)
            // Google sign-out uses the default sign-in options plus email. Its completion listener
            // is empty, and the steps below do not wait for it.
            val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build()
            GoogleSignIn.getClient(this, gso)
                .signOut()
                .addOnCompleteListener(this) {
                }
            // UserBiz.logout must stay ahead of relaunchApp(true), which also kills the process.
            UserBiz.logout()
            AppUtils.relaunchApp(true)
            finish()
        }
        // Errors only show their message. The screen stays open, so the button can be tapped
        // again.
        mViewModel.errorData.observe(this) { showToast(it.msg) }
    }
}
