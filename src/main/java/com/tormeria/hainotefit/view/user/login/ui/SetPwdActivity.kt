/*
 * Collects and confirms a new password for an account passed in extras, then submits it. initData
 * reads the extras, and the button checks the password's length and that both fields match.
 * onSubmitNext, which subclasses override, sends the password; the base version registers, and
 * registerResult moves on to login.
 */
package com.tormeria.hainotefit.view.user.login.ui

import android.content.Intent
import com.tormeria.common.base.BaseActivity
import com.tormeria.common.utils.ToastUtils
import com.tormeria.hainotefit.R
import com.tormeria.hainotefit.databinding.ActivitySetPwdBinding
import com.tormeria.hainotefit.view.user.login.viewmodel.RegisterViewModel

/**
 * Sets the password of a new account (extras account, code, param_1 = areaId); subclasses submit
 * the password their own way.
 */
open class SetPwdActivity<VM : RegisterViewModel, B : ActivitySetPwdBinding> : BaseActivity<VM, B>() {
    var account: String? = null
    var code: String? = null
    /**
     * A missing param_1 gives area 0.
     */
    private var areaId = 0

    override fun initData() {
        account = intent.getStringExtra("account")
        code = intent.getStringExtra("code")
        areaId = intent.getIntExtra("param_1", 0)
    }

    override fun initViews() {
        mBinding.topBar.setTitle(getString(R.string.set_password))
        mBinding.topBar.setCallBack { finish() }
        mBinding.btnOk.setOnClickListener {
            val pwd = mBinding.etPwd.text.toString()
            when {
                // Example: "abc12" (5 characters) fails; "abc123" passes and then must equal the
                // second field exactly, with neither field trimmed.
                pwd.length < 6 -> ToastUtils.showToast(getString(R.string.password_rule))
                pwd != mBinding.etPwdAgain.text.toString() -> ToastUtils.showToast(getString(R.string.password_not_same))
                else -> onSubmitNext(pwd)
            }
        }
        // Any failed request shows the server's message, or the exception text when the server was
        // not reached.
        mViewModel.errorData.observe(this) { ToastUtils.showToast(it.msg) }
    }

    open fun onSubmitNext(pwd: String) {
        // Relies on both the account and code extras being present.
        mViewModel.register(account!!, code!!, pwd, areaId)
    }

    override fun addObserve() {
        // The account exists now: sign in with it.
        mViewModel.registerResult.observe(this) {
            startActivity(Intent(this, LoginActivity::class.java))
            // Finished, so back from login does not return to the password screen.
            finish()
        }
    }
}
