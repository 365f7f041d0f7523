/*
 * Holds a process-wide cache of the friends home data and per-user details, and converts between
 * member models and home-bean user info. Lookups by id return the first match, or null when the
 * cache is empty or lacks the id.
 */
package com.tormeria.common.work

import com.tormeria.common.network.entity.friend.FamilyMemberModel
import com.tormeria.common.network.entity.friend.FriendHomeBean
import com.tormeria.common.network.entity.friend.FriendUserAllDataBean

/** The friends home cache (row and locations, per-user details) and the model conversions. */
object FriendTypeCastTool {
    /**
     * Stays null until a caller stores the home data, and until then both home-bean lookups yield
     * null.
     */
    var friendHomeBean: FriendHomeBean? = null
    val friendAllDataArray: MutableList<FriendUserAllDataBean> = mutableListOf()

    /**
     * The status is dropped here; friendInfo2MemberModel takes it back as a parameter.
     */
    fun memberModel2FriendInfo(model: FamilyMemberModel): FriendHomeBean.FriendUserInfo =
        FriendHomeBean.FriendUserInfo(model.userId, model.nickname, model.avatar, model.dataFunctionIds)

    /** status goes into the model; null for no info. */
    fun friendInfo2MemberModel(info: FriendHomeBean.FriendUserInfo?, status: Int): FamilyMemberModel? =
        info?.let { FamilyMemberModel(it.userId, it.userName, it.userAvatar, it.dataFunctionIds, status) }

    fun idFindHomeBeanBasicInfo(userId: Long): FriendHomeBean.FriendUserInfo? =
        friendHomeBean?.userInfos?.firstOrNull { it.userId == userId }

    fun idFindHomeBeanLocationVo(userId: Long): FriendHomeBean.FriendLocationBean? =
        friendHomeBean?.locationList?.firstOrNull { it.userId == userId }

    fun idFindFriendUserAllData(userId: Long): FriendUserAllDataBean? =
        friendAllDataArray.firstOrNull { it.userId == userId }
}
