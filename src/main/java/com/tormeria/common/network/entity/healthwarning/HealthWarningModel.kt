package com.tormeria.common.network.entity.healthwarning

/** The user's health-warning service; openState 0 = not opened. */
class HealthWarningModel(val openState: Int = 0)
