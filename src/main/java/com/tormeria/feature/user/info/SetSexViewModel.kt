/*
 * Sends the profile to the user API through accountRequest; on success the returned user is stored
 * through UserDao and then published in saveResult, which SetSexActivity observes to leave the
 * screen, while errorData carries the AccountError it shows as a toast.
 */
package com.tormeria.feature.user.info

import androidx.lifecycle.MutableLiveData
import com.tormeria.common.base.BaseViewModel
import com.tormeria.common.network.RetrofitManager
import com.tormeria.common.network.entity.BasicRequest
import com.tormeria.common.storage.UserDao
import com.tormeria.common.storage.model.UserModel
import com.tormeria.hainotefit.view.user.login.viewmodel.AccountError
import com.tormeria.hainotefit.view.user.login.viewmodel.accountRequest

class SetSexViewModel : BaseViewModel() {
    val saveResult = MutableLiveData<UserModel>()
    val errorData = MutableLiveData<AccountError>()

    /** Saves the profile on the server and marks it done (info 3) in the stored user. */
    fun save(gender: Int, height: Int, weight: Float, areaId: Int) {
        accountRequest(errorData, {
            RetrofitManager.getInstance().apiUser().saveUserInfo(BasicRequest.SaveUserInfo(gender, 0, height, weight, areaId, 3))
        }) {
            // Stored before saveResult is set, so the stored user already holds the profile when
            // the activity reacts to the result.
            UserDao.saveUserByInfo(it)
            saveResult.value = it
        }
    }
}
