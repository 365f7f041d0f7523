package com.tormeria.module.data.entity

import org.json.JSONObject

/**
 * One stored health record: dataType (10000 sport ... 10009), the source mac ("Phone" for the
 * phone's own steps), time, the readings as a JSON object (key "value", or "value_systolic" and
 * "value_diastolic"), extra facts such as "device_name" in otherValue, and whether it was uploaded.
 */
data class HealthEntity(
    var id: Long = 0,
    var dataType: Int = 0,
    var mac: String? = null,
    var time: Long = 0,
    var value: String? = null,
    var otherValue: String? = null,
    var uploaded: Boolean = false
) {
    fun getOtherValueString(key: String): String? =
        JSONObject(otherValue ?: "{}").let { if (it.has(key)) it.getString(key) else null }
}
