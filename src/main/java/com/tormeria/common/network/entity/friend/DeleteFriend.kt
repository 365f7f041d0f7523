/*
 * A request body carrying only a userId string.
 */
package com.tormeria.common.network.entity.friend

data class DeleteFriend(val userId: String)
