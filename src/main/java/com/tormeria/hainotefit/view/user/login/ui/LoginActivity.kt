/*
 * Signs in with email and password and routes the result. Input is checked locally, and the login
 * goes through LoginViewModel. Its loginResult decides between the profile setup screen and the
 * launcher, while errorData turns two server codes into local messages. A forgotten password runs
 * two screens in order: SmsCodeCaptchaActivity returns the account and code, and codeLauncher
 * passes them to FindPwdActivity.
 */
package com.tormeria.hainotefit.view.user.login.ui

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import com.tormeria.common.base.BaseActivity
import com.tormeria.common.utils.ToastUtils
import com.tormeria.commponent.Navigator
import com.tormeria.feature.user.info.SetSexActivity
import com.tormeria.hainotefit.R
import com.tormeria.hainotefit.databinding.ActivityLoginBinding
import com.tormeria.hainotefit.view.user.login.viewmodel.LoginViewModel

/**
 * Email and password sign-in; then profile setup (info not 3) or the main screens.
 */
class LoginActivity : BaseActivity<LoginViewModel, ActivityLoginBinding>() {

    override fun initViews() {
        mBinding.btnLogin.setOnClickListener {
            // The account is trimmed but the password is not, so spaces in a password are sent as
            // typed.
            val account = mBinding.etAccount.text.toString().trim()
            val pwd = mBinding.etPwd.text.toString()
            // Checks run in order, so with both fields empty only the email prompt shows.
            when {
                account.isEmpty() -> ToastUtils.showToast(getString(R.string.login_input_email))
                pwd.isEmpty() -> ToastUtils.showToast(getString(R.string.login_input_password))
                else -> mViewModel.login(account, pwd)
            }
        }
        mBinding.tvRegister.setOnClickListener {
            // Started by class name; login is finished, so backing out of register does not return
            // here.
            startActivity(Intent().setClassName(this, "com.tormeria.hainotefit.view.user.login.ui.RegisterActivity"))
            finish()
        }
        mBinding.tvForget.setOnClickListener {
            // Prefills the code screen with the typed account; an empty one makes that screen fall
            // back to the stored user's email.
            codeLauncher.launch(
                Intent(this, SmsCodeCaptchaActivity::class.java).putExtra("account", mBinding.etAccount.text.toString().trim())
            )
        }
        mBinding.tvEnv.setOnClickListener {
            // Opens the environment bottom sheet under the tag "env".
            EnvSetBottomDialogFragment().show(supportFragmentManager, "env")
        }
    }

    /** Password reset: the code mailed to the account, then the new password. */
    private val codeLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val data = result.data
        // A cancelled code screen, or one returning no data, starts nothing.
        if (result.resultCode == RESULT_OK && data != null) {
            startActivity(
                Intent(this, FindPwdActivity::class.java)
                    .putExtra("account", data.getStringExtra("account"))
                    .putExtra("code", data.getStringExtra("code"))
            )
        }
    }

    override fun addObserve() {
        mViewModel.loginResult.observe(this) { user ->
            if (user.info != 3) {
                val bundle = Bundle()
                bundle.putString("token", user.token)
                bundle.putInt("areaId", user.areaId)
                bundle.putBoolean("isInit", true)
                Navigator.start(this, SetSexActivity::class.java, bundle)
            } else {
                startActivity(Intent().setClassName(this, "com.tormeria.hainotefit.LauncherActivity"))
            }
            // Login is finished on both paths, so back does not return to it.
            finish()
        }
        mViewModel.errorData.observe(this) {
            ToastUtils.showToast(
                when (it.code) {
                    CODE_WRONG_PASSWORD -> getString(R.string.login_password_error)
                    CODE_NO_ACCOUNT -> getString(R.string.login_account_not_exist)
                    else -> it.msg
                }
            )
        }
    }

    companion object {
        /**
         * Server result codes that get local messages instead of the server's text.
         */
        const val CODE_NO_ACCOUNT = 1001
        const val CODE_WRONG_PASSWORD = 1002
    }
}
