package com.tormeria.common.network.entity

class TrainEntityBean {
    /** A weekly training plan: the week days (1 = Monday .. 7) and the remind time "HH:mm". */
    data class RequestAddTrainPlanBean(val id: Int = 0, val weekDays: List<Int> = emptyList(), val remindTime: String = "")

    data class SaveSportMovementBean(
        val uid: Int, val courseId: Int, val courseType: Int, val actionId: Int, val name: String,
        val heart: Int?, val encourage: String, val source: Int, val count: Int, val duration: Int,
        val status: Int, val endTime: Long, val kcal: Double, val startTime: Long
    )
}
