/*
 * Callback registered through DeviceManagerService.registerStateChangeListener for link state
 * changes.
 */
package com.tormeria.commponent.module.device;

public interface DeviceStateListener {
    void onStateChange(DeviceState state);
}
