package com.tormeria.common.network.entity.course

/** The running training: seconds so far (actions and rests), kcal burnt, start (Unix seconds). */
data class TrainCurrentBean(var totalDuration: Int, var calorie: Double, val startTime: Long)
