package com.tormeria.common.storage;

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

    public static long getUid() {
        UserModel user = getUser();
        return user == null ? 0 : user.getUid();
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

    public static void clear() {
        JsonStore.write(KEY, null);
    }
}
