package com.tormeria.common.network.entity.friend

import com.tormeria.common.network.entity.health.HealthUserCalculateDataBean

/** One person's details on the friends home and the share card: location and today's health. */
class FriendUserAllDataBean(
    var friendUserBasicData: FriendHomeBean.FriendUserInfo? = null,
    val healthDataList: List<Any>? = null,
    val commonDataVo: Any? = null,
    val alarmDataVo: Any? = null,
    val userId: Long = 0,
    val locationVo: FriendHomeBean.FriendLocationBean? = null,
    val userRecentlyInfoVo: HealthUserCalculateDataBean? = null
)
