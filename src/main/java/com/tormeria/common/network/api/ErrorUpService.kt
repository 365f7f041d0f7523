/*
 * Retrofit interface that posts an error report body to error/post and returns a cold RxJava
 * Observable of the server's result.
 */
package com.tormeria.common.network.api

import com.tormeria.common.network.BaseResult
import com.tormeria.common.network.entity.BasicRequest
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

interface ErrorUpService {
    @POST("error/post")
    fun netErrorPost(@Body body: BasicRequest.ErrorPost): Observable<BaseResult<String>>
}
