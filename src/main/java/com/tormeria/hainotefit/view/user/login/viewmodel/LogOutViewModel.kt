/*
 * Sends an account deletion request with a code. It publishes the server's string on success and
 * an AccountError otherwise.
 */
package com.tormeria.hainotefit.view.user.login.viewmodel

import androidx.lifecycle.MutableLiveData
import com.tormeria.common.base.BaseViewModel
import com.tormeria.common.network.RetrofitManager
import com.tormeria.common.network.entity.BasicRequest

/** Deletes the account on the server. */
class LogOutViewModel : BaseViewModel() {
    val logoutResult = MutableLiveData<String>()
    val errorData = MutableLiveData<AccountError>()

    fun logout(code: String) {
        // Because the call goes through accountRequest, a refusal and a network failure both land
        // in errorData.
        accountRequest(errorData, { RetrofitManager.getInstance().apiAccount().logout(BasicRequest.Logout(code)) }) {
            logoutResult.value = it
        }
    }
}
