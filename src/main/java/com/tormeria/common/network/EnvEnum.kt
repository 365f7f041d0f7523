package com.tormeria.common.network

/**
 * The server environments; each one keeps its own path root on the configured server.
 */
enum class EnvEnum(val path: String) {
    DEV("dev/"), SIT("sit/"), UAT("uat/"), PRO("")
}
