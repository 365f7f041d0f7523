package com.tormeria.commponent.module.device;

/**
 * Registered with DeviceService.registerSetting by a watch settings screen.
 */
public interface DeviceSettingUpListener {
}
