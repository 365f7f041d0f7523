package com.tormeria.commponent.module.data

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.google.gson.Gson
import com.tormeria.common.base.BaseApplication
import com.tormeria.common.base.BaseCallback
import com.tormeria.common.log.LogUtils
import com.tormeria.common.network.RetrofitManager
import com.tormeria.module.data.entity.HealthEntity
import com.tormeria.module.data.sync.HealthDataDaoManager
import com.tormeria.module.data.sync.upload.WakeUploadHandler
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * The app's local data store (SQLite "hi_data.db"): tracked events waiting for upload and the
 * health records (see HealthDataDaoManager). uid is the logged-in user the data belongs to.
 */
object HiDataManager {
    var uid: Long = 0

    private val gson = Gson()

    private var helper: SQLiteOpenHelper? = null
    private var helperContext: Context? = null

    /** The store of the running application (a new one, as in each test, gets its own). */
    val db: SQLiteDatabase
        @Synchronized get() {
            val context = BaseApplication.getContext()
            if (helperContext !== context) {
                helperContext = context
                helper?.close()
                helper = object : SQLiteOpenHelper(context, "hi_data.db", null, 1) {
                    override fun onCreate(db: SQLiteDatabase) {
                        db.execSQL("CREATE TABLE event_data (id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT)")
                        db.execSQL(
                            "CREATE TABLE health_data (id INTEGER PRIMARY KEY AUTOINCREMENT, data_type INTEGER," +
                                    " mac TEXT, time INTEGER, value TEXT, other_value TEXT, uploaded INTEGER DEFAULT 0)"
                        )
                    }

                    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
                }
            }
            return helper!!.writableDatabase
        }

    fun saveEventData(eventData: EventData) {
        eventData.id = db.insert("event_data", null, ContentValues().apply { put("data", gson.toJson(eventData)) })
    }

    /** The oldest cached events, at most limit of them (0 = all). */
    fun queryEventData(limit: Int, callback: BaseCallback<List<EventData>>) {
        val list = ArrayList<EventData>()
        db.query("event_data", null, null, null, null, null, "id", if (limit > 0) limit.toString() else null).use {
            while (it.moveToNext()) {
                list.add(gson.fromJson(it.getString(1), EventData::class.java).apply { id = it.getLong(0) })
            }
        }
        callback.callback(0, list)
    }

    fun deleteEventData(list: List<EventData>) {
        list.forEach { db.delete("event_data", "id = ?", arrayOf(it.id.toString())) }
    }

    fun deleteAllEventData() {
        db.delete("event_data", null, null)
    }

    /**
     * Uploads the health records of the device at mac not yet uploaded, each type without its
     * out-of-range readings (WakeUploadHandler), and marks them uploaded once the server took them.
     */
    fun startUpload(mac: String?) {
        if (mac.isNullOrEmpty()) return
        listOf(10001, 10002, 10003, 10004, 10006, 10007, 10008, 10009).forEach { type ->
            HealthDataDaoManager.queryNotUploaded(type, mac).let { upload(it, WakeUploadHandler.filterAbnormalData(it, type)) }
        }
    }

    /** Uploads the sport records (types 10000 and 10005) of every source, the phone's steps included. */
    fun execUploadDeviceSportData() {
        listOf(10000, 10005).forEach { HealthDataDaoManager.queryNotUploaded(it).let { list -> upload(list, list) } }
    }

    /** Sends the records to keep; on success all the queried records count as uploaded. */
    private fun upload(queried: List<HealthEntity>, send: List<HealthEntity>) {
        if (queried.isEmpty()) return
        val array = JSONArray()
        send.forEach {
            array.put(JSONObject().put("uid", uid).put("dataType", it.dataType).put("mac", it.mac).put("time", it.time)
                .put("value", JSONObject(it.value ?: "{}")).put("otherValue", JSONObject(it.otherValue ?: "{}")))
        }
        try {
            val result = RetrofitManager.getInstance().apiHealth()
                .uploadHealthData(array.toString().toRequestBody("application/json; charset=utf-8".toMediaType())).blockingFirst()
            if (result.isSuccess()) HealthDataDaoManager.markUploaded(queried)
        } catch (e: Exception) {
            LogUtils.e("HiDataManager", "upload failed: " + e.message)
        }
    }
}
