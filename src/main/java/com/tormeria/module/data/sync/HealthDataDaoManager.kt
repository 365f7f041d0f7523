package com.tormeria.module.data.sync

import android.content.ContentValues
import com.tormeria.common.HealthChangeManager
import com.tormeria.commponent.module.data.HiDataManager
import com.tormeria.module.data.entity.HealthEntity
import org.json.JSONObject

/**
 * The health records in HiDataManager's store, and the readings inside a record.
 */
object HealthDataDaoManager {
    fun getValue(entity: HealthEntity): Int = getValue(entity, "value")

    fun getValue(entity: HealthEntity, key: String): Int = JSONObject(entity.value ?: "{}").optInt(key)

    fun getValueF(entity: HealthEntity): Float =
        JSONObject(entity.value ?: "{}").optDouble("value").toFloat()

    /** Stores the records and tells the listeners of their data types (HealthChangeManager). */
    fun save(list: List<HealthEntity>) {
        list.forEach {
            it.id = HiDataManager.db.insert("health_data", null, ContentValues().apply {
                put("data_type", it.dataType); put("mac", it.mac); put("time", it.time)
                put("value", it.value); put("other_value", it.otherValue); put("uploaded", if (it.uploaded) 1 else 0)
            })
        }
        list.map { it.dataType }.distinct().forEach { HealthChangeManager.getInstance().notifyChange(it) }
    }

    /** The records of one type not yet uploaded, from one source (all when mac is null), oldest first. */
    fun queryNotUploaded(dataType: Int, mac: String? = null): List<HealthEntity> = query(dataType, mac, true)

    /** The records of one type from one source (all when mac is null), oldest first. */
    fun query(dataType: Int, mac: String?, notUploaded: Boolean = false): List<HealthEntity> {
        val list = ArrayList<HealthEntity>()
        HiDataManager.db.query(
            "health_data", null, "data_type = ?" + (if (notUploaded) " AND uploaded = 0" else "") + (if (mac == null) "" else " AND mac = ?"),
            listOfNotNull(dataType.toString(), mac).toTypedArray(), null, null, "time"
        ).use {
            while (it.moveToNext()) {
                list.add(HealthEntity(it.getLong(0), it.getInt(1), it.getString(2), it.getLong(3),
                    it.getString(4), it.getString(5), it.getInt(6) == 1))
            }
        }
        return list
    }

    fun markUploaded(list: List<HealthEntity>) {
        list.forEach {
            it.uploaded = true
            HiDataManager.db.update("health_data", ContentValues().apply { put("uploaded", 1) },
                "id = ?", arrayOf(it.id.toString()))
        }
    }
}
