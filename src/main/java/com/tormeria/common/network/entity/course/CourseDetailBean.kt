package com.tormeria.common.network.entity.course

import java.io.Serializable

/** A course with its actions; shareNum is how often it was shared, shareImg the key of its share backgrounds. */
data class CourseDetailBean(
    val id: Int, val name: String, val courseType: Int, val kcal: Int, val min: Int, val grade: Int,
    val shareNum: Int, val shareImg: String?, val courseActionVOList: List<CourseActionBean>
) : Serializable {
    /** The share count, in thousands ("1.2k") from 1000 on. */
    fun formatNum(): String = if (shareNum < 1000) shareNum.toString() else String.format("%.1fk", shareNum / 1000.0)
}

/** One action of a course: its video (seconds videoStartTime..videoDuration are played) and the rest after it. */
data class CourseActionBean(
    val id: Int, val name: String, val video: String, val videoDuration: Int, val videoStartTime: Int, val restTime: Int
) : Serializable
