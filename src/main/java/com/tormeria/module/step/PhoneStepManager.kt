/*
 * Binds StepService once and listens to its step reports. On a report whose seconds value is a
 * multiple of 60 and whose total has grown, it saves the growth since the last save as one record,
 * so the store holds per-minute deltas, not running totals.
 */
package com.tormeria.module.step

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import com.tormeria.common.base.BaseApplication
import com.tormeria.module.data.entity.HealthEntity
import com.tormeria.module.data.sync.HealthDataDaoManager

/**
 * Counts the phone's own steps through StepService and stores them each minute as a step record
 * (dataType 10000, mac "Phone") in the local health store.
 */
object PhoneStepManager {
    private var lastSteps = 0
    private var sport: ISportInterface? = null

    private val listener = object : IStepListener.Stub() {
        override fun onStepChange(sec: Int, steps: Int) {
            // Example: a total of 120 at sec 60 and then 150 at sec 120 stores 120 and then 30;
            // reports between whole minutes are ignored.
            if (sec % 60 != 0 || steps <= lastSteps) return
            HealthDataDaoManager.save(listOf(HealthEntity(0, 10000, "Phone", System.currentTimeMillis() / 1000,
                "{\"value\":${steps - lastSteps}}", "{\"device_name\":\"Phone\"}")))
            lastSteps = steps
        }
    }

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            sport = ISportInterface.Stub.asInterface(service)
            // Reset on every connection, so the first delta saved after a reconnect is the whole
            // total the service reports.
            lastSteps = 0
            sport?.startStep(listener)
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            sport = null
        }
    }

    fun startRecordStep() {
        if (sport != null) return
        val context = BaseApplication.getContext()
        context.bindService(Intent(context, StepService::class.java), connection, Context.BIND_AUTO_CREATE)
    }
}
