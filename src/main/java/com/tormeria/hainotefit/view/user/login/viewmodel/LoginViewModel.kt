/*
 * Logs in through LoginDataSource and stores the user before reporting it.
 */
package com.tormeria.hainotefit.view.user.login.viewmodel

import androidx.lifecycle.MutableLiveData
import com.tormeria.common.base.BaseViewModel
import com.tormeria.common.storage.UserDao
import com.tormeria.common.storage.model.UserModel

class LoginViewModel : BaseViewModel() {
    private val dataSource = LoginDataSource()
    val loginResult = MutableLiveData<UserModel>()
    val errorData = MutableLiveData<AccountError>()

    /** Stores the user with its token, then reports it. */
    fun login(account: String, pwd: String) {
        accountRequest(errorData, { dataSource.login(account, pwd) }) {
            // Saved first, so the screens started from the loginResult observer find the stored
            // user.
            UserDao.saveUserByInfo(it)
            loginResult.value = it
        }
    }
}
