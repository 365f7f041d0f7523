package com.tormeria.common.network.entity

class TrainEntityBean {
    class RequestAddTrainPlanBean

    data class SaveSportMovementBean(
        val uid: Int, val courseId: Int, val courseType: Int, val actionId: Int, val name: String,
        val heart: Int?, val encourage: String, val source: Int, val count: Int, val duration: Int,
        val status: Int, val endTime: Long, val kcal: Double, val startTime: Long
    )
}
