/*
 * Screen with a back button and a search action; searching reads the input field, stops on empty
 * text, and otherwise only hides the soft keyboard, with no query sent or result shown.
 */
package com.tormeria.hainotefit.module.friend

import android.text.TextUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.tormeria.common.base.BaseActivity
import com.tormeria.common.base.NoViewModel
import com.tormeria.hainotefit.databinding.ActivityFriendSearchBinding

class FriendSearchActivity : BaseActivity<NoViewModel, ActivityFriendSearchBinding>() {
    override fun initViews() {
        mBinding.btnBack.setOnClickListener { finish() }
        mBinding.tvSearch.setOnClickListener { onSearch() }
    }
    private fun onSearch() {
        val searchString = mBinding.etSearch.text.toString()
        if (TextUtils.isEmpty(searchString)) return
        KeyboardUtils.hideSoftInput(this)
    }
}
