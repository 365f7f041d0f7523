package com.tormeria.commponent.module.device;

/**
 * Told when one queued write has gone out, or failed.
 */
public interface WriteCallback {
    void onWriteResult(boolean success);
}
