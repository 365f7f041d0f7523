/*
 * Retrofit interface for the members centre: member info, points, health warnings, and guardian
 * packages and orders. It mixes suspend calls with RxJava Observables, and warning/info has one of
 * each, so coroutine and Rx callers reach the same endpoint. Many calls take a raw Map body, where
 * the compiler checks neither keys nor value types, so each caller builds the keys the server
 * expects.
 */
package com.tormeria.common.network.api

import com.tormeria.common.network.BaseResult
import com.tormeria.common.network.entity.BasicRequest
import com.tormeria.common.network.entity.healthwarning.GuardTotalCountModel
import com.tormeria.common.network.entity.healthwarning.GuardianOrderModel
import com.tormeria.common.network.entity.healthwarning.GuardianPackagePriceModel
import com.tormeria.common.network.entity.healthwarning.HealthWaring
import com.tormeria.common.network.entity.healthwarning.HealthWarningModel
import com.tormeria.common.network.entity.healthwarning.WarningRuleBean
import com.tormeria.common.network.entity.other.IntegralListModel
import com.tormeria.common.network.entity.user.UserIntegralInfo
import com.tormeria.common.storage.model.UserModel
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/** Members centre: points, health warning and guardian orders. */
interface GuardService {
    @POST("members/userInfo")
    suspend fun getMembersUserInfo(@Body body: BasicRequest.MembersUserInfo): BaseResult<UserModel>

    /**
     * JvmSuppressWildcards keeps the value type as plain Any in the Java signature rather than a
     * wildcard, because Retrofit refuses parameter types that contain wildcards.
     */
    @POST("integral/agreement")
    fun getIntegralAgreement(@Body map: Map<String, @JvmSuppressWildcards Any>): Observable<BaseResult<String>>

    @POST("integral/userInfo")
    fun getUserIntegralInfo(@Body map: Map<String, @JvmSuppressWildcards Any>): Observable<BaseResult<UserIntegralInfo>>

    @POST("integral/list")
    fun getIntegralList(@Body map: Map<String, @JvmSuppressWildcards Any>): Observable<BaseResult<IntegralListModel>>

    @POST("integral/sign")
    fun integralSgin(@Body map: Map<String, @JvmSuppressWildcards Any>): Observable<BaseResult<Int>>

    /**
     * Same path and body as getHealthWarningRx; the two differ only in calling style.
     */
    @POST("warning/info")
    suspend fun getHealthWarning(@Body body: HealthWaring): BaseResult<HealthWarningModel>

    @POST("warning/info")
    fun getHealthWarningRx(@Body body: HealthWaring): Observable<BaseResult<HealthWarningModel>>

    @POST("warning/rule")
    fun getWarningRule(@Body body: HealthWaring): Observable<BaseResult<List<WarningRuleBean>>>

    /**
     * The data is typed as Any, so callers get no typed payload and judge the outcome from the
     * result's code.
     */
    @POST("warning/open")
    fun openHealthWarning(@Body body: HealthWaring): Observable<BaseResult<Any>>

    @POST("warning/delete")
    fun deleteHealthWarning(@Body body: HealthWaring): Observable<BaseResult<Any>>

    @POST("warning/addContact")
    fun addHealthWarningContact(@Body map: Map<String, @JvmSuppressWildcards Any>): Observable<BaseResult<HealthWarningModel>>

    /**
     * Like the other Map-body calls here, the map is serialized as the JSON request body by the
     * converter configured on the Retrofit instance.
     */
    @POST("guard/totalCount")
    fun getTotalGuardCount(@Body map: Map<String, @JvmSuppressWildcards Any>): Observable<BaseResult<GuardTotalCountModel>>

    @POST("guard/packages")
    fun getGuardianPackageInfo(@Body map: Map<String, @JvmSuppressWildcards Any>): Observable<BaseResult<List<GuardianPackagePriceModel>>>

    @POST("guard/createOrder")
    fun createOrder(@Body map: Map<String, @JvmSuppressWildcards Any>): Observable<BaseResult<GuardianOrderModel>>

    @POST("guard/payCall")
    fun guardPayCall(@Body map: Map<String, @JvmSuppressWildcards Any>): Observable<BaseResult<Any>>
}
