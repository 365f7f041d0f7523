package com.tormeria.common.storage;

import java.util.ArrayList;
import java.util.List;

/**
 * The NFC cards added to the watch, kept as JSON; an empty list when there are none.
 */
public class CardInfoDao {
    private static final String KEY = "nfc_card_info";

    public static List<?> queryAllCard() {
        List<?> cards = JsonStore.read(KEY, ArrayList.class);
        return cards == null ? new ArrayList<>() : cards;
    }
}
