package com.tormeria.commponent.module.temp;

import com.tormeria.common.storage.DeviceDao;
import com.tormeria.common.storage.UserDao;

/**
 * Account actions that touch more than one store.
 */
public class UserBiz {
    /** Forgets the logged-in user and the current watch. */
    public static void logout() {
        UserDao.clear();
        DeviceDao.clear();
    }
}
