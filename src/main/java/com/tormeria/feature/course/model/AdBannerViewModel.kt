/*
 * Asks the server for the banners of one ad slot and hands them to screens through adData, which
 * getAdData exposes for observing.
 */
package com.tormeria.feature.course.model

import androidx.lifecycle.MutableLiveData
import com.tormeria.common.base.BaseViewModel
import com.tormeria.common.network.RetrofitManager
import com.tormeria.common.network.entity.AdModel
import com.tormeria.common.network.entity.BasicRequest
import com.tormeria.common.utils.SystemUtils

/** The banners of one ad slot. */
class AdBannerViewModel : BaseViewModel() {
    private val adData = MutableLiveData<List<AdModel>>()

    fun getAds(adId: Int) {
        launchOnlyResult({
            // The slot id goes as text, with the platform "android" and the phone's language. Only
            // the result lambda writes adData, so a failed request leaves it unchanged.
            RetrofitManager.getInstance().apiWake()
                .loadAdBannerRetrofit(BasicRequest.AdData(adId.toString(), "android", SystemUtils.getLanguage().toString()))
        }, { adData.value = it })
    }

    fun getAdData(): MutableLiveData<List<AdModel>> = adData
}
