package com.tormeria.common.network.entity

import java.io.Serializable

class BasicResponse {
    /** A region that an account can belong to. */
    data class CountryModel(val areaId: Int, val locale: String) : Serializable

    class WeekPlanInfo
}
