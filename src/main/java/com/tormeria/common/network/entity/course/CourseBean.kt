package com.tormeria.common.network.entity.course

import java.io.Serializable

/** A course in a list; type is its course type id. A list row with type 0 is a section title. */
data class CourseBean(val id: Int, val type: Int, val name: String, val img: String? = null, val kcal: Int = 0, val min: Int = 0) : Serializable
