package com.tormeria.common.network.entity.health

/** Today's health figures of one user; a null value was not measured. */
class HealthUserCalculateDataBean(
    val step: Number? = null,
    val distance: Number? = null,
    val kcal: Number? = null,
    val sleepTime: Number? = null,
    val heartbeatMin: Number? = null,
    val heartbeatMax: Number? = null,
    val oxygenMin: Number? = null,
    val oxygenMax: Number? = null,
    val blutdruckSystolic: Number? = null,
    val blutdruckDiastolic: Number? = null,
    val glucoseMin: Number? = null,
    val glucoseMax: Number? = null,
    val stressMin: Number? = null,
    val stressMax: Number? = null,
    val breatheMin: Number? = null,
    val breatheMax: Number? = null
)
