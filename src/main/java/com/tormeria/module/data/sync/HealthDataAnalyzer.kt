package com.tormeria.module.data.sync

import android.app.Service
import com.tormeria.common.work.TimeOutBiz
import com.tormeria.commponent.module.ble.BleOrderAnalyzer
import com.tormeria.module.data.entity.HealthEntity
import com.tormeria.module.data.sync.upload.OssUploadHandler
import com.tormeria.module.device.work.DeviceService
import org.json.JSONObject

/**
 * The watch's sync replies (0x0B, 0x0C: one record a frame, see WatchOrderService): a record whose
 * time is not yet stored for the connected watch is saved, and each data frame keeps the sync's
 * TimeOutBiz waiting.
 */
class HealthDataAnalyzer : BleOrderAnalyzer {
    private var service: DeviceService? = null

    override fun onMount(service: Service) {
        this.service = service as DeviceService
    }

    override fun analyzeOrder(key: String, data: ByteArray, args: List<Int>) {
        val mac = service?.connectedDevice?.mac
        if ((key != "0b" && key != "0c") || args.size < 9 || mac == null) return
        TimeOutBiz.getInstance().setWake()
        val type = 10000 + args[0]
        val time = (args[1].toLong() shl 24) or (args[2].toLong() shl 16) or (args[3].toLong() shl 8) or args[4].toLong()
        val value = (args[5] shl 8) or args[6]
        val json = when (type) {
            10002 -> JSONObject().put("value_systolic", value).put("value_diastolic", (args[7] shl 8) or args[8])
            10004, 10007 -> JSONObject().put("value", value / 10.0)
            else -> JSONObject().put("value", value)
        }
        val fresh = mutableListOf<HealthEntity>()
        OssUploadHandler.handlerOssAndDaoIntegration(listOf(HealthEntity(0, type, mac, time, json.toString())),
            HealthDataDaoManager.query(type, mac).toMutableList(), type, fresh)
        HealthDataDaoManager.save(fresh)
    }
}
