package com.tormeria.hainotefit;

import android.app.Activity;

import com.tormeria.common.network.BaseObserver;
import com.tormeria.common.network.NetworkScheduler;
import com.tormeria.common.network.RetrofitManager;
import com.tormeria.common.storage.AppConfigManager;
import com.tormeria.common.storage.UserDao;
import com.tormeria.common.storage.model.UserModel;
import com.tormeria.commponent.module.bi.PageEventManager;

/**
 * The start's work that waits for the privacy agreement (SplashActivity runs it on each start
 * once privacy is agreed).
 */
public class AppLauncher {
    /** Events tracked before the agreement go to the tracking server now. */
    public static void onAgreeStart(Activity activity) {
        PageEventManager.get().readEventCache();
    }

    public static void configInit() {
        AppConfigManager.init();
    }

    /** A stored user is refreshed from the server. */
    public static void userInit() {
        if (!UserDao.hasLogin()) {
            return;
        }
        RetrofitManager.Companion.getInstance().apiUser().getUserInfoRx(String.valueOf(System.currentTimeMillis() / 1000))
                .compose(NetworkScheduler.INSTANCE.compose()).subscribe(new BaseObserver<UserModel>() {
                    @Override
                    public void onSuccess(UserModel model) {
                        UserDao.saveUserByInfo(model);
                    }
                });
    }
}
