package com.tormeria.commponent.module.bi;

/**
 * Names of tracked pages and events.
 */
public class PageEventConstants {
    public static final String UMENG_CONNECT_BLE_SUCCESSFULLY = "connect_ble_successfully";
    public static final String UMENG_CONNECT_BLE_FAILED = "connect_ble_failed";
}
