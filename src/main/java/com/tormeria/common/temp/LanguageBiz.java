package com.tormeria.common.temp;

import java.util.Locale;

/**
 * The app's display language.
 */
public class LanguageBiz {
    /** Language code of the current locale, e.g. "zh" or "en". */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
