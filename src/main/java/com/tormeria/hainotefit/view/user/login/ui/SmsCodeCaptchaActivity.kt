/*
 * Sends a mailed code to an address and hands back the code the user enters. The address field
 * starts from the "account" extra, or from the stored user's email when that extra is null or
 * empty. sendCode goes through RegisterViewModel, and sendCodeResult disables resending.
 * Confirming returns the code and the address to the caller as RESULT_OK.
 */
package com.tormeria.hainotefit.view.user.login.ui

import android.content.Intent
import com.tormeria.common.base.BaseActivity
import com.tormeria.common.storage.UserDao
import com.tormeria.common.utils.ToastUtils
import com.tormeria.hainotefit.R
import com.tormeria.hainotefit.databinding.ActivitySmsCodeCaptchaBinding
import com.tormeria.hainotefit.view.user.login.viewmodel.RegisterViewModel

/**
 * Mails a code to the account (the extra "account", else the user's email) and returns the code
 * entered, with the account, as RESULT_OK.
 */
class SmsCodeCaptchaActivity : BaseActivity<RegisterViewModel, ActivitySmsCodeCaptchaBinding>() {

    override fun initViews() {
        val account = intent.getStringExtra("account")
        // If neither the extra nor a stored email exists, the field stays empty.
        mBinding.etEmail.setText(if (account.isNullOrEmpty()) UserDao.getUser()?.email else account)
        mBinding.topBar.setTitle(getString(R.string.verification_code))
        mBinding.topBar.setCallBack { finish() }
        mBinding.tvSend.setOnClickListener {
            // Sends whatever is in the field, so an address edited here replaces the one passed
            // in.
            mViewModel.sendCode(mBinding.etEmail.text.toString().trim())
        }
        mBinding.btnOk.setOnClickListener {
            val code = mBinding.etCode.text.toString().trim()
            // Only emptiness is checked here; the code itself is not verified on this screen.
            if (code.isEmpty()) {
                ToastUtils.showToast(getString(R.string.input_verification_code))
                return@setOnClickListener
            }
            // The address returned is read from the field at confirm time.
            setResult(RESULT_OK, Intent().putExtra("code", code).putExtra("account", mBinding.etEmail.text.toString().trim()))
            finish()
        }
    }

    override fun addObserve() {
        mViewModel.sendCodeResult.observe(this) {
            // Send stays disabled for the rest of this screen; a failed send leaves it enabled, so
            // the user can retry.
            mBinding.tvSend.isEnabled = false
            ToastUtils.showToast(getString(R.string.code_sent))
        }
        mViewModel.errorData.observe(this) { ToastUtils.showToast(it.msg) }
    }
}
