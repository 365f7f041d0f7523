package com.tormeria.commponent.module.h5;

import android.content.Context;

/**
 * Opens web pages inside the app.
 */
public interface H5Service {
    void open(Context context, H5Config config);
}
