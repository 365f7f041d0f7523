/*
 * A request body: userId plus optional nickname and dataFunctionIds.
 */
package com.tormeria.common.network.entity.friend

data class AddOrEditFriend(val dataFunctionIds: String?, val nickname: String?, val userId: String)
