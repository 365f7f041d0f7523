/*
 * Abstract callbacks for an MTU request: either the size that was granted or a BleException when
 * setting it fails.
 */
package com.tormeria.module.device.lib.callback;

import com.tormeria.module.device.lib.exception.BleException;

public abstract class BleMtuChangedCallback {
    public abstract void onSetMTUFailure(BleException exception);

    public abstract void onMtuChanged(int mtu);
}
