/*
 * Retrofit interface for watches and watch faces. Only getUserDeviceList is a suspend function.
 * The rest return RxJava Observables, which make the request only when subscribed, so callers
 * subscribe and choose threads themselves.
 */
package com.tormeria.common.network.api

import com.tormeria.common.network.BaseResult
import com.tormeria.common.network.entity.device.DialModel
import com.tormeria.common.network.entity.device.DialOrderModel
import com.tormeria.common.network.entity.mine.ApplicationModel
import com.tormeria.common.network.entity.other.DeviceUpdataModel
import com.tormeria.common.storage.model.DeviceModel
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface DeviceService {
    @GET("device/list")
    suspend fun getUserDeviceList(@Query("locale") language: String): BaseResult<List<DeviceModel>>

    /**
     * All six values go as query parameters on a POST with no body; price is a Float and is sent
     * in its text form, for example 9.9.
     */
    @POST("dial/install")
    fun installDial(
        @Query("type") type: Int, @Query("dialId") dialId: Int, @Query("userEquFormId") userEquFormId: Int,
        @Query("mac") mac: String, @Query("price") price: Float, @Query("sourceType") sourceType: Int
    ): Observable<BaseResult<String>>

    @POST("dial/syncOrder")
    fun syncOrder(@Query("orderNo") orderNo: String): Observable<BaseResult<String>>

    @POST("dial/createOrder")
    fun createDialOrder(@Query("dialId") dialId: Int): Observable<BaseResult<DialOrderModel>>

    @GET("dial/show")
    fun getDialShow(@Query("bluetoothName") bluetoothName: String, @Query("locale") locale: String): Observable<BaseResult<List<DialModel>>>

    /** The newest firmware for a watch model, when it is not the version given; no data when it is. */
    @GET("device/checkFirmware")
    fun checkFirmware(@Query("bluetoothName") bluetoothName: String?, @Query("version") version: String?): Observable<BaseResult<DeviceUpdataModel>>

    @GET("device/applicationMarket")
    fun getApplicationMarketList(@Query("code") code: String?, @Query("bluetoothName") bluetoothName: String?): Observable<BaseResult<List<ApplicationModel>>>
}
