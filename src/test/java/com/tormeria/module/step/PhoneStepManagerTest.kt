/*
 * Checks that phone steps read from the step-counter sensor are recorded once a minute, and that
 * StepService still reports steps after it is unbound. A shadow step-counter sensor is registered,
 * StepService is set up and its binder is returned for bindService, and PhoneStepManager starts
 * recording. Sensor readings are pushed directly, and the clock and the "count_step" thread's
 * looper are moved on second by second, producing one record of 42 steps for "Phone". After an
 * unbind, step and location listeners attached through the AIDL binder must get consecutive
 * seconds numbered from 1.
 */
package com.tormeria.module.step

import android.content.ComponentName
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.Location
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.tormeria.common.base.BaseApplication
import com.tormeria.module.data.sync.HealthDataDaoManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class PhoneStepManagerTest {
    @Test
    fun phoneStepsFromTheSensorAreRecordedEachMinute() {
        val app = ApplicationProvider.getApplicationContext<BaseApplication>()
        val sensorManager = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val sensor = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER)
        shadowOf(sensorManager).addSensor(sensor)
        val service = Robolectric.setupService(StepService::class.java)
        // Makes any bindService call for StepService resolve to this service's own binder.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, StepService::class.java), service.onBind(null))

        PhoneStepManager.startRecordStep()
        shadowOf(Looper.getMainLooper()).idle()
        // The sensor reports a running total, so readings of 5000 and then 5042 amount to 42
        // steps, the value recorded below.
        val step = { v: Float -> shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, floatArrayOf(v)).build()) }
        step(5000f)
        step(5042f)
        val ticker = ShadowLooper.getAllLoopers().first { it.thread.name == "count_step" }
        // Sixty-one one-second ticks pass one full minute, giving exactly one record.
        repeat(61) {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
            shadowOf(ticker).idle()
        }

        val records = HealthDataDaoManager.queryNotUploaded(10000, "Phone")
        assertEquals(1, records.size)
        assertEquals(42, HealthDataDaoManager.getValue(records[0]))
        assertEquals("Phone", records[0].getOtherValueString("device_name"))

        // unbound, the still started service counts again through the same binder, one second a
        // tick, with a location ticker beside the step ticker
        service.onUnbind(null)
        val secs = mutableListOf<Int>()
        val sport = ISportInterface.Stub.asInterface(service.onBind(null))
        sport.startLocation(object : ILocationListener.Stub() { override fun onLocationChange(sec: Int, location: Location?) {} })
        sport.startStep(object : IStepListener.Stub() { override fun onStepChange(sec: Int, steps: Int) { secs.add(sec) } })
        repeat(3) {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
            shadowOf(ticker).idle()
        }
        assertTrue(secs.size >= 3)
        assertEquals((1..secs.size).toList(), secs)
    }
}
