package com.tormeria.common.network.entity.healthwarning

/** A guardian package order: the number its payment is confirmed by. */
class GuardianOrderModel(val orderNo: String = "")
