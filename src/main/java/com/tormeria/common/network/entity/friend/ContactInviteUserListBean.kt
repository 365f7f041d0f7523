package com.tormeria.common.network.entity.friend

/** A phone contact; state 1 registered, 2 following each other, else not registered. */
data class ContactInviteUserListBean(
    val avatar: String? = null,
    val localUserName: String? = null,
    val nickName: String? = null,
    val state: Int = 0,
    val phone: String? = null
)
