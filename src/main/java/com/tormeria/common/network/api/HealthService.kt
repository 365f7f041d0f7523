package com.tormeria.common.network.api

import com.tormeria.common.network.BaseResult
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/** Health report and health data server. */
interface HealthService {
    /** A JSON array of health records (uid, dataType, mac, time, value, otherValue). */
    @POST("data/upload")
    fun uploadHealthData(@Body body: RequestBody): Observable<BaseResult<String>>
}
