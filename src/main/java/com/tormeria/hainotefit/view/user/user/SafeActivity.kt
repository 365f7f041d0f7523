/*
 * Shows the stored user's email, if any, and opens LogOutActivity from the logout row; the top
 * bar's back action only closes this screen.
 */
package com.tormeria.hainotefit.view.user.user

import com.tormeria.common.base.BaseActivity
import com.tormeria.common.base.NoViewModel
import com.tormeria.common.storage.UserDao
import com.tormeria.commponent.Navigator
import com.tormeria.hainotefit.databinding.ActivitySafeBinding
import com.tormeria.hainotefit.view.user.login.ui.LogOutActivity

/**
 * Account safety: the account's email and the way to delete the account.
 */
class SafeActivity : BaseActivity<NoViewModel, ActivitySafeBinding>() {
    override fun initViews() {
        mBinding.topBar.setCallBack { finish() }
        // With no stored user the safe call gives null, and the email field is then left with
        // empty text.
        mBinding.tvEmail.text = UserDao.getUser()?.email
        mBinding.tvLogout.setOnClickListener { Navigator.start(this, LogOutActivity::class.java) }
    }
}
