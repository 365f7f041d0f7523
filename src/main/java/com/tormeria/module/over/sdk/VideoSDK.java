/*
 * Exposes getFragment, which wraps VideoFragment.create so a host can embed a keyword search
 * result list.
 */
package com.tormeria.module.over.sdk;

import android.app.Activity;

import androidx.fragment.app.Fragment;

public class VideoSDK {

    private static final String APP_KEY = "YOUR_APP_KEY";

    public static void init(Activity activity) {

    }

    public static Fragment getFragment(String word) {
        return VideoFragment.create(word);
    }
}
