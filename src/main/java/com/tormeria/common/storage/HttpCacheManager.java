package com.tormeria.common.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.tormeria.common.base.BaseApplication;
import com.tormeria.common.network.entity.user.GradeModel;

/**
 * Server answers kept as JSON under their request path, to show before the network answers.
 */
public class HttpCacheManager {
    private static SharedPreferences sp() {
        return BaseApplication.getContext().getSharedPreferences("http_cache", Context.MODE_PRIVATE);
    }

    public static void saveHttpCache(String path, String json) {
        sp().edit().putString(path, json).apply();
    }

    public static GradeModel getGradeModel(int type) {
        String json = sp().getString("user/auth/grade/getgradeInfo/" + type, null);
        return json == null ? null : new Gson().fromJson(json, GradeModel.class);
    }
}
