package com.tormeria.hainotefit.headset.utils;

import com.tormeria.common.PreferencesUtils;

/**
 * Keeps the label of each headset setting last chosen (HeadPhoneConstants keys), for the headset
 * home to show.
 */
public class HeadPhoneModuleUtils {
    private static final HeadPhoneModuleUtils INSTANCE = new HeadPhoneModuleUtils();

    public static HeadPhoneModuleUtils getInstance() {
        return INSTANCE;
    }

    public void saveHeadphoneFunction(String key, String value) {
        PreferencesUtils.putString(key, value);
    }
}
