package com.tormeria.commponent.module.friends

import com.tormeria.common.base.BaseApplication
import com.tormeria.common.network.entity.friend.FriendHomeBean
import com.tormeria.common.utils.StringUtils
import com.tormeria.hainotefit.R

object OtherTool {
    /** "just now", "N min ago", "N h ago" or "N d ago" for a time in ms. */
    fun getAgoTime(timeMs: Long): String {
        val minutes = (System.currentTimeMillis() - timeMs) / 60_000
        return when {
            minutes < 1 -> StringUtils.getString(R.string.friend_ago_now)
            minutes < 60 -> BaseApplication.getContext().getString(R.string.friend_ago_min, minutes)
            minutes < 24 * 60 -> BaseApplication.getContext().getString(R.string.friend_ago_hour, minutes / 60)
            else -> BaseApplication.getContext().getString(R.string.friend_ago_day, minutes / 60 / 24)
        }
    }

    /** The address, or a placeholder: for oneself "locating", for a friend "unknown". */
    fun getAddressString(isMe: Boolean, location: FriendHomeBean.FriendLocationBean?): String {
        val address = location?.address
        if (!address.isNullOrEmpty()) return address
        return StringUtils.getString(if (isMe) R.string.friend_address_locating else R.string.friend_address_unknown)
    }
}
