package com.tormeria.common.network.entity.course

/** A course type (a tab of the course list); courseList is filled where the server lists every course. */
data class CourseType(val id: Int, val name: String, val courseList: List<CourseBean>? = null)
