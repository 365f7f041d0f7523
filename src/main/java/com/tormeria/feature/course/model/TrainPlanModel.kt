/*
 * Forwards adding, editing and fetching a training plan to the training service from
 * RetrofitManager, each as a suspend call that returns the service's BaseResult unchanged; callers
 * share one instance through getInstance.
 */
package com.tormeria.feature.course.model

import com.tormeria.common.base.BaseModel
import com.tormeria.common.network.BaseResult
import com.tormeria.common.network.RetrofitManager
import com.tormeria.common.network.api.CourseService
import com.tormeria.common.network.entity.TrainEntityBean

class TrainPlanModel : BaseModel() {

    /**
     * Built on first use, so the Retrofit service is not created until a plan call runs.
     */
    private val mService by lazy {
        RetrofitManager.getInstance().apiWakeTrain()
    }

    suspend fun addTrainPlan(bean: TrainEntityBean.RequestAddTrainPlanBean): BaseResult<String> =
        mService.addTrainPlan(bean)

    suspend fun editTrainPlan(bean: TrainEntityBean.RequestAddTrainPlanBean): BaseResult<String> =
        mService.updateTrainPlan(bean)

    suspend fun requestTrainPlanInfo(): BaseResult<TrainEntityBean.RequestAddTrainPlanBean> =
        mService.getPlanInfo()


    companion object {
        fun getInstance(): TrainPlanModel {
            return INSTANCE ?: synchronized(this) {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating an instance.
                INSTANCE ?: TrainPlanModel().also { INSTANCE = it }
            }
        }

        private var INSTANCE: TrainPlanModel? = null
    }
}
