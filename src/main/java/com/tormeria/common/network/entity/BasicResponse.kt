package com.tormeria.common.network.entity

import java.io.Serializable

class BasicResponse {
    /** A region that an account can belong to. */
    data class CountryModel(val areaId: Int, val locale: String) : Serializable

    /** This week's plan: planned days, days trained, and the kcal burnt. */
    data class WeekPlanInfo(val planDays: Int = 0, val finishDays: Int = 0, val weekKcal: Double = 0.0)
}
