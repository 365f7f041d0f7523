/*
 * Wraps the account API's code, sign-up, password and region calls. Each call goes through
 * accountRequest and publishes to its own LiveData on success, while all failures share errorData.
 */
package com.tormeria.hainotefit.view.user.login.viewmodel

import androidx.lifecycle.MutableLiveData
import com.tormeria.common.base.BaseViewModel
import com.tormeria.common.network.RetrofitManager
import com.tormeria.common.network.entity.BasicRequest
import com.tormeria.common.network.entity.BasicResponse

/** Codes, sign-up and password reset. */
class RegisterViewModel : BaseViewModel() {
    /**
     * Lazy, so the Retrofit service is fetched on the first request rather than at construction.
     */
    private val accountService by lazy { RetrofitManager.getInstance().apiAccount() }
    val sendCodeResult = MutableLiveData<String>()
    val verificationResult = MutableLiveData<String>()
    val registerResult = MutableLiveData<String>()
    val rePasswordResult = MutableLiveData<String>()
    val countryModelData = MutableLiveData<BasicResponse.CountryModel?>()
    val countryListData = MutableLiveData<List<BasicResponse.CountryModel>>()
    /**
     * Shared by every request here, so the error alone does not tell which call failed.
     */
    val errorData = MutableLiveData<AccountError>()

    fun sendCode(account: String) {
        accountRequest(errorData, { accountService.sendCode(BasicRequest.SendCode(account)) }) { sendCodeResult.value = it }
    }

    fun verification(account: String, code: String) {
        accountRequest(errorData, { accountService.checkCode(BasicRequest.CheckCode(account, code)) }) { verificationResult.value = it }
    }

    fun register(account: String, code: String, pwd: String, areaId: Int) {
        accountRequest(errorData, { accountService.register(BasicRequest.Register(account, code, pwd, areaId)) }) { registerResult.value = it }
    }

    fun rePassword(account: String, pwd: String, code: String) {
        // Goes through LoginDataSource instead of the account service; setPassword takes the code
        // first, so the arguments are reordered here.
        accountRequest(errorData, { LoginDataSource().setPassword(code, account, pwd) }) { rePasswordResult.value = it }
    }

    /** The region whose name is the located country, or null when the server lists none such. */
    fun findCountryModel(country: String?) {
        // Fetches the whole list and keeps the first entry whose locale equals country exactly; a
        // null country matches only an entry whose locale is null.
        accountRequest(errorData, { accountService.getCountryList() }) { list ->
            countryModelData.value = list.firstOrNull { it.locale == country }
        }
    }

    fun countryList() {
        // Publishes the full list in the order the server returned it.
        accountRequest(errorData, { accountService.getCountryList() }) { countryListData.value = it }
    }
}
