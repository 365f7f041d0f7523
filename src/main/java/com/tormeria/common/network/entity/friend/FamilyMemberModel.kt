package com.tormeria.common.network.entity.friend

/** A friend (someone followed or following). */
data class FamilyMemberModel(
    val userId: Long,
    val nickname: String? = null,
    val avatar: String? = null,
    var dataFunctionIds: String? = null
)
