/*
 * Reuses the set-password screen from SetPwdActivity as a reset-password flow. It relabels the top
 * bar and button and hides the title. On submit it sends the account, new password and code to
 * rePassword, then returns to login.
 */
package com.tormeria.hainotefit.view.user.login.ui

import android.content.Intent
import android.view.View

import com.tormeria.hainotefit.R
import com.tormeria.hainotefit.databinding.ActivitySetPwdBinding
import com.tormeria.hainotefit.view.user.login.viewmodel.RegisterViewModel

class FindPwdActivity : SetPwdActivity<RegisterViewModel, ActivitySetPwdBinding>() {


    override fun initViews() {
        super.initViews()

        mBinding.topBar.isShowMenu(false)
        mBinding.topBar.setTitle(getString(R.string.reset_password))
        mBinding.btnOk.text = getString(R.string.safe_xiugaimima)
        mBinding.tvTitle.visibility = View.GONE
    }

    override fun onSubmitNext(pwd: String) {
        // account and code are inherited from SetPwdActivity and must be non-null by the time the
        // form is submitted.
        mViewModel.rePassword(account!!, pwd, code!!)
    }

    override fun addObserve() {
        mViewModel.rePasswordResult.observe(this) {
            // Any emission of rePasswordResult, whatever its value, opens LoginActivity and
            // finishes this screen.
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }
    }
}
