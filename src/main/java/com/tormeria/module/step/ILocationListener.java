/*
 * Callback type for location reports. Stub attaches itself under its descriptor and is its own
 * binder, so the object handed to the service is the same Java object, called directly; with no
 * transact handling, calls cannot cross processes.
 */
package com.tormeria.module.step;

import android.location.Location;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Location reports from StepService (in the shape of AIDL-generated code, in-process only).
 */
public interface ILocationListener extends IInterface {
    void onLocationChange(int sec, Location location) throws RemoteException;

    abstract class Stub extends Binder implements ILocationListener {
        private static final String DESCRIPTOR = "com.tormeria.module.step.ILocationListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
