/*
 * Retrofit interface for friends and family members; every call returns an RxJava Observable of
 * BaseResult, sent only when subscribed. addNewFriend and editFriend take the same AddOrEditFriend
 * body and differ only by path. Deletion and verification each have their own body type.
 */
package com.tormeria.common.network.api

import com.tormeria.common.network.BaseResult
import com.tormeria.common.network.entity.friend.AddOrEditFriend
import com.tormeria.common.network.entity.friend.DeleteFriend
import com.tormeria.common.network.entity.friend.FamilyMemberModel
import com.tormeria.common.network.entity.friend.FriendHomeBean
import com.tormeria.common.network.entity.friend.FriendUserAllDataBean
import com.tormeria.common.network.entity.friend.MemberMangerResponse
import com.tormeria.common.network.entity.friend.VerifyFriend
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface FriendService {
    @GET("friend/find")
    fun findUserInformation(@Query("account") account: String): Observable<BaseResult<FamilyMemberModel>>

    @GET("friend/manage")
    fun memberManage(): Observable<BaseResult<MemberMangerResponse>>

    @GET("friend/handleNumber")
    fun getHandleNumber(): Observable<BaseResult<Int>>

    /**
     * Both values go in the query; userId is a String, so any account id format passes through
     * unchanged.
     */
    @GET("friend/healthDetail")
    fun getFamilyHealthDetailInfo(@Query("day") day: Int, @Query("userId") userId: String): Observable<BaseResult<FriendUserAllDataBean>>

    @POST("friend/add")
    fun addNewFriend(@Body body: AddOrEditFriend): Observable<BaseResult<String>>

    @POST("friend/edit")
    fun editFriend(@Body body: AddOrEditFriend): Observable<BaseResult<String>>

    @POST("friend/delete")
    fun deleteFriend(@Body body: DeleteFriend): Observable<BaseResult<String>>

    @POST("friend/verify")
    fun verifyFriend(@Body body: VerifyFriend): Observable<BaseResult<String>>

    @GET("friend/home")
    fun getFriendHome(): Observable<BaseResult<FriendHomeBean>>

    /**
     * A POST with no body: latitude and longitude are sent as Double text in the query, for
     * example 31.23 and 121.47.
     */
    @POST("friend/location")
    fun uploadLocation(@Query("latitude") latitude: Double, @Query("longitude") longitude: Double): Observable<BaseResult<String>>
}
