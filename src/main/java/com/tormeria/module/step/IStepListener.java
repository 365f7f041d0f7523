/*
 * Callback type for step reports. Stub registers itself under its descriptor and returns itself as
 * its binder, so an implementation passed to the service is called directly as the same object.
 */
package com.tormeria.module.step;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Step reports from StepService (in the shape of AIDL-generated code, in-process only).
 */
public interface IStepListener extends IInterface {
    void onStepChange(int sec, int steps) throws RemoteException;

    abstract class Stub extends Binder implements IStepListener {
        private static final String DESCRIPTOR = "com.tormeria.module.step.IStepListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
