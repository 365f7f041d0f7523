/*
 * Declares the headset server's two Retrofit GET calls, both keyed by the headset's MAC, each
 * answering with an RxJava Observable of the BaseResult envelope.
 */
package com.tormeria.common.network.api

import com.tormeria.common.network.BaseResult
import com.tormeria.common.network.entity.headset.HeadSetDeviceInfo
import com.tormeria.common.network.entity.headset.HeadSetUpdateInfo
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/** Headset server: the headset's description and its firmware state. */
interface HeadsetService {
    @GET("headset/info")
    fun getHeadsetInfo(@Query("mac") mac: String, @Query("name") name: String): Observable<BaseResult<HeadSetDeviceInfo>>

    /**
     * Only the MAC is sent; the answer says whether newer firmware exists and where to fetch it.
     */
    @GET("headset/ota")
    fun checkHeadsetOta(@Query("mac") mac: String): Observable<BaseResult<HeadSetUpdateInfo>>
}
