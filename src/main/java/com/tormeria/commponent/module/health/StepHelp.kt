package com.tormeria.commponent.module.health

import com.tormeria.common.storage.UserDao
import com.tormeria.commponent.module.data.HealthData
import com.tormeria.module.data.sync.HealthDataDaoManager

/** Day totals of step records. */
object StepHelp {
    /**
     * (steps, kcal, km) of the records: steps summed; distance from the user's stride (height x
     * 0.415, 170 cm when unknown), kcal from weight x km x 1.036 (60 kg when unknown).
     */
    @JvmStatic
    fun getStepAllData(list: List<HealthData>): Triple<Int, Int, Float> {
        val steps = list.sumOf { HealthDataDaoManager.getValue(it) }
        val user = UserDao.getUser()
        val height = if (user != null && user.height > 0) user.height else 170
        val weight = if (user != null && user.weight > 0) user.weight else 60f
        val km = steps * height * 0.415f / 100f / 1000f
        return Triple(steps, (weight * km * 1.036f).toInt(), km)
    }
}
