package com.tormeria.feature.course.manager

import android.content.Context
import com.danikula.videocache.HttpProxyCacheServer

/** The one video cache proxy of the app. */
object ProxyVideoCacheManager {
    private var proxy: HttpProxyCacheServer? = null

    @JvmStatic
    fun getProxy(context: Context): HttpProxyCacheServer? {
        return proxy ?: HttpProxyCacheServer(context.applicationContext).also { proxy = it }
    }
}
