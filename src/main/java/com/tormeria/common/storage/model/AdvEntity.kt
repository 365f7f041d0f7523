package com.tormeria.common.storage.model

/** A pop-up advert; platform 2 is this app. */
data class AdvEntity(val platform: Int)
