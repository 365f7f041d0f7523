package com.tormeria.common.storage;

import com.tormeria.common.network.entity.user.UserIntegralInfo;
import com.tormeria.common.storage.model.UserModel;

/**
 * The logged-in user, stored across starts; null when nobody is logged in.
 */
public class UserDao {
    private static final String KEY = "user";

    public static UserModel getUser() {
        return JsonStore.read(KEY, UserModel.class);
    }

    public static boolean hasLogin() {
        UserModel user = getUser();
        return user != null && user.getToken() != null && !user.getToken().isEmpty();
    }

    public static String getUid() {
        UserModel user = getUser();
        return user == null ? "" : String.valueOf(user.getUid());
    }

    public static String getToken() {
        UserModel user = getUser();
        return user == null ? "" : user.getToken();
    }

    /**
     * Saves the user as the server sent it; an empty token keeps the stored one.
     */
    public static void saveUserByInfo(UserModel userModel) {
        UserModel old = getUser();
        if (old != null && (userModel.getToken() == null || userModel.getToken().isEmpty())) {
            userModel.setToken(old.getToken());
        }
        JsonStore.write(KEY, userModel);
    }

    /**
     * Stores the points on the saved user.
     */
    public static void saveUserByIntegral(UserIntegralInfo info) {
        UserModel user = getUser();
        if (user != null) {
            user.setIntegralScore(info.getIntegralScore());
            JsonStore.write(KEY, user);
        }
    }

    /**
     * Stores the membership the server confirmed on the saved user.
     */
    public static void saveUserByVip(UserModel userModel) {
        UserModel user = getUser();
        if (user != null && userModel != null) {
            user.setMembers(userModel.getMembersType(), userModel.getMembersEndTime());
            JsonStore.write(KEY, user);
        }
    }

    public static void clear() {
        JsonStore.write(KEY, null);
    }
}
