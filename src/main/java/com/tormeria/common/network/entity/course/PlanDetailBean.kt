package com.tormeria.common.network.entity.course

/** One training plan with its week items. */
data class PlanDetailBean(val exercisePlanWeekDetailsVOList: List<PlanDetailTitleBean>, val remindTime: String?)
