package com.tormeria.hainotefit.view.home.viewmodel

import com.tormeria.common.log.LogUtils
import com.tormeria.common.utils.DateUtil
import com.tormeria.commponent.module.data.HealthData
import com.tormeria.commponent.module.data.HiDataManager

/** The home page's reads of the local health store (times in seconds). */
class HomeProxy {

    /** Today's step records (data type 10000) of every source, newest first. */
    fun loadStepData(): List<HealthData> =
        query("data_type = ? AND time >= ?", arrayOf("10000", (DateUtil.getDayStartTime() / 1000).toString()), null)

    /** The newest records of dataType, newest first (card 0's type -1 has none). */
    fun loadHealthData(cardType: Int, dataType: Int): List<HealthData> =
        query("data_type = ?", arrayOf(dataType.toString()), "20")

    /** The server copy of a data type's records; the API has no route for it yet, so the local store stands. */
    fun downloadOssData(dataType: Int) {
        LogUtils.d(TAG, "downloadOssData $dataType: local store only")
    }

    private fun query(selection: String, args: Array<String>, limit: String?): List<HealthData> {
        val list = ArrayList<HealthData>()
        HiDataManager.db.query("health_data", null, selection, args, null, null, "time DESC", limit).use {
            while (it.moveToNext()) {
                list.add(
                    HealthData(it.getLong(0), it.getInt(1), it.getString(2), it.getLong(3),
                        it.getString(4), it.getString(5), it.getInt(6) == 1)
                )
            }
        }
        return list
    }

    companion object {
        private const val TAG = "HomeProxy"
    }
}
