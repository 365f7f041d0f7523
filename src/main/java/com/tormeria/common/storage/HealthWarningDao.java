package com.tormeria.common.storage;

import com.tormeria.common.network.entity.healthwarning.HealthWarningModel;

/**
 * The user's health-warning service as the server last reported it.
 */
public class HealthWarningDao {
    private static final String KEY = "health_warning_info";

    /** 0 when the service is not opened. */
    public static int openState() {
        HealthWarningModel model = JsonStore.read(KEY, HealthWarningModel.class);
        return model == null ? 0 : model.getOpenState();
    }

    public static void saveHealthWarningInfo(HealthWarningModel model) {
        JsonStore.write(KEY, model);
    }
}
