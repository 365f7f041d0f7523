/*
 * Declares Retrofit calls for legal texts, the app update check, the download QR code, forced
 * logout and a market list read from a full address. Every call returns an RxJava Observable of
 * the BaseResult envelope.
 */
package com.tormeria.common.network.api

import com.tormeria.common.network.BaseResult
import com.tormeria.common.network.entity.UpAppModel
import com.tormeria.common.network.entity.other.RttApplicationMarketModel
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface SystemService {
    @GET("system/regulations")
    fun getRegulations(@Query("appName") appName: String, @Query("locale") locale: String, @Query("type") type: String): Observable<BaseResult<String>>

    /**
     * versionCode is sent as text while type is a number; the answer is an UpAppModel.
     */
    @GET("system/checkApk")
    fun checkApk(@Query("versionCode") versionCode: String, @Query("locale") locale: String, @Query("type") type: Int): Observable<BaseResult<UpAppModel>>

    @GET("system/downloadQrCode")
    fun getDownloadQrCode(@Query("locale") locale: String): Observable<BaseResult<String>>

    @GET
    fun getRttAppMarket(
        @Url url: String, @Query("type") type: String, @Query("pageNum") pageNum: String, @Query("pageSize") pageSize: String,
        @Query("appId") appId: String, @Query("pageName") pageName: String, @Query("sign") sign: String
    ): Observable<BaseResult<RttApplicationMarketModel>>

    @GET("system/forceUserLogout")
    fun getForceUserLogout(): Observable<BaseResult<String>>
}
