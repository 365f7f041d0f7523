package com.tormeria.commponent.module.ble

/**
 * Hands out the command builder of the watch.
 */
object BleOrderManager {
    private val watchService = WatchOrderService()

    @JvmStatic
    fun getWatchService(): WatchOrderService = watchService
}
