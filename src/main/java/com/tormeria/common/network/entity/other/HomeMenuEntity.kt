package com.tormeria.common.network.entity.other

/** A home-page menu entry; defImg is the local drawable of the built-in entries. */
data class HomeMenuEntity(
    val id: String, val icon: String, val menuName: String, val jumpType: String,
    val jumpParam: String, val sort: String, val defImg: Int, val remark: String
)
