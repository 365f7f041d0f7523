package com.tormeria.common.network.entity

/** A banner or advert from the server. */
data class AdModel(val img: String, val jumpType: Int, val url: String?, val platform: String?, val status: Int)
