/*
 * Loads the weekly training plan and a week summary into LiveData. requestPlanDetailList posts the
 * cached list from a file at once. It then requests the plans and flattens each plan's weekly
 * details into one list. It saves that list as the new cache, publishes it, and sends it to
 * CourseBizManager. requestWeekPlanInfo fetches the summary and logs failures.
 */
package com.tormeria.feature.course.model

import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import com.tormeria.common.base.BaseViewModel
import com.tormeria.common.network.RetrofitManager
import com.tormeria.common.network.entity.BasicResponse
import com.tormeria.common.network.entity.course.PlanDetailBean
import com.tormeria.common.network.entity.course.PlanDetailTitleBean
import com.tormeria.common.utils.SerializableUtil
import com.tormeria.commponent.module.course.CourseBizManager

/**
 * 训练计划
 */
class TrainingPlanViewModel : BaseViewModel() {

    //训练计划
    val planDetailData = MutableLiveData<List<PlanDetailTitleBean>>()

    /**
     * The same file name is used to read the cache and to overwrite it, so each success replaces
     * the previous cache.
     */
    private val fileName = "user_tran_plan_list"

    fun requestPlanDetailList() {
        launchOnlyResult({
            val cache: List<PlanDetailTitleBean> =
                SerializableUtil.readObjectForList(Utils.getApp(), fileName)
            // The cache is posted before the network call, so observers can see stale data first
            // and then the fresh list.
            planDetailData.postValue(cache)

            val service = RetrofitManager.getInstance().apiWakeTrain()
            val sign = System.currentTimeMillis() / 1000
            // the first parameter keeps its default value
            service.requestPlanDetailList(type = 1, sign = sign)
        }, { it: List<PlanDetailBean> ->
            val list = mutableListOf<PlanDetailTitleBean>()
            // Weekly details are joined in plan order into one flat list.
            it.forEach { bean ->
                list.addAll(bean.exercisePlanWeekDetailsVOList)
            }
            SerializableUtil.saveSerializable(Utils.getApp(), list, fileName)

            planDetailData.value = list

            if (list.isNotEmpty()) {
                // A non-empty list means at least one plan came back, so it[0] exists; that first
                // plan's remindTime is sent.
                CourseBizManager.getInstance().sendTrainPlanInfo(it, list, it[0].remindTime)
            }
        })
    }

    val weekPlanInfoData = MutableLiveData<BasicResponse.WeekPlanInfo>()

    fun requestWeekPlanInfo() {
        launchOnlyResult({
            val service = RetrofitManager.getInstance().apiWakeTrain()
            // The sign is the current time in seconds, passed as a string.
            val sign = (System.currentTimeMillis() / 1000).toString()
            service.getWeekPlanInfo(sign)
        }, {
            weekPlanInfoData.value = it
        }, {
            // On failure only the error code and message are logged, and weekPlanInfoData keeps
            // its previous value.
            LogUtils.e(TAG, "${it.code}:${it.errMsg}")
        })
    }
}
