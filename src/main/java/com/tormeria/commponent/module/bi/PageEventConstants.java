/*
 * Holds the string keys for tracking as constants of an interface, so they are implicitly public,
 * static and final. A class can implement the interface to use them without qualification. Each
 * value is its constant's name in lower case, so a key seen in the data leads straight back to its
 * constant.
 */
package com.tormeria.commponent.module.bi;

/**
 * Keys of tracked pages (PAGE_*) and click events (EVENT_*), and Umeng event ids (UMENG_*).
 */
public interface PageEventConstants {
    /**
     * Each group here is kept in alphabetical order of constant name.
     */
    String PAGE_DEVICE_FIND_DEVICE = "page_device_find_device";
    String PAGE_DEVICE_ID = "page_device_id";
    String PAGE_DEVICE_WEATHER = "page_device_weather";
    String PAGE_EAR_DETAIL_EQ = "page_ear_detail_eq";
    String PAGE_EAR_DETAIL_GESTURE = "page_ear_detail_gesture";
    String PAGE_EAR_MINE_SETTING = "page_ear_mine_setting";
    String PAGE_EAR_OTHER_SLEEP_SETTING = "page_ear_other_sleep_setting";
    String PAGE_HOME_METRE = "page_home_metre";
    String PAGE_MINE = "page_mine";
    String PAGE_MY_AND_TA = "page_my_and_ta";
    String PAGE_MY_AND_TA_INVITE = "page_my_and_ta_invite";
    String PAGE_REGISTER = "page_register";
    String PAGE_SPLASH = "page_splash";

    String EVENT_ACCOUNT_FOLLOW = "event_account_follow";
    String EVENT_ADD_DEVICE = "event_add_device";
    String EVENT_DEVICE_SCAN = "event_device_scan";
    String EVENT_EAR_CALL = "event_ear_call";
    /**
     * One key per EQ preset, six in all.
     */
    String EVENT_EAR_EQ_CLASSIC = "event_ear_eq_classic";
    String EVENT_EAR_EQ_DEFAULT = "event_ear_eq_default";
    String EVENT_EAR_EQ_JAZZ = "event_ear_eq_jazz";
    String EVENT_EAR_EQ_MUSIC = "event_ear_eq_music";
    String EVENT_EAR_EQ_POP = "event_ear_eq_pop";
    String EVENT_EAR_EQ_ROCK = "event_ear_eq_rock";
    String EVENT_EAR_GAME_MODE = "event_ear_game_mode";
    /**
     * The six left-ear keys here and the six right-ear keys below match one for one, differing
     * only in LEFT and RIGHT.
     */
    String EVENT_EAR_LEFT_DOG = "event_ear_left_dog";
    String EVENT_EAR_LEFT_DOUBLE_CLICK = "event_ear_left_double_click";
    String EVENT_EAR_LEFT_FIVE_CLICK = "event_ear_left_five_click";
    String EVENT_EAR_LEFT_FOUR_CLICK = "event_ear_left_four_click";
    String EVENT_EAR_LEFT_LONG_CLICK = "event_ear_left_long_click";
    String EVENT_EAR_LEFT_THIRD_CLICK = "event_ear_left_third_click";
    String EVENT_EAR_NEXT = "event_ear_next";
    String EVENT_EAR_PAUSE = "event_ear_pause";
    String EVENT_EAR_PREVIOUS = "event_ear_previous";
    String EVENT_EAR_RIGHT_DOG = "event_ear_right_dog";
    String EVENT_EAR_RIGHT_DOUBLE_CLICK = "event_ear_right_double_click";
    String EVENT_EAR_RIGHT_FIVE_CLICK = "event_ear_right_five_click";
    String EVENT_EAR_RIGHT_FOUR_CLICK = "event_ear_right_four_click";
    String EVENT_EAR_RIGHT_LONG_CLICK = "event_ear_right_long_click";
    String EVENT_EAR_RIGHT_THIRD_CLICK = "event_ear_right_third_click";
    String EVENT_EAR_START = "event_ear_start";
    String EVENT_EAR_VOLUME_DOWN = "event_ear_volume_down";
    String EVENT_EAR_VOLUME_UP = "event_ear_volume_up";
    String EVENT_HEALTH_WARNING = "event_health_warning";
    /**
     * Two numbered banner keys plus one OTHER key.
     */
    String EVENT_HOME_BANNER_1 = "event_home_banner_1";
    String EVENT_HOME_BANNER_2 = "event_home_banner_2";
    String EVENT_HOME_BANNER_OTHER = "event_home_banner_other";
    String EVENT_HOME_BLOOD = "event_home_blood";
    String EVENT_HOME_BLOOD_SUGAR = "event_home_blood_sugar";
    String EVENT_HOME_HEART = "event_home_heart";
    String EVENT_HOME_IMMUNITY = "event_home_immunity";
    /**
     * A page key and an event key can share a suffix, as HOME_METRE does, and only the prefix
     * keeps their values apart.
     */
    String EVENT_HOME_METRE = "event_home_metre";
    String EVENT_HOME_METRE_ARTICLE_DETAIL = "event_home_metre_article_detail";
    String EVENT_HOME_OXYGEN = "event_home_oxygen";
    String EVENT_HOME_PRESSURE = "event_home_pressure";
    String EVENT_HOME_RESPIRATORY_RATE = "event_home_respiratory_rate";
    String EVENT_HOME_SLEEP = "event_home_sleep";
    String EVENT_HOME_SPORT = "event_home_sport";
    String EVENT_HOME_STEP = "event_home_step";
    String EVENT_HOME_TEMPERATURE = "event_home_temperature";
    String EVENT_HOME_THIRD_INVITE = "event_home_third_invite";
    String EVENT_HOME_WEIGHT = "event_home_weight";
    String EVENT_MEMBER_MANAGEMENT = "event_member_management";
    String EVENT_MY_AND_TA_INVITE = "event_my_and_ta_invite";
    String EVENT_REGISTER_NEXT = "event_register_next";
    String EVENT_REGISTER_VERIFICATION_CODE = "event_register_verification_code";
    String EVENT_SCAN_CODE_FOLLOW = "event_scan_code_follow";

    /**
     * One key per outcome of a BLE connection attempt: failure and success.
     */
    String UMENG_CONNECT_BLE_FAILED = "umeng_connect_ble_failed";
    String UMENG_CONNECT_BLE_SUCCESSFULLY = "umeng_connect_ble_successfully";
}
