/*
 * Normalizes a language or locale string into one of a fixed set of short language codes, falling
 * back to "en" when nothing matches.
 */
package com.tormeria.hainotefit.util;

import com.tormeria.common.log.LogUtils;

/**
 * 根据配置文件返回语言标识符
 * 统一化语言识别符
 */
public class LocaleUtil {


    private static final String TAG = "LocaleUtil";

    /**
     * Lowercases the input and tests it in order; the first check that matches wins. Most checks
     * are substring matches, so order matters: "es-AR" contains both "es" and "ar" but returns
     * "es", and any string containing "cn" maps to "zh". A null input throws on toLowerCase.
     */
    public static String decode(String language) {
        LogUtils.e(TAG,"language = " + language);
        // Always overwritten, because every branch, including the final else, assigns it.
        String language_t = "";
        String tempLanguage = language.toLowerCase();
        if (tempLanguage.equals("zh") || tempLanguage.contains("cn") || tempLanguage.contains("zh-cn") || tempLanguage.contains("zh_cn") || tempLanguage.contains("zh-hans")) {
            language_t = "zh";
        } else if (tempLanguage.contains("zh-tw")) {
            language_t = "zh-tw";
        } else if (tempLanguage.contains("tr")) {
            language_t = "tr";
        } else if (tempLanguage.contains("th")) {
            language_t = "th";
        } else if (tempLanguage.contains("ru")) {
            language_t = "ru";
        } else if (tempLanguage.contains("pt")) {
            language_t = "pt";
        } else if (tempLanguage.contains("pl")) {
            language_t = "pl";
        } else if (tempLanguage.contains("ms")) {
            language_t = "ms";
        } else if (tempLanguage.contains("ko")) {
            language_t = "ko";
        } else if (tempLanguage.contains("ja")) {
            language_t = "ja";
        } else if (tempLanguage.contains("it")) {
            language_t = "it";
        } else if (tempLanguage.contains("id")) {
            language_t = "id";
        } else if (tempLanguage.contains("fr")) {
            language_t = "fr";
        } else if (tempLanguage.contains("es")) {
            language_t = "es";
        } else if (tempLanguage.contains("en")) {
            language_t = "en";
        } else if (tempLanguage.contains("el")) {
            language_t = "el";
        } else if (tempLanguage.contains("de")) {
            language_t = "de";
        } else if (tempLanguage.contains("ar")) {
            language_t = "ar";
        }else if (tempLanguage.contains("vi")) {
            language_t = "vi";
        }else if (tempLanguage.contains("iw")) {
            language_t = "iw";
        }else {
            language_t = "en";
        }
        return language_t;
    }
}
