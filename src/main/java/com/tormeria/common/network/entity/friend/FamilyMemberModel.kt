package com.tormeria.common.network.entity.friend

import java.io.Serializable

/**
 * A friend (someone followed or following). status as the server reports it for the viewer:
 * 0 not shared, 1 already added, 2 may be added.
 */
data class FamilyMemberModel(
    val userId: Long,
    val nickname: String? = null,
    val avatar: String? = null,
    var dataFunctionIds: String? = null,
    val status: Int = 0
) : Serializable
