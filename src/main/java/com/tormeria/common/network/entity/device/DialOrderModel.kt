package com.tormeria.common.network.entity.device

/** A dial order made on the server: its number and the payment page to open. */
data class DialOrderModel(val orderNo: String, val payUrl: String)
