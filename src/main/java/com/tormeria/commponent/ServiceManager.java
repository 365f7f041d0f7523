package com.tormeria.commponent;

import com.tormeria.commponent.module.h5.H5Service;

/**
 * Where screens get the app's services.
 */
public class ServiceManager {
    private static H5Service h5Service;

    public static H5Service getH5Service() {
        return h5Service;
    }
}
