/*
 * Looks up the city name for a coordinate and fetches weather for it, then sends both to the
 * connected device. All work runs in a background coroutine, and each device send is issued on the
 * main thread. City lookup and the weather request are independent: a geocoding failure does not
 * stop the weather send. lastSendTime records the latest successful weather send or refreshTime
 * call, and getSendTime reads it back.
 */
package com.tormeria.module.device.work.weather

import android.location.Geocoder
import com.blankj.utilcode.util.CollectionUtils
import com.tormeria.common.base.BaseApplication
import com.tormeria.common.log.LogUtils
import com.tormeria.common.network.RetrofitManager
import com.tormeria.common.network.entity.other.WeatherAllInfo
import com.tormeria.commponent.ServiceManager
import com.tormeria.commponent.module.ble.BleOrderManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object WeatherManager {

    /**
     * Only set on the main thread after a successful send, or by refreshTime.
     */
    private var lastSendTime = 0L
    const val TAG = "WeatherManager"

    fun sendWeather(lat: Double, lng: Double) {

        // GlobalScope ties the job to no lifecycle, and sendWeather returns before any work is
        // done.
        GlobalScope.launch(Dispatchers.IO) {

            // Exceptions from geocoding or the city send are caught here, so execution still
            // reaches the weather request below.
            try {
                val geocoder = Geocoder(BaseApplication.getContext())

                // getFromLocation blocks, which is why this runs on Dispatchers.IO. Only the first
                // result is requested.
                val address = geocoder.getFromLocation(lat, lng, 1)

                if (CollectionUtils.isNotEmpty(address)) {
                    val cityName = address!![0].locality

                    LogUtils.i(TAG, "geocoder cityName: $cityName")

                    withContext(Dispatchers.Main) {
                        ServiceManager.getDeviceService().sendData(
                            BleOrderManager.getWatchService().sendCityName(cityName)
                        )
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // The weather request runs even when no city name was found.
            val weatherAllInfo = getWeather(lat, lng)

            withContext(Dispatchers.Main) {
                // The four weather commands go out in this fixed order. lastSendTime changes only
                // when data was received.
                if (weatherAllInfo != null) {
                    ServiceManager.getDeviceService().sendData(
                        BleOrderManager.getWatchService().sendWeatherInfo(weatherAllInfo)
                    )
                    ServiceManager.getDeviceService().sendData(
                        BleOrderManager.getWatchService().sendWeatherInfo2(weatherAllInfo)
                    )
                    ServiceManager.getDeviceService().sendData(
                        BleOrderManager.getWatchService().sendCityWeather(weatherAllInfo)
                    )
                    ServiceManager.getDeviceService().sendData(
                        BleOrderManager.getWatchService()
                            .sendAirPressureAndUV(weatherAllInfo)
                    )
                    lastSendTime = System.currentTimeMillis()
                }
            }
        }
    }

    private suspend fun getWeather(lat: Double, lng: Double): WeatherAllInfo? {

        LogUtils.i(TAG, "start getWeather")
        // Returns null when the response is not successful or the call throws. Both cases are
        // logged.
        try {
            val apiService = RetrofitManager.getInstance().apiWakeWeather()
            val result = apiService.weatherAllInfo(lat.toString(), lng.toString())
            if (result.isSuccess()) {
                LogUtils.i(TAG, "getWeather success")
                return result.data
            }
        } catch (e: Exception) {
            LogUtils.e(TAG, "getWeather error: " + e.message)
        }

        LogUtils.i(TAG, "getWeather fail")
        return null
    }

    fun refreshTime() {
        lastSendTime = System.currentTimeMillis()
    }

    fun getSendTime(): Long {
        return lastSendTime
    }

}
