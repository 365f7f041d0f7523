package com.tormeria.common.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.tormeria.common.network.entity.mine.MedalModel;

import java.util.List;
import com.tormeria.common.base.BaseApplication;
import com.tormeria.common.network.entity.user.GradeModel;
import com.tormeria.common.network.entity.device.DialModel;
import com.tormeria.common.utils.SystemUtils;
import com.google.gson.reflect.TypeToken;

/**
 * Server answers kept as JSON under their request path, to show before the network answers.
 */
public class HttpCacheManager {
    public static final String MEDAL_PATH = "user/medal/mine";

    private static SharedPreferences sp() {
        return BaseApplication.getContext().getSharedPreferences("http_cache", Context.MODE_PRIVATE);
    }

    public static void saveHttpCache(String path, String json) {
        sp().edit().putString(path, json).apply();
    }

    /** The medals last fetched (MineViewModel caches them under MEDAL_PATH); null when none. */
    public static List<MedalModel.MedalListBean> getMedalList() {
        String json = sp().getString(MEDAL_PATH, null);
        if (json == null) {
            return null;
        }
        MedalModel model = new Gson().fromJson(json, MedalModel.class);
        return model == null ? null : model.getList();
    }

    public static GradeModel getGradeModel(int type) {
        String json = sp().getString("user/auth/grade/getgradeInfo/" + type, null);
        return json == null ? null : new Gson().fromJson(json, GradeModel.class);
    }

    /** The dials last fetched for a band version and watch name (DeviceDialHelper saves them); null when none. */
    public static List<DialModel> getDialShow(String bandVersionCode, String bluetoothName) {
        String json = sp().getString("auth/infoGround/getdialshow/" + SystemUtils.getLanguage().getLanguage() + "/" + bandVersionCode + "/" + bluetoothName, null);
        return json == null ? null : new Gson().fromJson(json, new TypeToken<List<DialModel>>() {}.getType());
    }
}
