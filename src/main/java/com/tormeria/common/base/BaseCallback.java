package com.tormeria.common.base;

/**
 * Hands a result back to the caller: a code (0 = ok) and the data.
 */
public interface BaseCallback<T> {
    void callback(int code, T data);
}
