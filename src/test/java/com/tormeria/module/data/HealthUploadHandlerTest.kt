/*
 * Checks two upload helpers on heart-rate records (type 10001) and blood-pressure records (type
 * 10002): merging server records into local ones, and counting and filtering abnormal readings.
 */
package com.tormeria.module.data

import com.tormeria.module.data.entity.HealthEntity
import com.tormeria.module.data.sync.upload.OssUploadHandler
import com.tormeria.module.data.sync.upload.WakeUploadHandler
import org.junit.Assert.assertEquals
import org.junit.Test

class HealthUploadHandlerTest {
    /**
     * Builds a record whose value is JSON holding the bpm under "value".
     */
    private fun heart(time: Long, bpm: Int) = HealthEntity(time = time, dataType = 10001, value = "{\"value\":$bpm}")

    /** J25: records missing locally are merged newest first; abnormal readings count once per hour and are filtered out. */
    @Test
    fun mergeAndFilterRules() {
        val dao = mutableListOf(heart(200, 70))
        val server = mutableListOf<HealthEntity>()
        // Time 200 exists both locally (70) and from the server (99); the merged list keeps the
        // local 70, and the server list ends up holding only 100 and 300, the times missing
        // locally.
        val merged = OssUploadHandler.handlerOssAndDaoIntegration(listOf(heart(100, 60), heart(200, 99), heart(300, 80)), dao, 10001, server)
        assertEquals(listOf(300L, 200L, 100L), merged.map { it.time })
        assertEquals(70, merged[1].let { com.tormeria.module.data.sync.HealthDataDaoManager.getValue(it) })
        assertEquals(listOf(100L, 300L), server.map { it.time })

        val list = listOf(heart(10000, 300), heart(12000, 20), heart(14000, 30), heart(15000, 80), heart(16000, 250))
        // Four of the five readings are dropped by the filter, yet the count asserted is 2; only
        // 80 bpm at 15000 is kept.
        assertEquals(2, WakeUploadHandler.getOtherAbnormal(list, 10001))
        assertEquals(listOf(15000L), WakeUploadHandler.filterAbnormalData(list, 10001).map { it.time })
        // These records set no dataType, so only the 10002 argument selects the pressure rules;
        // the diastolic 210 at 5000 is the one counted and dropped.
        val pressure = listOf(HealthEntity(time = 5000, value = "{\"value_systolic\":120,\"value_diastolic\":210}"),
            HealthEntity(time = 9000, value = "{\"value_systolic\":120,\"value_diastolic\":80}"))
        assertEquals(1, WakeUploadHandler.getOtherAbnormal(pressure, 10002))
        assertEquals(listOf(9000L), WakeUploadHandler.filterAbnormalData(pressure, 10002).map { it.time })
    }
}
