package com.tormeria.common.network.entity.friend

class FriendUserAllDataBean
