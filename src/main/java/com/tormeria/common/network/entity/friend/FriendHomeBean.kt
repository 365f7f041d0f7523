package com.tormeria.common.network.entity.friend

import com.amap.api.maps.model.LatLng

/** The friends home: the people in the avatar row (self first) and their last locations. */
class FriendHomeBean(
    var userInfos: MutableList<FriendUserInfo>? = null,
    var locationList: MutableList<FriendLocationBean>? = null
) {
    /** locationTimestamp in seconds. */
    data class FriendUserInfo(
        val userId: Long,
        var userName: String? = null,
        val userAvatar: String? = null,
        var dataFunctionIds: String? = null,
        val locationTimestamp: Long? = null
    )

    /** A WGS-84 position; locationTimestamp in seconds. */
    class FriendLocationBean(
        val userId: Long = 0,
        val latitude: Double = 0.0,
        val longitude: Double = 0.0,
        val locationTimestamp: Long = 0,
        val address: String? = null,
        var userName: String? = null
    ) {
        fun getLatLng(): LatLng = LatLng(latitude, longitude)
    }
}
