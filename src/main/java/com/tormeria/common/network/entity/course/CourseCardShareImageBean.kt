package com.tormeria.common.network.entity.course

/** Share-card backgrounds: full images and their thumbnails, in the same order. */
data class CourseCardShareImageBean(val bigImg: List<String>, val smallImg: List<String>)
