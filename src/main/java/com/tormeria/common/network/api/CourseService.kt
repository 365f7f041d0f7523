/*
 * Retrofit interface for training plans and courses, all suspend functions returning BaseResult.
 * addTrainPlan and updateTrainPlan send the same bean type that getPlanInfo returns, so a plan can
 * be fetched, edited and posted back. Course screens walk from the type list to one type's courses
 * to one course's detail.
 */
package com.tormeria.common.network.api

import com.tormeria.common.network.BaseResult
import com.tormeria.common.network.entity.BasicResponse
import com.tormeria.common.network.entity.TrainEntityBean
import com.tormeria.common.network.entity.course.CourseBean
import com.tormeria.common.network.entity.course.CourseCardShareImageBean
import com.tormeria.common.network.entity.course.CourseDetailBean
import com.tormeria.common.network.entity.course.CourseType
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

    /**
     * planId has a Kotlin default of 0, so Kotlin callers may omit it and the query then carries
     * planId=0. sign is a Long here but a String in getWeekPlanInfo; both go out as query text.
     */
    @GET("plan/detailList")
    suspend fun requestPlanDetailList(@Query("planId") planId: Int = 0, @Query("type") type: Int, @Query("sign") sign: Long): BaseResult<List<PlanDetailBean>>

    @GET("plan/weekInfo")
    suspend fun getWeekPlanInfo(@Query("sign") sign: String): BaseResult<BasicResponse.WeekPlanInfo>

    @GET("course/types")
    suspend fun getCourseTypeList(): BaseResult<MutableList<CourseType>>

    /** Every type with its courses. */
    @GET("course/all")
    suspend fun getAllCourse(): BaseResult<List<CourseType>>

    @GET("course/list")
    suspend fun getCourseList(@Query("typeId") typeId: Int): BaseResult<MutableList<CourseBean>>

    @GET("course/detail")
    suspend fun getCourseDetail(@Query("id") id: Int): BaseResult<CourseDetailBean>

    /** The course's new share count. */
    @POST("course/increaseShare")
    suspend fun increaseShare(@Query("id") id: Int): BaseResult<Int>

    /**
     * Retrofit leaves a query parameter out of the URL when its value is null, so a null key sends
     * no key parameter.
     */
    @GET("course/shareImages")
    suspend fun getShareImages(@Query("key") key: String?): BaseResult<CourseCardShareImageBean>
}
