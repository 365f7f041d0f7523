/*
 * Fetches medals for the current language and writes each successful response to the HTTP cache as
 * JSON. It then publishes the response to observers.
 */
package com.tormeria.hainotefit.view.user

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.tormeria.common.base.BaseViewModel
import com.tormeria.common.network.RetrofitManager
import com.tormeria.common.network.entity.mine.MedalModel
import com.tormeria.common.storage.HttpCacheManager
import com.tormeria.common.utils.SystemUtils

/** The mine page's medals: fetched from the server and cached for the next start. */
class MineViewModel : BaseViewModel() {
    private val mineMedal = MutableLiveData<MedalModel>()

    /**
     * Exposes the LiveData read-only, so only this view model posts medals.
     */
    fun getMineMedal(): LiveData<MedalModel> = mineMedal

    fun getMineMedalList() {
        launchOnlyResult({
            // The request carries the language code of the current locale.
            RetrofitManager.getInstance().apiUser().getMineMedal(SystemUtils.getLanguage().language)
        }, {
            HttpCacheManager.saveHttpCache(HttpCacheManager.MEDAL_PATH, Gson().toJson(it))
            mineMedal.value = it
        })
    }
}
