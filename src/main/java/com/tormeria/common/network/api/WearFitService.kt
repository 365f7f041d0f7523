/*
 * Declares the main server's Retrofit calls for sport data, banners, menus, steps, events, weather
 * and articles. Most are suspend functions that return the BaseResult envelope directly;
 * getSportDetail and uploadEvent return an RxJava Observable instead.
 */
package com.tormeria.common.network.api

import com.tormeria.common.network.BaseResult
import com.tormeria.common.network.entity.AdModel
import com.tormeria.common.network.entity.BasicRequest
import com.tormeria.common.network.entity.TrainEntityBean
import com.tormeria.common.network.entity.other.AdInfoModel
import com.tormeria.common.network.entity.other.HomeMenuEntity
import com.tormeria.common.network.entity.other.WeatherAllInfo
import com.tormeria.common.network.entity.sport.SportResultModel
import com.tormeria.common.storage.model.AdvEntity
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** The main server's sport, home-page, tracking and weather calls. */
interface WearFitService {
    @POST("sport/detail")
    fun getSportDetail(@Body map: Map<String, @JvmSuppressWildcards Any>): Observable<BaseResult<SportResultModel>>

    /**
     * type and time fill the path, so type 2 and time 1200 give sport/movement/2/1200.
     */
    @POST("sport/movement/{type}/{time}")
    suspend fun saveMovementData(@Path("type") type: Int, @Path("time") time: Long, @Body bean: TrainEntityBean.SaveSportMovementBean): BaseResult<Any>

    @POST("adv/banner")
    suspend fun loadAdBannerRetrofit(@Body body: BasicRequest.AdData): BaseResult<List<AdModel>>

    /**
     * The answer maps server-chosen keys to lists of adverts.
     */
    @GET("adv/dialog")
    suspend fun getAdv(): BaseResult<Map<String, List<AdvEntity>>>

    @GET("menu/list")
    suspend fun getMenuBarList(@Query("platform") platform: Int): BaseResult<List<HomeMenuEntity>>

    @POST("step/save")
    suspend fun saveHealthStep(@Body body: BasicRequest.SaveStep): BaseResult<Any>

    /**
     * The caller builds the RequestBody, so its content type and encoding are set there.
     */
    @POST("event/upload")
    fun uploadEvent(@Body body: RequestBody): Observable<BaseResult<String>>

    @GET("weather/all")
    suspend fun weatherAllInfo(@Query("lat") lat: String, @Query("lng") lng: String): BaseResult<WeatherAllInfo>

    @POST("info/list")
    suspend fun queryAdInfoList(@Body body: BasicRequest.AdData): BaseResult<List<AdInfoModel>>
}
