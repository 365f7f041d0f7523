package com.tormeria.commponent.module.data

import com.tormeria.common.storage.UserDao

/**
 * One tracked page view (optType 1) or click (optType 2), cached by HiDataManager until uploaded.
 * timeStamp is in milliseconds, residenceTime in seconds.
 */
data class EventData(
    var id: Long = 0,
    val optType: Int = 0,
    val optKey: String? = null,
    val otherValue: String? = null,
    val userId: Long = 0,
    val userName: String? = null,
    val remainIntegral: Int = 0,
    val residenceTime: Long = 0,
    val app_version: String? = null,
    val os_type: String = "android",
    val timeStamp: Long = 0,
    val areaType: Int = 0,
    val deviceNumber: String? = null,
    val countryName: String? = null,
    val provinceName: String? = null,
    val cityName: String? = null,
    val countryCode: String? = null,
    val provinceCode: String? = null,
    val cityCode: String? = null
) {
    companion object {
        /**
         * startTime is the page's start in epoch seconds (0 for a click); the dwell time runs from
         * it to now. abroad gives areaType 2, else 1.
         */
        fun createEventData(
            optType: Int, optKey: String?, startTime: Long, otherValue: String?, deviceNumber: String?,
            cityName: String?, provinceName: String?, appVersion: String?, abroad: Boolean,
            countryName: String?, countryCode: String?, provinceCode: String?, cityCode: String?
        ): EventData {
            val now = System.currentTimeMillis()
            val user = UserDao.getUser()
            return EventData(
                0, optType, optKey, otherValue, HiDataManager.uid, user?.nickname, user?.integralScore ?: 0,
                if (startTime > 0) now / 1000 - startTime else 0, appVersion, "android", now,
                if (abroad) 2 else 1, deviceNumber, countryName, provinceName, cityName,
                countryCode, provinceCode, cityCode
            )
        }
    }
}
