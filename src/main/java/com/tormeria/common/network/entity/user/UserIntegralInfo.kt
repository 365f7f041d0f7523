package com.tormeria.common.network.entity.user

/** The user's points. */
data class UserIntegralInfo(val integralScore: Int)
