package com.tormeria.common.network.api

import com.tormeria.common.network.BaseResult
import com.tormeria.common.network.entity.BasicResponse
import com.tormeria.common.network.entity.TrainEntityBean
import com.tormeria.common.network.entity.course.PlanDetailBean
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface CourseService {
    @POST("plan/add")
    suspend fun addTrainPlan(@Body bean: TrainEntityBean.RequestAddTrainPlanBean): BaseResult<String>

    @POST("plan/update")
    suspend fun updateTrainPlan(@Body bean: TrainEntityBean.RequestAddTrainPlanBean): BaseResult<String>

    @GET("plan/info")
    suspend fun getPlanInfo(): BaseResult<TrainEntityBean.RequestAddTrainPlanBean>

    @GET("plan/detailList")
    suspend fun requestPlanDetailList(@Query("planId") planId: Int = 0, @Query("type") type: Int, @Query("sign") sign: Long): BaseResult<List<PlanDetailBean>>

    @GET("plan/weekInfo")
    suspend fun getWeekPlanInfo(@Query("sign") sign: String): BaseResult<BasicResponse.WeekPlanInfo>
}
