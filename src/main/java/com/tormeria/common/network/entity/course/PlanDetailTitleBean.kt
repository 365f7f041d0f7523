package com.tormeria.common.network.entity.course

import java.io.Serializable

/** One day of a plan: week day (1 = Monday .. 7), its course, and whether it was trained this week. */
data class PlanDetailTitleBean(val week: Int = 0, val courseId: Int = 0, val courseName: String? = null, val finish: Boolean = false) : Serializable
