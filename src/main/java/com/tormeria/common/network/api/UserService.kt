/*
 * Declares Retrofit calls for the user server: profile, medals, grade, membership and points
 * records. Some are suspend functions returning BaseResult directly, others return an RxJava
 * Observable; user/info is declared both ways.
 */
package com.tormeria.common.network.api

import com.tormeria.common.network.BaseResult
import com.tormeria.common.network.entity.BasicRequest
import com.tormeria.common.network.entity.mine.MedalModel
import com.tormeria.common.network.entity.user.GradeModel
import com.tormeria.common.network.entity.user.SaveBatchIntegralRecordModel
import com.tormeria.common.storage.model.UserModel
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface UserService {
    @GET("user/info")
    suspend fun getUserInfo(@Query("appTime") time: String): BaseResult<UserModel>

    /**
     * Same endpoint and appTime parameter as getUserInfo, for Rx callers.
     */
    @GET("user/info")
    fun getUserInfoRx(@Query("appTime") time: String): Observable<BaseResult<UserModel>>

    @POST("user/saveInfo")
    suspend fun saveUserInfo(@Body body: BasicRequest.SaveUserInfo): BaseResult<UserModel>

    @GET("user/medal/mine")
    suspend fun getMineMedal(@Query("locale") locale: String): BaseResult<MedalModel>

    @GET("user/grade")
    fun getGrade(@Query("redis") redis: Int): Observable<BaseResult<GradeModel>>

    @POST("user/membersInfo")
    fun getMembersUserInfoRx(@Body body: BasicRequest.MembersUserInfo): Observable<BaseResult<UserModel>>

    @POST("user/membersPayed")
    fun membersPayed(@Body map: Map<String, @JvmSuppressWildcards Any>): Observable<BaseResult<UserModel>>

    /**
     * All records go out together in one JSON array.
     */
    @POST("user/integralRecords")
    fun saveBatchIntegralRecord(@Body list: List<SaveBatchIntegralRecordModel>): Observable<BaseResult<Any>>
}
