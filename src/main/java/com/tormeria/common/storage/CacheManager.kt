/*
 * Wraps one private SharedPreferences file with typed save and get helpers. Saves use apply, so
 * they are written in the background.
 */
package com.tormeria.common.storage

import android.content.Context
import android.content.SharedPreferences
import com.tormeria.common.base.BaseApplication

/**
 * Small values kept across starts (flags, times, cached texts).
 */
object CacheManager {
    /**
     * Looked up on each call; Android caches the instance per file name, so the lookup stays
     * cheap.
     */
    private fun sp(): SharedPreferences =
        BaseApplication.getContext().getSharedPreferences("hainotefit_cache", Context.MODE_PRIVATE)

    fun saveBoolean(key: String, value: Boolean) = sp().edit().putBoolean(key, value).apply()
    fun getBoolean(key: String): Boolean = sp().getBoolean(key, false)
    fun saveLong(key: String, value: Long) = sp().edit().putLong(key, value).apply()
    fun getLong(key: String): Long = sp().getLong(key, 0L)
    fun saveString(key: String, value: String) = sp().edit().putString(key, value).apply()
    /**
     * A missing key reads as false, 0 or an empty string.
     */
    fun getString(key: String): String = sp().getString(key, "") ?: ""
}
