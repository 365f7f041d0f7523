package com.tormeria.common.network.entity

/** A newer app version offered by checkApk. */
data class UpAppModel(val versionCode: Int, val versionName: String?, val content: String?, val url: String?, val isForce: Int)
