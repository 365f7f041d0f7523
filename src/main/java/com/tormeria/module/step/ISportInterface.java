package com.tormeria.module.step;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * StepService's binder interface (in the shape of AIDL-generated code; the service runs in the
 * app's process, so asInterface hands back the local Stub).
 */
public interface ISportInterface extends IInterface {
    void startStep(IStepListener stepListener) throws RemoteException;

    void startLocation(ILocationListener locationListener) throws RemoteException;

    void forceForeground() throws RemoteException;

    abstract class Stub extends Binder implements ISportInterface {
        private static final String DESCRIPTOR = "com.tormeria.module.step.ISportInterface";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISportInterface asInterface(IBinder obj) {
            return obj == null ? null : (ISportInterface) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
