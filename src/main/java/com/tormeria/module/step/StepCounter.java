package com.tormeria.module.step;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Counts steps from the step-counter sensor, whose value runs from boot: the first value read
 * is the base, so getCurrentStep is the steps taken since counting started.
 */
class StepCounter implements SensorEventListener {
    private float base = -1;
    private volatile int currentStep;

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (base < 0) {
            base = event.values[0];
        }
        currentStep = (int) (event.values[0] - base);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    int getCurrentStep() {
        return currentStep;
    }
}
