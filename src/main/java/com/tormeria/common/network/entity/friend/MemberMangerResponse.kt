package com.tormeria.common.network.entity.friend

/** Whom the user follows, and who asks to follow the user (waiting for accept or reject). */
class MemberMangerResponse(
    val myAttention: List<FamilyMemberModel>? = null,
    val attentionMe: List<FamilyMemberModel>? = null
)
