package com.tormeria.module.over.sdk;

import android.app.Activity;
import android.view.ViewGroup;

public class HiAdsManager {


    public static void loadBannerView(Activity context, ViewGroup viewGroup) {

    }

    /**
     * No ad network is linked, so every banner fails to load.
     */
    public static void loadBannerView(Activity context, ViewGroup viewGroup, AdListener listener) {
        listener.loadError();
    }

    /**
     * HotRecycleAdapter hides the ad container when loadError is called.
     */
    public interface AdListener {
        void loadError();
    }

}
