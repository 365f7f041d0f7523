/*
 * A request body pairing an operate string with a userId.
 */
package com.tormeria.common.network.entity.friend

data class VerifyFriend(val operate: String, val userId: String)
