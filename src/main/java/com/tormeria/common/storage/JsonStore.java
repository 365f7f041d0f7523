/*
 * Turns objects into Gson JSON strings kept in one private SharedPreferences file, and back; each
 * DAO in this package picks its own keys.
 */
package com.tormeria.common.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.tormeria.common.base.BaseApplication;

/**
 * The storage's one file: each stored object is kept as JSON under its key.
 */
final class JsonStore {
    private static final Gson GSON = new Gson();

    private JsonStore() {
    }

    private static SharedPreferences sp() {
        return BaseApplication.getContext().getSharedPreferences("hainotefit_store", Context.MODE_PRIVATE);
    }

    static <T> T read(String key, Class<T> type) {
        String json = sp().getString(key, null);
        // A missing key gives null, which the DAOs turn into their own defaults.
        return json == null ? null : GSON.fromJson(json, type);
    }

    static void write(String key, Object value) {
        // Writing null removes the key, so the next read returns null; DeviceDao.clear and
        // UserDao.clear rely on this.
        if (value == null) {
            sp().edit().remove(key).apply();
        } else {
            sp().edit().putString(key, GSON.toJson(value)).apply();
        }
    }
}
