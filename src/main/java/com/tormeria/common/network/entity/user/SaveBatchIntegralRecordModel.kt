package com.tormeria.common.network.entity.user

/** One points task done: the task id and when (seconds). */
data class SaveBatchIntegralRecordModel(val taskId: Int, val recordTime: Long)
