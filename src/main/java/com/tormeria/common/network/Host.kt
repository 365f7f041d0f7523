package com.tormeria.common.network

import com.tormeria.common.PreferencesUtils
import com.tormeria.common.base.BaseApplication

/**
 * Base URLs of every backend for the chosen environment. All of them live on one server, taken
 * from the system property "hainotefit.server" or the environment variable HAINOTEFIT_SERVER
 * (default the local stand-in server, http://127.0.0.1:8765/).
 */
object Host {
    private const val KEY_ENV = "host_env"

    @JvmStatic
    fun getServer(): String {
        val server = System.getProperty("hainotefit.server") ?: System.getenv("HAINOTEFIT_SERVER")
        ?: "http://127.0.0.1:8765/"
        return if (server.endsWith("/")) server else "$server/"
    }

    /** The stored environment; PRO until one is chosen. */
    @JvmStatic
    fun getEnv(): EnvEnum {
        if (BaseApplication.getContext() == null) return EnvEnum.PRO
        val name = PreferencesUtils.getString(KEY_ENV)
        return EnvEnum.values().firstOrNull { it.name == name } ?: EnvEnum.PRO
    }

    @JvmStatic
    fun setEnv(env: EnvEnum) {
        PreferencesUtils.putString(KEY_ENV, env.name)
    }

    private fun url(path: String) = getServer() + getEnv().path + path

    fun getServiceUrl() = url("app/")
    fun getCourseUrl() = url("course/")
    fun getEventUrl() = url("tracking/")
    fun getHomePageBaseUrl() = url("base/")
    fun getHealthReport() = url("hr/")
    fun getAlpBindUrl() = url("zfbMac/")
    fun getErrorUp() = url("alert/")
    fun getHealthDataUrl() = url("health/")
    fun getMember() = url("members/")
}
