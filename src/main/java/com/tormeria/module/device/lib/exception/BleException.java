/*
 * A plain value that holds a failure code and its text, handed to the failure callbacks. It does
 * not extend Throwable, so it is passed along and cannot be thrown.
 */
package com.tormeria.module.device.lib.exception;

/**
 * Why a Bluetooth operation failed: a code (ERROR_*) and a readable description.
 */
public class BleException {
    /**
     * The codes are distinct constants, so callers tell failures apart by comparing getCode()
     * against them.
     */
    public static final int ERROR_TIMEOUT = 100;
    public static final int ERROR_GATT = 101;
    public static final int ERROR_OTHER = 102;

    private final int code;
    private final String description;

    public BleException(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() { return code; }
    public String getDescription() { return description; }

    @Override
    public String toString() {
        // The connect and notify handlers log a BleException through string concatenation, which
        // uses this form.
        return "BleException{code=" + code + ", description=" + description + "}";
    }
}
