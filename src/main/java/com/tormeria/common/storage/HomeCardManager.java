package com.tormeria.common.storage;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The health cards the home page shows for a device, in order. A device without a saved choice
 * shows every card, 0 (sport) to 11 (effective activity).
 */
public class HomeCardManager {
    private static final HomeCardManager INSTANCE = new HomeCardManager();
    private static final String KEY = "home_cards_";
    private ChangeListener listener;

    public interface ChangeListener {
        void onChange();
    }

    /** One card; type is the card's data type (0 sport ... 11 effective activity). */
    public static class HomeCard {
        public int type;

        public HomeCard(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    public static HomeCardManager getInstance() {
        return INSTANCE;
    }

    public void registerListener(ChangeListener listener) {
        this.listener = listener;
    }

    public void unregisterListener() {
        this.listener = null;
    }

    public List<HomeCard> getShowCards(String mac) {
        String json = CacheManager.INSTANCE.getString(KEY + mac);
        if (!TextUtils.isEmpty(json)) {
            return new Gson().fromJson(json, new TypeToken<List<HomeCard>>() {
            }.getType());
        }
        List<HomeCard> cards = new ArrayList<>();
        for (int type = 0; type <= 11; type++) {
            cards.add(new HomeCard(type));
        }
        return cards;
    }
}
