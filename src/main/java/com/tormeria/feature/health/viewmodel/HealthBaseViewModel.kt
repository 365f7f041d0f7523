/*
 * Fetches the article list for one advert type from the wake API, tagged with the device's
 * language, and publishes it in adListData for the health screens that extend this view model to
 * observe; each result replaces the previous list.
 */
package com.tormeria.feature.health.viewmodel

import androidx.lifecycle.MutableLiveData
import com.tormeria.common.base.BaseViewModel
import com.tormeria.common.network.RetrofitManager
import com.tormeria.common.network.entity.BasicRequest
import com.tormeria.common.network.entity.other.AdInfoModel
import com.tormeria.common.utils.SystemUtils

/** What the health screens share: the article list of a page (advert type). */
open class HealthBaseViewModel : BaseViewModel() {
    val adListData = MutableLiveData<List<AdInfoModel>>()

    fun queryAd(advType: String) {
        launchOnlyResult({
            RetrofitManager.getInstance().apiWake()
                .queryAdInfoList(BasicRequest.AdData(advType, "2", SystemUtils.getLanguage().language))
        }, { adListData.value = it })
    }
}
