/*
 * Retrofit interface for account calls. Each call is a suspend function returning the server's
 * BaseResult wrapper, so it is called from a coroutine such as the block given to
 * BaseViewModel.launchOnlyResult. Paths are relative and resolve against the base URL of the
 * Retrofit instance that creates this service.
 */
package com.tormeria.common.network.api

import com.tormeria.common.network.BaseResult
import com.tormeria.common.network.entity.BasicRequest
import com.tormeria.common.network.entity.BasicResponse
import com.tormeria.common.storage.model.UserModel
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/** Sign-up, sign-in and account removal. */
interface AccountService {
    /**
     * Every sign-in form returns the same UserModel, so callers can handle them alike; the other
     * calls carry only a String payload.
     */
    @POST("account/login")
    suspend fun login(@Body body: BasicRequest.Login): BaseResult<UserModel>

    @POST("account/platformLogin")
    suspend fun platformlogin(@Body body: BasicRequest.PlatformLogin): BaseResult<UserModel>

    @POST("account/oneKeyLogin")
    suspend fun loginWithOneKey(@Body body: BasicRequest.LoginWithOneKey): BaseResult<UserModel>

    @POST("account/oneKeyLoginCache")
    suspend fun loginWithOneKeyCache(@Body body: BasicRequest.LoginWithOneKeyCache): BaseResult<UserModel>

    @POST("account/platformBindPhone")
    suspend fun platformBindPhone(@Body body: BasicRequest.PlatformBindPhone): BaseResult<String>

    @POST("account/forceBinding")
    suspend fun forceBinding(@Body body: BasicRequest.ForceBinding): BaseResult<String>

    @POST("account/setPassword")
    suspend fun setPassword(@Body body: BasicRequest.setPasswordRequest): BaseResult<String>

    @POST("account/sendCode")
    suspend fun sendCode(@Body body: BasicRequest.SendCode): BaseResult<String>

    @POST("account/checkCode")
    suspend fun checkCode(@Body body: BasicRequest.CheckCode): BaseResult<String>

    @POST("account/register")
    suspend fun register(@Body body: BasicRequest.Register): BaseResult<String>

    /**
     * Goes by its path rather than its name: this posts to account/delete, the account removal,
     * not a sign-out of the session.
     */
    @POST("account/delete")
    suspend fun logout(@Body body: BasicRequest.Logout): BaseResult<String>

    @GET("account/countries")
    suspend fun getCountryList(): BaseResult<List<BasicResponse.CountryModel>>
}
